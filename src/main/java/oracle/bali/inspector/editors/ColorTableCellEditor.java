/*
 * Edits a Color table cell through one ColorChoice, created on first use and reused for every
 * cell. Loading a cell puts its color into the choice and returns the choice as the editor
 * component, and getCellEditorValue reads the choice's selected color back.
 */
package oracle.bali.inspector.editors;

import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;

import oracle.bali.ewt.chooser.color.ColorChoice;
import oracle.bali.inspector.swing.AbstractTableCellEditor;

class ColorTableCellEditor 
  extends AbstractTableCellEditor
{
  ColorTableCellEditor()
  {
  }

  public Object getCellEditorValue()
  {
    return getColorChoice().getSelectedColor();
  }

  public final ColorChoice getColorChoice()
  {
    if( _colorChoice == null )
    {
      _colorChoice = new ColorChoice();
    }

    return _colorChoice;
  }

  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected,
                                               int row,
                                               int column)
  {
    ColorChoice colorChoice = getColorChoice();
    if( value instanceof Color )
    {
      // A color the choice rejects with IllegalArgumentException is shown as no selection instead
      // of failing the edit.
      try
      {
        colorChoice.setSelectedColor((Color)value);
      }
      catch (IllegalArgumentException e)
      {
        colorChoice.setSelectedColor(null);
      }
    }
    else
    {
      // A non-Color value, including null, also clears the selection.
      colorChoice.setSelectedColor(null);
    }

    return colorChoice;
  }

  public boolean isCellEditable(EventObject event) 
  {
    Object obj = (event == null) ? null : event.getSource();

    // With no event or a source that is not a component, editing is allowed; otherwise it follows
    // whether the source component is enabled.
    if (obj == null || !(obj instanceof Component))
    {
      return true;
    }
    
    Component us = (Component) obj;
    return us.isEnabled();
  }
  
  //-------------------------------------------------------------------------
  //
  // DATA
  //
  //-------------------------------------------------------------------------

  private ColorChoice _colorChoice;
}
