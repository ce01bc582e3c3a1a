package oracle.bali.inspector.multi;

import java.text.Format;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import oracle.bali.inspector.PropertyModel;

/**
 * An implementation of PropertyModel that supports multiple-target
 * inspection.  This class does not manage the target collection,
 * leaving that up to its enclosing component.
 */
public class MultiObjectModel extends PropertyModel
{
  /**
   * Creates a new, empty MultiObjectModel.
   */
  public MultiObjectModel()
  {
    // The column arrays must be non-null from the start, because _updateColumnMap and
    // getColumnMapping read them directly.
    super();
    _clearColumnData();
    _listener = new SelectionListenerImpl();
  }


  /**
   * Returns an array specifying the order of the table columns.
   * NOTE: The ID in each column will match the IDs returned by
   * getPropertyIDs(); this overrides the behavior of
   * PropertyModel#getColumnMapping().
   */
  @Override
  public Object[] getColumnMapping()
  {
    // The internal array is returned as is. _updateColumnMap may overwrite it in place.
    return _columnIDs;
  }


  /**
   * Returns the data for the property with the specified id.  This
   * overrides PropertyModel#getPropertyByID() to allow retrieving
   * data from columns besides the value column.
   * @param columnIndex The index of the requested column.
   * @param id The ID of the property to return the data for.  If the
   *           property is not found, an empty string is returned.
   * @return The data for the requested property.
   */
  @Override
  public Object getPropertyByID(int columnIndex, Object id)
  {
    int row = _getRowIndex(id);

    // -1 means the id is not among the merged properties.
    if (row != -1)
      return getValueAt(row, columnIndex);

    return "";
  }


  /**
   * Returns an Enumeration of the IDs which may be queried via
   * getPropertyByID().  For single-target inspection, the IDs have
   * specific pre-defined meanings, but for multi-target inspection,
   * these IDs have no meaning apart from their use within this class.
   * @return An enumeration of the property IDs in this model.
   */
  @Override
  public Enumeration getPropertyIDs()
  {
    // Before any selection there are no properties.
    return (_properties != null) ? _properties.elements() : new Vector().elements();
  }


  /**
   * Returns the number of properties in this model.  This is the same
   * as the number of rows in this model's table.  If the model has
   * not been initialized, or all inspected target objects are not
   * supported, then this method returns 0.
   */
  @Override
  public int getRowCount()
  {
    if (_properties != null)
      return _properties.size();

    return 0;
  }


  /**
   * Returns the SelectionModel which specifies the targets of this
   * model.
   */
  public SelectionModel getSelectionModel()
  {
    return _selectionModel;
  }


  /**
   * Returns a short display name of the inspection target instance.
   * NOTE: This is also the value of this PropertyModel's
   * targetDisplayName property. If the model has not been initialized
   * with a SelectionModel, or if the selection model has no selected
   * items, then this method returns null.  If the selection model contains
   * more than one selected item, then this method will return a localized
   * "multiple" label.
   */
  @Override
  public String getTargetDisplayName()
  {
    if (_selectionModel != null)
    {
      int selCount = _selectionModel.getSelectedItemCount();

      if (selCount > 0)
      {
        // A single target shows its own name. Several targets share the localized "multiple"
        // label.
        return (selCount == 1)
                ? _primaryModel.getTargetDisplayName()
                : _getTranslatedString(_KEY_MULTIPLE);
      }
    }

    return null;
  }


  /**
   * Returns the data for the cell at the specified row and column.
   * @see javax.swing.table.TableModel#getValueAt
   */
  public Object getValueAt(int row, int col)
  {
    return _getValue(col, row);
  }


  /**
   * Invalidate the value and display value columns.  This
   * flushes all of the displayed data underlying the property
   * values.  It should be called before this model is used
   * for inspection in order for updates to the targets to
   * be correctly displayed.
   */
  public void invalidateValueData()
  {
    if (_selectionModel != null)
    {
      int selCount = _selectionModel.getSelectedItemCount();

      for (int i = 0; i < selCount; i++)
        ((PropertyModel)_selectionModel.getSelectedItem(i)).invalidateValueData();
    }

    _invalidateColumn(PropertyModel.COLUMN_VALUE);
  }


  /**
   * Returns true if the specified cell has differing values in
   * two or more selected inspection targets.
   */
  public boolean isDataConflicting(int col, int row)
  {
    // Merging the cell sets its conflict bit as a side effect, so it must run before the bit is
    // read.
    _getValue(col, row);

    // Bits are laid out row by row. With 3 columns, row 2, column 1 is bit 7.
    return _getConflictFlags().get(col + (getColumnCount() * row));
  }


