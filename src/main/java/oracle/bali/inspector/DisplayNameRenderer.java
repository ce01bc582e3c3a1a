/*
 * Renders a property table's name column with one shared DefaultTableCellRenderer, ignoring the
 * cell value and asking the table's PropertyModel for the row's display name instead.
 */
package oracle.bali.inspector;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A cell renderer that renders the string returned by the 
 * {@link PropertyModel#getPropertyDisplayName(int) PropertyModel.getPropertyDisplayName(int)} 
 * method. 
 */
class DisplayNameRenderer
  extends DefaultTableCellRenderer
{
  private DisplayNameRenderer()
  {
  }
  
  /**
   * One instance serves every table, because the renderer component is reconfigured on each call.
   */
  static private TableCellRenderer _sInstance = new DisplayNameRenderer();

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
    // The table model must be a PropertyModel, or this cast throws ClassCastException.
    PropertyModel model = (PropertyModel)table.getModel();
    String        text  = model.getPropertyDisplayName(row);
    
    // The superclass configures this renderer with the name text; its border is then cleared, so a
    // focused name cell shows no highlight.
    Component component = super.getTableCellRendererComponent(
                            table, text, isSelected, hasFocus, row, column);
    
    ((JComponent)component).setBorder(null);

    return component;
   }
}
