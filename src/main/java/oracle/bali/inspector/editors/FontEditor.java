package oracle.bali.inspector.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorSupport;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import oracle.bali.ewt.chooser.font.FontPane;
import oracle.bali.inspector.ExtendedPropertyEditor;

/**
 * Property editor for java.awt.Font. It is paintable, drawing a localized sample string in the
 * value's font, and has no text form. Its custom and tear-off FontPanes are kept in step with the
 * value by setValue.
 */
public class FontEditor
  extends PropertyEditorSupport
  implements ExtendedPropertyEditor
{

  /**
   *  Creates a FontEditor.
   */
  public FontEditor()
  {
  }

  //
  // Local interface:
  //


  private Font _getFont()
  {
    return (Font) getValue();
  }

  /**
   *  Sets the value without updating the font panes.
   */
  private void _setValue(
    Object value)
  {
    // Used by the listener so that a pane's own edit is not pushed back into the panes.
    super.setValue(value);
  }


  /**
   *  Returns the FontPane that operates the main editor.
   */
  public FontPane getAdvancedFontPane()
  {
    getCustomEditor();
    return _customFontPane;
  }

  /**
   *  Returns null (paintable property).
   */
  public final String getAsText()
  {
    return null;
  }

  /**
   *  Returns a component representing the property value.
   */
  public Component getCustomEditor()
  {
    if (_customEditor == null)
    {
      FontPane newFontPane = new FontPane();
      // These are the same masks as the tear-off pane. The tear-off pane differs only in hiding
      // the preview area.
      newFontPane.setStyleButtonMask(3);
      newFontPane.setAlignmentButtonMask(0);
      newFontPane.setColorComponentMask(0);
      if (_listener == null)
        _listener = new Listener();
      newFontPane.addPropertyChangeListener(_listener);
      _customFontPane = newFontPane;
      JPanel newCustomEditor = new JPanel(new BorderLayout());
      newCustomEditor.setBorder(_sBORDER);
      newCustomEditor.add("Center", newFontPane);
      _customEditor = newCustomEditor;
    }
    return _customEditor;
  }

  public String getJavaInitializationString()
  {
    // Requires a non-null Font. For example, Font("Dialog", Font.BOLD, 12) gives new
    // java.awt.Font("Dialog", 1, 12).
    Font f = _getFont();
    return "new java.awt.Font(\"" + f.getFamily() + "\", " +
                f.getStyle() + ", " + f.getSize() + ")";
  }

  /**
   * Returns a smaller tear-off editor.
   */
  public Component getSmallCustomEditor()
  {
    if (_tearOffEditor == null)
    {
      FontPane newFontPane = new FontPane();

      // controls
      newFontPane.setStyleButtonMask(3);
      newFontPane.setAlignmentButtonMask(0);
      newFontPane.setColorComponentMask(0);
      newFontPane.setPreviewAreaVisible(false);

      if (_listener == null)
        _listener = new Listener();
      newFontPane.addPropertyChangeListener(_listener);
      _tearOffFontPane = newFontPane;
      JPanel newTearOffEditor = new JPanel(new BorderLayout());
      newTearOffEditor.setBorder(_sBORDER);
      newTearOffEditor.add("Center", newFontPane);
      _tearOffEditor = newTearOffEditor;
    }
    return _tearOffEditor;
  }

  /**
   *  Returns the FontPane that operates the tear-off editor.
   */
  public FontPane getTearOffFontPane()
  {
    getSmallCustomEditor();
    return _tearOffFontPane;
  }

  /**
   *  Returns true indicating the font can be painted.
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
    // A null value has no sample to show.
    if (value == null)
      return;
    // The caller's font is saved and restored afterwards.
    Font oldF = gfx.getFont();
    Font newFont = (Font) value;
    gfx.setFont(newFont);
    FontMetrics metrics = gfx.getFontMetrics(newFont);
    int ascent = metrics.getAscent();
    int totalHeight = ascent + metrics.getDescent();
    // Looked up on every paint. A missing bundle or key throws MissingResourceException.
    ResourceBundle bundle = ResourceBundle.getBundle(
      "oracle.bali.inspector.resource.InspectorBundle",
      locale);
    String validString = bundle.getString(_KEY_STRING);
    // Centers the text vertically. The baseline is y + (height - (ascent + descent)) / 2 + ascent.
    // For example, height 20, ascent 12 and descent 3 give y + 2 + 12 = y + 14.
    gfx.drawString(validString, x, y + ((height - totalHeight) / 2) + ascent);
    gfx.setFont(oldF);
  }

  /**
   *  Does nothing (paintable property).
   */
  public final void setAsText(
    String text)
    throws IllegalArgumentException
  {
  }

  public void setValue(
    Object newValue)
  {
    // A value that is not a Font throws ClassCastException before anything is stored.
    Font newFont = (Font) newValue;
    super.setValue(newFont);
    // Pushes the value only into panes that have already been built.
    if (_customFontPane != null)
    {
      _customFontPane.setCurrentFont(newFont);
    }
    if (_tearOffFontPane != null)
    {
      _tearOffFontPane.setCurrentFont(newFont);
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
      Font newFont = null;
      // Any source other than the custom pane is taken to be the tear-off pane. The listener is
      // only added to those two.
      if (event.getSource() == _customFontPane)
        newFont = _customFontPane.getCurrentFont();
      else
        newFont = _tearOffFontPane.getCurrentFont();
      _setValue(newFont);
    }
  }

  //
  // Static locals:
  //

  private static final String _KEY_STRING  = "FONT_EDITOR_STRING";
  private static final Border _sBORDER = new EmptyBorder(8, 8, 8, 8);

  //
  // Locals:
  //

  private PropertyChangeListener  _listener;
  private FontPane                _customFontPane;
  private JPanel                  _customEditor;
  private FontPane                _tearOffFontPane;
  private JPanel                  _tearOffEditor;

}
