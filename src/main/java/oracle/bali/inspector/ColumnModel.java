/*
 * Keeps a Swing column model in step with a PropertyModel's column mapping. Every column ever
 * created stays in _columns, while the table shows only those whose identifiers are listed as
 * visible and that the model reports. setPropertyModel passes the mapping to _addColumns, which
 * reuses or creates one column per identifier and sets its model index to the identifier's
 * position. setVisibleColumnIDs then adds known columns to the view or removes them from it. Both
 * paths use isVisible, which answers false until a model is set.
 */
package oracle.bali.inspector;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * A <code>ColumnModel</code> provides column configuration for a 
 * {@link PropertyInspector PropertyInspector}.
 */
class ColumnModel
  extends DefaultTableColumnModel
{
  /**
   * Holds every column created, shown or hidden, so hiding a column keeps its TableColumn object
   * for later reuse.
   */
  private Vector _columns;
  private PropertyModel _model;
  private Object[] _mapping;
  private Object[] _visibleColumns;

  public ColumnModel()
  {
    _columns = new Vector(2);
    
    Object[] visibleColumns = new Object[] 
      { PropertyModel.COLUMN_DISPLAY_NAME,
        PropertyModel.COLUMN_VALUE
      };
       
    _visibleColumns = visibleColumns;
    
    // Starts with display-name and value columns at model indices 0 and 1, added to the view
    // directly without isVisible, because no model is set yet.
    for (int i = 0; i < visibleColumns.length; i++)
    {
      TableColumn column = new TableColumn(i);
      column.setIdentifier(visibleColumns[i]);
      _columns.addElement(column);
      addColumn(column);
    }
  }
  
  private void _addColumns(
    Object[] columnIDs)
  {
    // A null mapping adds nothing. Example: mapping {display name, value, X} gives model indices
    // 0, 1 and 2; X gets a new column, shown only if isVisible accepts it.
    int count  = (columnIDs == null ? 0 : columnIDs.length);
    
    for (int i = 0; i < count; i++)
    {
      Object identifier = columnIDs[i];
      int    index;
      
      try
      {
        // getColumnIndex throws when no shown column has the identifier, so the catch turns that
        // into -1.
        index = getColumnIndex(identifier);
      }
      catch (IllegalArgumentException ex)
      {
        index = -1;
      }
      
      // Not shown: a hidden column with this identifier gets the new model index; a new column is
      // created only when there is none.
      if (index == -1)
      {
        TableColumn column = null;
        for (int j = 0; (j < _columns.size()) && (column == null); j++)
        {
          if (identifier.equals(((TableColumn)_columns.elementAt(j)).getIdentifier()))
          {
            column = (TableColumn)_columns.elementAt(j);
            column.setModelIndex(i);
          }
        }

        if (column == null)
        {
          column = new TableColumn(i);
          column.setIdentifier(identifier);
          _columns.addElement(column);
          if (isVisible(identifier))
          {
            addColumn(column);
          }
        }
      }
      else
      {
        getColumn(index).setModelIndex(i);
      }
    }
  }
  
  /**
   * Searches all known columns, hidden ones included, and returns the first with that model index,
   * or null.
   */
  public TableColumn getTableColumn(
    int columnModelIndex)
  {
    int count = _columns.size();
    
    for (int i = 0; i < count; i++)
    {
      TableColumn column = (TableColumn)_columns.elementAt(i);
      if (column.getModelIndex() == columnModelIndex)
      {
        return column;
      }
    }
    
    return null;
  }
  
  public Object[] getVisibleColumnIDs()
  {
    // Returns the stored array itself, not a copy.
    return _visibleColumns;
  }
  
  public boolean isVisible(
    Object identifier)
  {
    if (_model != null)
    {
      int count = _visibleColumns.length;
      
      for (int i = 0; i < count; i++)
      {
        // Identifiers are matched by reference identity, not equals, and a listed identifier
        // counts only if the model also has a column for it.
        if (identifier == _visibleColumns[i])
        {
          return (_model.getColumnIndex(identifier) != -1);
        }
      }
    }
    
    return false;
  }
  
  public void setPropertyModel(
    PropertyModel model)
  {
    // Passing the current model again maps its columns again only when they are others now,
    // after a structure change of the model. Passing null keeps the existing columns.
    Object[] mapping = (model == null) ? null : model.getColumnMapping();
    if ((model != _model) || !Arrays.equals(mapping, _mapping))
    {
      _model = model;
      _mapping = mapping;
      _addColumns(mapping);
    }
  }
  
  public void setVisibleColumnIDs(
    Object[] visibleColumns)
  {
    // For each known column, one now visible but not shown is appended at the right end, and one
    // shown but no longer visible is removed from the view.
    if (!_visibleColumns.equals(visibleColumns))
    {
      _visibleColumns = visibleColumns;
        
      int count = _columns.size();
      for (int i = 0; i < count; i++)
      {
        TableColumn column     = (TableColumn)_columns.elementAt(i);
        Object      identifier = column.getIdentifier();
        int         index      = -1;
        
        try
        {
          index = getColumnIndex(identifier);
        }
        catch (IllegalArgumentException ex)
        {
          index = -1;
        }
        
        if (isVisible(identifier))
        {
          if (index == -1)
          {
            addColumn(column);
          }
        }
        else if (index != -1)
        {
          removeColumn(column);
        }
      }
    }
  }
}