  /**
   * Returns true if the specified property is common to all of this
   * model's inspection targets.
   * @param row The row corresponding to the property.
   * @return true if the property in question is common to all of
   *         this model's targets, false otherwise (if the property
   *         is in the model but not supported by at least one of its
   *         targets).
   */
  public boolean isPropertyCommon(int row)
  {
    // While this model is uninitialized, we'll say that all
    // properties are common, so that the table component will
    // correctly show data while loading.
    if (_commonProperties == null)
      return true;

    return _commonProperties.get(row);
  }


  /**
   * Sets the locale for this model.  This method sets the locale in
   * all of the inspection targets' models and, when more than one
   * target is selected, fires a targetDisplayName change notification.
   * @param locale A locale object.
   */
  public void setLocale(Locale locale)
  {
    super.setLocale(locale);

    if (_selectionModel != null)
    {
      int selCount = _selectionModel.getSelectedItemCount();

      for (int i = 0; i < selCount; i++)
      {
        PropertyModel model = (PropertyModel)_selectionModel.getSelectedItem(i);

        model.setLocale(locale);
      }

      // With one target the name does not depend on this locale, so only the localized "multiple"
      // label needs a new notification.
      if (selCount > 1)
        firePropertyChanged(PROPERTY_DISPLAY_NAME, null, _getTranslatedString(_KEY_MULTIPLE));
    }
  }


  /**
   * Stores the data for the property with the specified id.  If
   * the property is not found, this method does nothing.  This
   * overrides PropertyModel#setPropertyByID() to allow setting
   * data for columns besides the value column.
   * @param columnIndex The index of the requested column.
   * @param id The ID of the property to store the data for.
   * @param data The data to store for the property.
   */
  @Override
  public void setPropertyByID(int columnIndex, Object id, Object data) throws Exception
  {
    int row = _getRowIndex(id);

    if (row != -1)
      setValueAt(data, row, columnIndex);
  }


  /**
   * Sets the selection model for this model.  This model will fire
   * table/property change events during the call to this method.
   * @param selectionModel The selection model for this model's
   *                       targets.  Each item in this selection
   *                       model should be a PropertyModel.
   */
  public void setSelectionModel(SelectionModel selectionModel)
  {
    if (_selectionModel != selectionModel)
    {
      // Detaches from the old selection and all of its targets first, so their later events no
      // longer reach this model.
      if (_selectionModel != null)
      {
        _selectionModel.removeSelectionListener(_listener);
        _listener.__updateModelListeners(_selectionModel, false);
      }

      _selectionModel = selectionModel;

      if (selectionModel != null)
      {
        selectionModel.addSelectionListener(_listener);
        _listener.__updateModelListeners(selectionModel, true);
        _updateProperties();
      }
      else
      {
        _clearColumnData();
        // The old rows and primary model are dropped as for an empty selection, and listeners are
        // told.
        _updateProperties();
      }
    }
  }


  /**
   * Sets the data for the cell at the specified row and column.  This
   * will set the data for the same property in all of the models in
   * this model's selection model.
   * @see javax.swing.table.TableModel#setValueAt
   */
  public void setValueAt(Object value, int row, int col)
  {
    if (_selectionModel == null)
      return;

    // Every target is about to receive the same value, so the cell no longer conflicts.
    _getConflictFlags().clear(col + (getColumnCount() * row));

    Object id = _properties.elementAt(row);
    int selCount = _selectionModel.getSelectedItemCount();

    // The first target that fails ends the loop. Earlier targets keep the new value, later ones
    // are untouched, and the cache is not updated.
    for (int i = 0; i < selCount; i++)
    {
      PropertyModel target = (PropertyModel)_selectionModel.getSelectedItem(i);

      try
      {
        // We set the value in every model by itself, in case one model
        // fails to set the value.  This allows us to know which models
        // set properly (when we throw the exception) :
        target.setPropertyByID(_columnMap[i][col], id, value);
      }
      catch (ThreadDeath td)
      {
        // ThreadDeath is rethrown so that stopping the thread is not turned into an
        // IllegalArgumentException.
        throw td;
      }
      catch (Throwable t)
      {
        // Get the value as a string for the error message:
        String dataStr = (value != null)
                            ? value.toString()
                            : null;
        // Make up an exception to relay the failure to the application:
        String msg = _getTranslatedString((dataStr != null)
                                              ? _KEY_LONG_ERROR
                                              : _KEY_SHORT_ERROR);
        // The long pattern gets the property display name and the value. The short pattern gets
        // only the name.
        Format fmt = new MessageFormat(msg);
        Object[] args;

        if (dataStr != null)
          args = new Object[] { getPropertyDisplayName(row, getLocale()),
                                dataStr };
        else
          args = new Object[] { getPropertyDisplayName(row, getLocale()) };

        // Throw a new exception with an (at least mildly) informative message
        throw new IllegalArgumentException(fmt.format(args));
      }
    }

    // Update the value in the local cache as well:
    if (_mergedValues != null)
      _mergedValues[col][row] = value;
  }


