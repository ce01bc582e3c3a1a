package oracle.bali.inspector;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.bali.ewt.util.LocaleUtils;

/**
 * Concrete implementation of TableCellEditor used by the PropertyInspector
 * for editing cell values.  This cell editor asks the property model's
 * editor factory which type of cell editor is appropriate for the
 * selected cell.
 * It uses this information to select an editor, caching the
 * most recently used editor to avoid configuring a new one when not necessary.
 * <p>
 * This class should not be used outside of the inspector package.
 **/
class SwitchingCellEditor
  implements TableCellEditor
{
  /**
   * Create a new SwitchingCellEditor, associated with the given Property
   * Inspector
   * @param inspector The PropertyInspector to be associated with this cell editor
   **/
  public SwitchingCellEditor(PropertyInspector inspector)
  {
    // init resets the cached cell to -1/-1, so the first request always builds an editor.
    init();
    _inspector = inspector;
  }
  
  /**
   * Get the cached cell editor, or the shared null editor if there is none.
   **/
  private TableCellEditor _getEditor()
  {
    // With nothing cached, listener, stop and cancel calls go to the shared null editor instead of
    // failing on null.
    return (_cachedEditor == null) ?
      NullEditor.getTableCellEditor() : _cachedEditor;
  }

  /**
   * Get the editor appropriate for use with the specified cell within the
   * specified table.
   **/
  private TableCellEditor _getEditorAt(JTable table, int column, int row)
  {
    TableCellEditor result = NullEditor.getTableCellEditor();
    // Reset on every lookup, and set again only when a renderer-backed editor is made for this
    // cell.
    _clearCache = false;

    // Only connect the editor if the property is writable.
    PropertyModel model = (PropertyModel)table.getModel();
    // Read-only properties always get the null editor.
    if (model.isPropertyWritable(row))
    {
      PropertyEditorFactory factory =
        model.getPropertyEditorFactory(row);
      if (factory != null)
      {
        // The factory gets the current value before its editors are queried, so the chosen editor
        // starts from it.
        factory.setEditorValue(model.getData(PropertyModel.COLUMN_VALUE,
                                             row));

        // An in-place editor takes priority. Advanced or tear-off editors only affect what the
        // cell shows.
        if (factory.hasInPlaceEditor())
        {
          result = factory.getInPlaceEditor(
            LocaleUtils.getDefaultableLocale(table));
        }
        else if (factory.hasAdvancedEditor() || factory.hasTearOffEditor())
        {
          if (factory.hasValueRenderer())
          {
            // If we're using the value renderer to draw the value in 
            // the cell, we don't want the cell to respond to events
            // the way a normal value renderer would.
            TableCellRenderer renderer = factory.getValueRenderer();
            Component rendererComponent =
              renderer.getTableCellRendererComponent(
                table,
                model.getValueAt(row, column),
                false,        // isSelected
                false,        // hasFocus
                row, column);
            // A new instance for this cell only, which init disposes.
            result = new NullEditor(rendererComponent);

            // This editor has to be disposed by init() once
            // editing stops or is cancelled.
            _clearCache = true;
          }
          else
          {
            // if the factory doesn't have a value renderer, use
            // a cell editor with no content
            result = NullEditor.getTableCellEditor();
          }
        }
      }
    }

    return result;
  }

  /**
   * Determine if the cell at (row, column) in table is editable
   **/
  private boolean _isCellEditable(JTable table, int column, int row)
  {
    PropertyModel model = (PropertyModel)table.getModel();
    if (!model.isPropertyWritable(row))
    {
      return false;
    }

    return true;
  }
  
  //--- Methods from javax.swing.CellEditor ---
  public void addCellEditorListener(CellEditorListener l)
  {
    _getEditor().addCellEditorListener(l);
  }

  public void cancelCellEditing()
  {
    _getEditor().cancelCellEditing();
    if (_clearCache)
    {
      // Discards the per-cell editor so the next edit of this cell builds a new one.
      init();
    }
  }

  public Object getCellEditorValue()
  {
    return _getEditor().getCellEditorValue();
  }

  public void removeCellEditorListener(CellEditorListener l)
  {
    _getEditor().removeCellEditorListener(l);
  }

  public boolean stopCellEditing()
  {
    boolean result = _getEditor().stopCellEditing();
    if (_clearCache)
    {
      init();
    }
    return result;
  }

  //--- Methods from javax.swing.TableCellEditor ---
  public boolean isCellEditable(EventObject anEvent)
  {
    if (anEvent instanceof MouseEvent)
    {
      MouseEvent event = (MouseEvent)anEvent;
      Point location = new Point(event.getX(), event.getY());
      // The event source is assumed to be the JTable.
      JTable table = (JTable)event.getSource();
      if (!table.isEnabled())
      {
        return false;
      }
      return _isCellEditable(table,
                             table.columnAtPoint(location),
                             table.rowAtPoint(location));
    }
    else if (anEvent == null)
    {
      JTable table = _inspector.getPropertyTable();
      if (!table.isEnabled())
      {
        return false;
      }
      // A null event starts editing from the keyboard or code. The anchor cell is used, and only
      // while the table has focus.
      int row =
        table.getSelectionModel().getAnchorSelectionIndex();
      int column =
        table.getColumnModel().getSelectionModel().
        getAnchorSelectionIndex();

      if (table.hasFocus() && (column != -1) && (row != -1))
      {
        return _isCellEditable(table, column, row);
      }
    }

    return false;
  }

  public boolean shouldSelectCell(EventObject anEvent)
  {
    return _getEditor().shouldSelectCell(anEvent);
  }

  /**
   * Return the cached table cell editor.
   **/
  public Component getTableCellEditorComponent(JTable table,
                                               Object value,
                                               boolean isSelected,
                                               int row,
                                               int column)
  {
    // The editor is reused only while the same cell is edited, and any other cell rebuilds it.
    // JTable registers its listener after obtaining the component, so listener calls reach the
    // editor chosen here.
    if ((_lastColumn != column)  ||
        (_lastRow    != row)     ||
        (_cachedEditor == null))
    {
      TableCellEditor editor = _getEditorAt(table, column, row);

      // Now all we have to do is cache this new editor.
      _lastColumn = column;
      _lastRow = row;
      _cachedEditor = editor;
    }

    return _cachedEditor.getTableCellEditorComponent(table,
                                            value,
                                            isSelected,
                                            row,
                                            column);
  }

  // Clear the cached appropriate editor.
  public void init()
  {
    _lastColumn = -1;
    _lastRow = -1;
    // A cached NullEditor is disposed before the reference is dropped.
    if (_cachedEditor instanceof NullEditor)
    {
      ((NullEditor)_cachedEditor).dispose();
    }
    _cachedEditor = null;
  }


  /////////////////////////////
  // Data members
  //
  private PropertyInspector _inspector;

  /**
   * The column of the cell the cached editor was created for.
   **/
  private int _lastColumn;

  /**
   * The row of the cell the cached editor was created for.
   **/
  private int _lastRow;

  /**
   * The last-used appropriate cell editor
   **/
  private TableCellEditor _cachedEditor;

  /**
   * TRUE if the cached editor should be cleared after stop or cancel
   **/
  private boolean _clearCache;

}
