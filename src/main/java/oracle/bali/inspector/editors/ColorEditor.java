package oracle.bali.inspector.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.bali.ewt.chooser.color.ColorChoice;
import oracle.bali.ewt.chooser.color.ColorGrid;
import oracle.bali.ewt.chooser.color.ColorPalettePane;
import oracle.bali.inspector.ExtendedPropertyEditor;
import oracle.bali.inspector.PropertyEditorFactory;

/**
 * Property editor for java.awt.Color. It is paintable and has no text form. Its palette pane, grid
 * and in-place choice are created lazily, and setValue keeps any of them that exist in step with
 * the value.
 */
public class ColorEditor
  extends PropertyEditorSupport
  implements ExtendedPropertyEditor, PropertyEditorFactory
{

  /**
   *  Creates a ColorEditor.
   */
  public ColorEditor()
  {
  }

  //
  // Local interface:
  //

  /**
   *  Sets the value.
   */
  private void _setValue(
    Object value)
  {
    // Updates the value without pushing it back into the palette pane or grid. The listener uses
    // this, so a change made in a pane is not sent back to that pane.
    super.setValue(value);
  }

  //
  // Methods to implement PropertyEditor:
  //

  /**
   *  Returns a component that displays a large color editor.
   */
  public Component getAdvancedEditor()
  {
    return getCustomEditor();
  }

  /**
   *  Returns null (paintable property).
   */
  public final String getAsText()
  {
    return null;
  }

  /**
   *  Returns the color choice component used by the in-place
   *  editor.
   */
  public ColorChoice getColorChoice()
  {
    // Forces the cell editor to exist so _cellEditor is never null here.
    getInPlaceEditor(Locale.getDefault());
    return _cellEditor.getColorChoice();
  }

  /**
   *  Returns the color grid used by the tear-off editor.
   */
  public ColorGrid getColorGrid()
  {
    // Builds the grid on first use so the returned field is set.
    getTearOffEditor();
    return _tearOffEditor;
  }

  /**
   *  Returns the color palette pane used by the custom editor.
   */
  public ColorPalettePane getColorPalettePane()
  {
    // Builds the custom editor on first use so _colorPalettePane is set.
    getAdvancedEditor();
    return _colorPalettePane;
  }

  /**
   *  Returns a component that displays a large color editor.
   */
  public Component getCustomEditor()
  {
    // Built once; later calls return the same panel. The listener is shared with the grid.
    if (_customEditor == null)
    {
      ColorPalettePane newColorPalettePane = new ColorPalettePane();
      newColorPalettePane.setColorNameVisible(false);
      if (_listener == null)
        _listener = new Listener();
      newColorPalettePane.addPropertyChangeListener(_listener);
      _colorPalettePane = newColorPalettePane;
      JPanel newCustomEditor = new JPanel(new BorderLayout());
      newCustomEditor.setBorder(_sBORDER);
      newCustomEditor.add("Center", newColorPalettePane);
      _customEditor = newCustomEditor;
    }
    return _customEditor;
  }

  /**
   *  Return the current value.
   */
  public Object getEditorValue()
  {
    return getValue();
  }

  /**
   *  Returns a table cell editor which can be used to edit the color
   *  within a table cell.
   */
  public TableCellEditor getInPlaceEditor(Locale locale)
  {
    if (_cellEditor == null)
    {
      _cellEditor = new ColorTableCellEditor();
    }
    return _cellEditor;
  }

  public String getJavaInitializationString()
  {
    // The value has no text form, so its components are written out. A null value gives "null".
    Color color = (Color) getValue();
    if (color == null)
      return "null";
    return "new java.awt.Color(" + color.getRed() + ", " + color.getGreen() + ", " +
      color.getBlue() + ", " + color.getAlpha() + ")";
  }

  /**
   *  Returns a ColorGrid, which is a smaller popup color editor.
   */
  public Component getSmallCustomEditor()
  {
    if (_tearOffEditor == null)
    {
      ColorGrid newColorGrid = new ColorGrid();
      if (_listener == null)
        _listener = new Listener();
      newColorGrid.addPropertyChangeListener(_listener);
      _tearOffEditor = newColorGrid;
    }
    return _tearOffEditor;
  }

  /**
   *  Returns a ColorGrid, which is a smaller popup color editor.
   */
  public Component getTearOffEditor()
  {
    return getSmallCustomEditor();
  }

  /**
   *  Returns a component that displays the current color value.
   */
  public TableCellRenderer getValueRenderer()
  {
    if (_renderer == null)
    {
      _renderer = new ValueRenderer(this);
    }

    return _renderer;
  }

  /**
   *  Returns true indicating the color editor can be popped up into
   *  its own window.
   */
  public boolean hasAdvancedEditor()
  {
    return supportsCustomEditor();
  }

  /**
   *  Returns true indicating the editor supports an in-place editor
   *  for editing within tables.
   */
  public boolean hasInPlaceEditor()
  {
    return true;
  }

  /**
   *  Returns true indicating the color editor can be displayed in a
   *  small pop up window when the user clicks a button.
   */
  public boolean hasTearOffEditor()
  {
    return supportsSmallCustomEditor();
  }

  /**
   *  Returns true indicating the editor supports a value renderer
   *  for rendering within a table cell.
   */
  public boolean hasValueRenderer()
  {
    return true;
  }

  /**
   *  Returns true indicating the color can be painted.
   */
  public boolean isPaintable()
  {
    return true;
  }

  /**
   *  Paints a representation of the value into a given area of
   *  screen real estate.  Note that the propertyEditor is
   *  responsible for doing its own clipping so that it fits
   *  into the given rectangle.
   *  If the PropertyEditor doesn't honor the indicated width, height
   *  then the x, y position of the rectangle may be adjusted before
   *  repainting the value.
   */
  public final void paintValue(
    Graphics gfx,
    Rectangle box)
  {
    paintValue(getValue(), gfx, Locale.getDefault(), box.x, box.y, box.width, box.height);
  }

  /**
   *  Paints a representation of the value Object into a given area of
   *  screen real estate.  Note that the propertyEditor is responsible for
   *  doing its own clipping so that it fits into the given rectangle.
   *  If the PropertyEditor doesn't honor the indicated width, height
   *  then the x, y position of the rectangle may be adjusted before
   *  repainting the value.
   */
  public void paintValue(
    Object value,
    Graphics gfx,
    Locale locale,
    int x,
    int y,
    int width,
    int height)
  {
    // Save the old color.
    Color oldC = gfx.getColor();

    // Get the new color.
    Color newColor = (Color) value;
    // Outlines the swatch in black, then fills it with the value. The width is capped at 20 before
    // the insets are removed. For example, a 100x18 box at 0,0 gives an outline at 3,3 of size
    // 14x12 and a fill at 4,4 of size 13x11.
    gfx.setColor(Color.black);
    if (width > 20)
      width = 20;
    x += _PAINT_INSETS;
    y += _PAINT_INSETS;
    width -= 2 * _PAINT_INSETS;
    height -= 2 * _PAINT_INSETS;
    gfx.drawRect(x, y, width, height);
    gfx.setColor(newColor);
    // drawRect covers width+1 pixels, so a fill starting one pixel in with width-1 stays inside
    // the outline.
    gfx.fillRect(x+1, y+1, width-1, height-1);

    // Now set the color back.
    gfx.setColor(oldC);
  }

  /**
   *  Does nothing (paintable property).
   */
  public final void setAsText(
    String text)
    throws IllegalArgumentException
  {
  }

  public void setEditorValue(
    Object value)
  {
    setValue(value);
  }

  public void setValue(
    Object newValue)
  {
    // A value that is not a Color throws ClassCastException here, before any state changes.
    Color newColor = (Color) newValue;
    super.setValue(newColor);
    if (_colorPalettePane != null)
      _colorPalettePane.setSelectedColor(newColor);
    if (_tearOffEditor != null)
    {
      try
      {
        // Per the catch's own comment, the grid throws IllegalArgumentException for custom color
        // values. In that case its selection is cleared instead.
        _tearOffEditor.setSelectedColor(newColor);
      }
      // Handle custom color values.
      catch (IllegalArgumentException e)
      {
        _tearOffEditor.setSelectedColor(null);
      }
    }
  }

  public boolean supportsCustomEditor()
  {
    return true;
  }

  public boolean supportsSmallCustomEditor()
  {
    return true;
  }

  public Object textToValue(
    String text,
    Locale locale)
    throws IllegalArgumentException
  {
    return null;
  }

  public String valueToText(
    Object value,
    Locale locale)
  {
    return null;
  }

  //
  // Inner classes:
  //


  private class Listener
    implements PropertyChangeListener
  {
    public void propertyChange(
      PropertyChangeEvent event)
    {
      Color newColor = null;
      String propName = event.getPropertyName();
      // Only the panes' selected color counts; Swing's own changes, such as "ancestor" when a
      // pane's window closes, are not a choice of color.
      if (!"selectedColor".equals(propName))
        return;
      if (event.getSource() == _colorPalettePane)
      {
        newColor = _colorPalettePane.getSelectedColor();
      }
      else if (event.getSource() == _tearOffEditor)
      {
        newColor = _tearOffEditor.getSelectedColor();
      }
      _setValue(newColor);
    }
  }

  private static class ValueRenderer extends DefaultTableCellRenderer
  {
    ValueRenderer(ColorEditor editor)
    {
      _editor = editor;
    }

    public void paintComponent(Graphics g)
    {
      // Clears the label text so that only the background and the swatch are painted.
      setValue(null);
      Rectangle bounds = this.getBounds();
      bounds.x = 0;
      bounds.y = 0;

      Color prevColor = g.getColor();
      g.setColor(getBackground());
      g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
      g.setColor(prevColor);


      super.paintComponent(g);

      // Painted after super.paintComponent so the swatch sits on top of the label.
      _editor.paintValue(g, bounds);
    }

    private final ColorEditor _editor;
  }

  //
  // Static locals:
  //

  private static final int _PAINT_INSETS = 3;
  private static final Border _sBORDER = new EmptyBorder(8, 8, 8, 8);

  //
  // Locals:
  //

  private Listener              _listener;
  private TableCellRenderer     _renderer;
  private ColorPalettePane      _colorPalettePane;
  private JPanel                _customEditor;
  private ColorGrid             _tearOffEditor;
  private ColorTableCellEditor  _cellEditor;

}