  private BitSet _getConflictFlags()
  {
    // Sized to columns times rows on first use. The size is only a hint, since a BitSet grows as
    // bits are set.
    if (_conflictFlags == null)
      _conflictFlags = new BitSet(getColumnCount() * getRowCount());

    return _conflictFlags;
  }


  private int _getRowIndex(Object propertyID)
  {
    int index = (_properties != null) ? _properties.indexOf(propertyID) : -1;

    if (index != -1)
        return index;

    return -1;
  }


  private String _getTranslatedString(String s)
  {
    ResourceBundle rb = ResourceBundle.getBundle("oracle.bali.inspector.resource.InspectorBundle", getLocale());

    return rb.getString(s);
  }


  private Object _getValue(int columnIndex, int rowIndex)
  {
    Object[][] mergedVals = _mergedValues;

    if (mergedVals == null)
    {
      int colCount = getColumnCount();
      int rowCount = getRowCount();

      // The cache is indexed [column][row]. Each cell starts as the sentinel so that a merged null
      // can be cached.
      mergedVals = new Object[colCount][rowCount];

      for (int rIdx = 0; rIdx < rowCount; rIdx++)
      {
        for (int cIdx = 0; cIdx < colCount; cIdx++)
          mergedVals[cIdx][rIdx] = _UNINITIALIZED_VALUE;
      }

      _mergedValues = mergedVals;
    }

    Object merged = mergedVals[columnIndex][rowIndex];

    if (merged == _UNINITIALIZED_VALUE)
    {
      // Merge the values of all targets; differing values mark the cell
      // as conflicting:
      int selCount = _selectionModel.getSelectedItemCount();
      Object id = _properties.elementAt(rowIndex);
      // This entry is -1 when the primary target lacks the column.
      int propIdx = _columnMap[0][columnIndex];
      PropertyModel pm = _primaryModel;
      Object val = pm.getPropertyByID(propIdx, id);

      for (int i = 1; i < selCount; i++)
      {
        pm = (PropertyModel)_selectionModel.getSelectedItem(i);
        propIdx = _columnMap[i][columnIndex];

        Object nextVal = pm.getPropertyByID(propIdx, id);

        // Values are compared by identity first, then with equals. A "" result is matched by ==:
        // it is replaced by the next value when it is current, and ignored when it comes next.
        if (nextVal != val)
        {
          if (val == "")
          {
            val = nextVal;
          }
          else if ((nextVal != "") &&
                   ((nextVal == null) || !nextVal.equals(val)))
          {
            // A null against a non-empty value also counts as a conflict. After the first conflict
            // the loop stops, and the value so far is cached. For "a", "a", "b" the cell shows "a"
            // and is flagged.
            _getConflictFlags().set(columnIndex + (getColumnCount() * rowIndex));
            break;
          }
        }
      }

      mergedVals[columnIndex][rowIndex] = val;
      merged = val;
    }

    return merged;
  }


  private void _invalidateCell(int col, int row)
  {
    // -1 means the column or property is not shown in this model, so there is nothing to refresh.
    if ((col == -1) || (row == -1))
      return;

    Object[][] mergedVals = _mergedValues;

    if (mergedVals != null)
      mergedVals[col][row] = _UNINITIALIZED_VALUE;

    fireTableCellUpdated(row, col);

    // The display value is derived from the value, so it is refreshed along with it.
    if (col == _valueColumnIndex)
    {
      col = _displayValueColumnIndex;

      if (col != -1)
        _invalidateCell(col, row);
    }
  }


