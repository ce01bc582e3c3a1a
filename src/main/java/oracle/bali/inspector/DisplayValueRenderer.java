/*
 * Renders a property's display value taken from the table's PropertyModel rather than the cell
 * value, through one shared renderer. Unfocused cells get an empty border whose insets match the
 * look-and-feel's focus border, so the text does not shift when focus moves. The component paints
 * its own background before the label text.
 */
package oracle.bali.inspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

//-----------------------------------------------------------------------------
// DisplayValueRenderer
//-----------------------------------------------------------------------------

/**
 * A cell renderer that renders the string returned by the 
 * {@link PropertyModel#getPropertyDisplayValue(int) PropertyModel.getPropertyDisplayValue(int)} 
 * method. 
 */
public class DisplayValueRenderer
  extends DefaultTableCellRenderer
{
  private DisplayValueRenderer()
  {
  }
  
  /**
   * Shared by all tables; each render resets the per-call state, while the cached _noFocusBorder
   * carries over between calls.
   */
  static private TableCellRenderer _sInstance = new DisplayValueRenderer();

  static public TableCellRenderer getTableCellRenderer()
  {
    return _sInstance;
  }
  
  // see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(...)
  public Component getTableCellRendererComponent(
    JTable    table, 
    Object    value,
    boolean   isSelected,   
    boolean   hasFocus, 
    int       row,
    int       column)
  {
    PropertyModel model = (PropertyModel)table.getModel();
    // The value is an Object; the superclass shows its toString text, or empty text for null.
    Object        text  = model.getPropertyDisplayValue(row);
    
    Component component = super.getTableCellRendererComponent(
                            table, text, isSelected, hasFocus, row, column);

    // without focus, pad with an empty border as wide as the focus border
    if (!hasFocus && component instanceof JComponent)
    {
      JComponent jcomponent = (JComponent) component;
      
      Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");

      Insets insets = focusBorder.getBorderInsets(jcomponent);
      
      // The cached border is replaced only when the focus border's insets differ from it, for
      // example after a look-and-feel change.
      if (!_noFocusBorder.getBorderInsets(jcomponent).equals(insets))
      {
        _noFocusBorder = new EmptyBorder(insets.top, insets.left, insets.bottom, insets.right);  
      }
      
      jcomponent.setBorder(_noFocusBorder);
    }

    // Forces opacity so the background colour set by the superclass is painted.
    setOpaque(true);
    
    return component;
  }
  
  /**
   * Paints the value. 
   *
   * @param g  the <code>Graphics</code> object to paint with
   */
  public void paintComponent(
    Graphics g)
  {
    // Fills with the background colour first, then restores the previous graphics colour before
    // the label paints its text.
    Rectangle bounds = getBounds();
    Color     color  = g.getColor();
    g.setColor(getBackground());
    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    g.setColor(color);
    
    super.paintComponent(g);
  }
  
  /**
   * Starting insets, replaced on the first unfocused render if the focus border's insets differ.
   */
  private Border _noFocusBorder = new EmptyBorder(1, 2, 1, 2);
}
