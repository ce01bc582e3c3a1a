/*
 * Shared base for table cell editors: subclasses supply the editor component, value and
 * editability, while this class keeps a lazily created listener registry and turns stop and cancel
 * requests into ChangeEvents sent to each registered CellEditorListener.
 */
package oracle.bali.inspector.swing;

import java.awt.Component;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import oracle.bali.share.event.ListenerManager;

/**
 * AbstractTableCellEditor is a TableCellEditor implementation
 * that provides many of the methods required by TableCellEditor.
 */
public abstract class AbstractTableCellEditor
  implements TableCellEditor
{
  /**
   * Sends one ChangeEvent, sourced at this editor, to each listener; stopped selects
   * editingStopped, otherwise editingCanceled. Returns quietly when no listener was ever added.
   */
  protected void fireChangeEvent(boolean stopped)
  {
    if (_editListeners == null) return;
    Enumeration e = _editListeners.getListeners();
    if (e == null) return;

    ChangeEvent event = new ChangeEvent(this);
    while (e.hasMoreElements())
    {
      if (stopped)
        ((CellEditorListener) e.nextElement()).editingStopped(event);
      else
        ((CellEditorListener) e.nextElement()).editingCanceled(event);
    }
  }

  public abstract Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column);

  public abstract Object getCellEditorValue();

  public abstract boolean isCellEditable(EventObject object);

  public boolean shouldSelectCell(EventObject object)
  {
    return true;
  }

  /**
   * Never refuses the stop: listeners are told, then true is returned.
   */
  public boolean stopCellEditing()
  {
    fireChangeEvent(true);

    return true;
  }

  public void cancelCellEditing()
  {
    fireChangeEvent(false);
  }

  public void addCellEditorListener(CellEditorListener listener)
  {
    // The manager is created on the first add, so removing or firing before then does nothing.
    if (_editListeners == null)
    {
      _editListeners = new ListenerManager();
    }

    _editListeners.addListener(listener);
  }

  public void removeCellEditorListener(CellEditorListener listener)
  {
    if (_editListeners != null)
      _editListeners.removeListener(listener);
  }

  /**
   * Null until the first listener is added.
   */
  private ListenerManager _editListeners;
}