  private void _invalidateColumn(int columnIndex)
  {
    if (columnIndex == -1)
      return;

    Object[][] mergedVals = _mergedValues;
    int rowCount = getRowCount();

    if (mergedVals != null)
    {
      for (int rIdx = 0; rIdx < rowCount; rIdx++)
        mergedVals[columnIndex][rIdx] = _UNINITIALIZED_VALUE;
    }

    fireTableChanged(new TableModelEvent(this, 0, rowCount - 1, columnIndex));

    // The display value column follows the value column:
    if (columnIndex == _valueColumnIndex)
    {
      int displayColumnIndex = _displayValueColumnIndex;

      if (displayColumnIndex != -1)
        _invalidateColumn(displayColumnIndex);
    }
  }


  private void _invalidateColumn(Object columnID)
  {
    _invalidateColumn(getColumnIndex(columnID));
  }


  private void _invalidateRow(int rowIndex)
  {
    if (rowIndex == -1)
      return;

    Object[][] mergedVals = _mergedValues;

    // With no cache yet, no values are stale and no event is fired.
    if (mergedVals == null)
      return;

    int colCount = getColumnCount();

    for (int cIdx = 0; cIdx < colCount; cIdx++)
      mergedVals[cIdx][rowIndex] = _UNINITIALIZED_VALUE;

    fireTableRowsUpdated(rowIndex, rowIndex);
  }


  private Hashtable _makeIDHashTable(Enumeration ids)
  {
    Hashtable ht = new Hashtable();

    // The stored values are placeholders. The table serves as a set, where remove() returning
    // non-null means the id was present.
    while (ids.hasMoreElements())
      ht.put(ids.nextElement(), _UNINITIALIZED_VALUE);

    return ht;
  }


  private void _updateCachedIndices()
  {
    // Cached because every cell and column invalidation compares against them. -1 means the column
    // is absent.
    _valueColumnIndex = getColumnIndex(PropertyModel.COLUMN_VALUE);
    _displayValueColumnIndex = getColumnIndex(PropertyModel.COLUMN_DISPLAY_VALUE);
  }


  private boolean _updateColumnMap()
  {
    // This will be empty or the former field values:
    int prevColCount = _columnIDs.length;
    // No selection model counts as no models.
    int modelCount = (_selectionModel != null) ? _selectionModel.getSelectedItemCount() : 0;

    if (modelCount > 0)
    {
      // Build the union of all of the columns so as to
      // accomodate different versions of the model:
      PropertyModel pm = (PropertyModel)_selectionModel.getSelectedItem(0);
      Object[] primaryMap = pm.getColumnMapping();
      int colCount = primaryMap.length;
      Vector colIDs = new Vector(modelCount);

      // The primary target's columns come first. Then each later target adds the ids not seen yet.
      // [A,B] and [B,C] give [A,B,C].
      for (int i = 0; i< colCount; i++)
        colIDs.addElement(primaryMap[i]);

      Object[] modelMap;

      // Already in place if only one model:
      if (modelCount > 1)
      {
        // Add to the Vector as we find columns that aren't in it yet:
        for (int i = 1; i < modelCount; i++)
        {
          pm = (PropertyModel)_selectionModel.getSelectedItem(i);
          modelMap = pm.getColumnMapping();

          for (int j = 0; j < modelMap.length; j++)
          {
            if (colIDs.indexOf(modelMap[j]) == -1)
              colIDs.addElement(modelMap[j]);
          }
        }
      }

      boolean structureChanged = true;
      int mergedColCount = colIDs.size();
      boolean mapSameSize = (prevColCount == mergedColCount);
      Object[] columnIDs = (mapSameSize)
                                ? _columnIDs
                                : new Object[mergedColCount];

      // If we're still the same size, check to see whether we've
      // actually changed column structures:
      if (mapSameSize)
      {
        int i;

        for (i = 0; i < prevColCount; i++)
        {
          // On a mismatch the loop stops and the structure counts as changed. With equal sizes,
          // columnIDs is the current array, and copyInto overwrites it in place.
          if (!_columnIDs[i].equals(colIDs.elementAt(i)))
          {
            _columnIDs = null;
            break;
          }
        }

        structureChanged = (i != prevColCount);
      }

      colIDs.copyInto(columnIDs);
      _columnIDs = columnIDs;

      int prevModCount = _columnMap.length;
      int[][] maps = (prevModCount == modelCount)
                        ? _columnMap
                        : new int[modelCount][];

      for (int modelIndex = 0; modelIndex < modelCount; modelIndex++)
      {
        // Use the old column map if it's available:
        int[] colMap = (mapSameSize && (modelIndex < prevModCount))
                          ? _columnMap[modelIndex]
                          : new int[mergedColCount];

        pm = (PropertyModel)_selectionModel.getSelectedItem(modelIndex);
        modelMap = pm.getColumnMapping();
        int modelColCount = modelMap.length;

        for (int colIndex = 0; colIndex < mergedColCount; colIndex++)
        {
          Object columnID = columnIDs[colIndex];
          int i;

          for (i = 0; i < modelColCount; i++)
          {
            // Matched by identity here, whereas the union above uses equals. An equal but distinct
            // id maps to -1.
            if (columnID == modelMap[i])
              break;
          }

          // -1 marks a merged column that this target does not have.
          colMap[colIndex] = (i < modelColCount) ? i : -1;
        }

        maps[modelIndex] = colMap;
      }

      _columnMap = maps;

      if (structureChanged)
        _updateCachedIndices();

      return structureChanged;
    }

    // No models to inspect, clear to default state:
    _clearColumnData();

    // Reports a change only if there were columns before.
    return prevColCount != 0;
  }


  private synchronized void _updateProperties()
  {
    // Caches are dropped first, so nothing stale is read during the events fired below.
    _mergedValues = null;
    _conflictFlags = null;
    _commonProperties = null;

    // No selected objects means that all properties are not
    // supoorted by the proposed targets:
    Vector propsVector = null;
    PropertyModel primaryModel = null;
    PropertyModel oldPrimary = _primaryModel;
    int modelCount = (_selectionModel != null) ? _selectionModel.getSelectedItemCount() : 0;

    if (modelCount > 0)
    {
      Hashtable[] modelHt = null;

      // If there's only one target, then we can avoid some
      // of this hashtable-based testing:
      if (modelCount > 1)
      {
        // Build a set of hashtables so as to do simple
        // lookups of property IDs of subsequent selected
        // models below:
        modelHt = new Hashtable[modelCount];

        for (int i = 1; i < modelCount; i++)
        {
          PropertyModel model = (PropertyModel)_selectionModel.getSelectedItem(i);

          // Build a hashtable for the current inspection target:
          modelHt[i] = _makeIDHashTable(model.getPropertyIDs());
        }
      }

      // Iterate over the first model's IDs, checking for presence
      // in all subsequent target models:
      primaryModel = (PropertyModel)_selectionModel.getSelectedItem(0);

      int propCount = primaryModel.getRowCount();

      propsVector = new Vector(propCount);

      BitSet commonFlags = new BitSet(propCount);

      // Rows follow the primary target's order, then properties found only in other targets, each
      // once. With targets {a,b} and {b,c}, the rows are a, b, c, and only b is common.
      for (int i = 0; i < propCount; i++)
      {
        boolean common = true;
        Object propID = primaryModel.getPropertyID(i);

        propsVector.addElement(propID);

        // Check to see if this property appears in all targets:
        for (int j = 1; j < modelCount; j++)
          common &= (modelHt[j].remove(propID) != null);

        // Mark the property as common to all targets:
        if (common)
          commonFlags.set(i);
      }

      // Rows added after the primary's properties are never flagged as common.
      _commonProperties = commonFlags;

      // Check the remaining models for any properties
      // that have not already been removed from their
      // hashtables:
      for (int i = 1; i < modelCount; i++)
      {
        Hashtable subHt = modelHt[i];

        if (!subHt.isEmpty())
        {
          // Add the rest of the property IDs:
          for (Enumeration e = subHt.keys(); e.hasMoreElements(); )
          {
            Object property = e.nextElement();

            propsVector.addElement(property);

            // Remove any properties that we find in this hashtable
            // from the remaining hashtables:
            for (int j = i + 1; j < modelCount; j++)
              modelHt[j].remove(property);
          }
        }
      }
    }

    _properties = propsVector;
    _primaryModel = primaryModel;

    _updateColumnMap();

    // Always fired, because the property set and the caches were rebuilt.
    fireTableStructureChanged();

    if (primaryModel != oldPrimary)
    {
      firePropertyChanged(PROPERTY_DISPLAY_NAME,
                          (oldPrimary != null)
                            ? oldPrimary.getTargetDisplayName()
                            : null,
                          (primaryModel != null)
                            ? primaryModel.getTargetDisplayName()
                            : null);
    }
  }


  private void _clearColumnData()
  {
    _columnIDs = new Object[0];
    _columnMap = new int[0][0];
    _updateCachedIndices();
  }


  // Manages the hookup between the models from which we
  // retrieve data and our event processing:
  private class SelectionListenerImpl implements SelectionListener, TableModelListener
  {
    public SelectionListenerImpl()
    {
    }


    void __updateModelListeners(SelectionModel sm, boolean addListener)
    {
      int selCount = sm.getSelectedItemCount();

      for (int i = 0; i < selCount; i++)
      {
        PropertyModel model = (PropertyModel)sm.getSelectedItem(i);

        if (addListener)
        {
          model.addTableModelListener(this);
          // Targets take on this model's locale when attached.
          model.setLocale(getLocale());
        }
        else
        {
          model.removeTableModelListener(this);
        }
      }
    }


    // SelectionListener implementation:
    public void itemsAdded(SelectionEvent event)
    {
      // New targets are attached before the rebuild, so their later changes are heard.
      _updateListeners(event, true);
      _updateProperties();
    }


    public void itemsRemoved(SelectionEvent event)
    {
      _updateProperties();
    }


    public void itemsRemoving(SelectionEvent event)
    {
      // Detaches while the outgoing targets are still in the selection. itemsRemoved rebuilds once
      // they are gone.
      _updateListeners(event, false);
    }


    // TableModelListener implementation:
    public void tableChanged(TableModelEvent event)
    {
      // Inserts, deletes and changes of the structure or of every row may change the property
      // set, so the whole model is rebuilt. Other updates only invalidate cached cells.
      if ((event.getType() != TableModelEvent.UPDATE) ||
          (event.getFirstRow() == TableModelEvent.HEADER_ROW) ||
          (event.getLastRow() == Integer.MAX_VALUE))
        _updateProperties();
      else if (event.getColumn() == TableModelEvent.ALL_COLUMNS)
        _invalidateRows(event);
      else
        _invalidateCells(event);
    }


    private void _invalidateCells(TableModelEvent event)
    {
      int col = event.getColumn();
      int start = event.getFirstRow();
      int end = event.getLastRow();
      PropertyModel model = (PropertyModel)event.getSource();
      Object[] colMap = model.getColumnMapping();

      for (int i = start; i <= end; i++)
      {
        // Map the source model's row to our row via the property ID:
        Object id = model.getPropertyID(i);
        int rowIndex = _getRowIndex(id);

        // The source's column index is mapped to this model's index through its column id.
        _invalidateCell(getColumnIndex(colMap[col]), rowIndex);
      }
    }


    private void _invalidateRows(TableModelEvent event)
    {
      int start = event.getFirstRow();
      int end = event.getLastRow();
      PropertyModel model = (PropertyModel)event.getSource();

      for (int i = start; i <= end; i++)
      {
        // Map the source model's row to our row via the property ID:
        Object id = model.getPropertyID(i);

        _invalidateRow(_getRowIndex(id));
      }
    }


    private void _updateListeners(SelectionEvent event, boolean addListener)
    {
      SelectionModel sm = event.getSelectionModel();
      int start = event.getStartIndex();
      // end is exclusive.
      int end = start + event.getItemCount();

      for (int i = start; i < end; i++)
      {
        PropertyModel model = (PropertyModel)sm.getSelectedItem(i);

        if (addListener)
        {
          model.addTableModelListener(this);
          model.setLocale(getLocale());
        }
        else
        {
          model.removeTableModelListener(this);
        }
      }
    }
  }


  // Used to indicate that the corresponding cell is not
  // yet available (for the multiple testing use case):
  private static final Object _UNINITIALIZED_VALUE = new Object();


  // Used for generating our display label:
  private static final String _KEY_MULTIPLE = "MULTIPLE";

  // Used for retrieving localized error messages for when
  // setting a value on a target fails:
  private static final String _KEY_SHORT_ERROR = "SHORT_ERROR";
  private static final String _KEY_LONG_ERROR = "LONG_ERROR";


  private SelectionModel _selectionModel;

  // Flags on each row which indicate whether the property in
  // question is supported by all of the selected targets:
  private BitSet _commonProperties;

  private transient int          _valueColumnIndex;
  private transient int          _displayValueColumnIndex;
  private transient PropertyModel _primaryModel;
  private transient SelectionListenerImpl _listener;
  /**
   * Indexed [column][row]. Cells holding the sentinel are recomputed on the next read.
   */
  private transient Object[][]   _mergedValues;
  private transient Vector       _properties;
  private transient Object[]     _columnIDs;
  /**
   * _columnMap[target][merged column] holds that target's column index, or -1 if the target lacks
   * it.
   */
  private transient int[][]      _columnMap;
  private transient BitSet       _conflictFlags;
}
