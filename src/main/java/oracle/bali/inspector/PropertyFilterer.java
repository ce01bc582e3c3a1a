/*
 * Presents a PropertyModel as a table that hides rows matching per-column filter values, keeps the
 * rest in model order, sorts them by display name, or lays them out in collapsible group sections,
 * and shows the rows of expanded drillable properties under their parent. Each table row is
 * translated through two lazily built index maps: a filtered map over the wrapped model, then a
 * sorted or grouped map chosen by the sort mode. Sub-rows come from a cached child filterer per
 * property ID that carries this one's filter settings. Model events, child changes and any change
 * of filter, mode or expansion clear the maps and are re-fired in table terms.
 */
package oracle.bali.inspector;

import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import oracle.bali.share.sort.Sort;
import oracle.bali.share.sort.StringComparator;
import oracle.bali.share.util.IntegerUtils;

/**
 * Listens to the wrapped model itself; tableChanged at the end routes each event to column, row or
 * cell handling.
 */
class PropertyFilterer extends PropertyModel implements TableModelListener
{
  /**
   * Attached to every cached child filterer; a change there alters how many sub-rows this table
   * shows, so the whole row mapping is dropped and a structure change is fired instead of
   * translating the child's row numbers.
   */
  private class DrillDSListen implements TableModelListener
  {
    public void tableChanged(TableModelEvent event)
    {
      PropertyFilterer.this._invalidateRowMapping();
      PropertyFilterer.this._invalidateModel();
    }
  }

  public static final int SORT_MODE_NONE = 0;
  public static final int SORT_MODE_ALPHABETIZED = 1;
  public static final int SORT_MODE_CATEGORIZED = 2;
  /**
   * Filters are three parallel arrays indexed alike: a column key, the value that hides a row, and
   * the value used when a cell holds the "" marker. By default a row is hidden if its editor
   * factory is null, it is not writable, or it is not readable.
   */
  private static final Object[] _FILTERED_COLUMNS = { COLUMN_EDITOR_FACTORY, COLUMN_IS_WRITABLE, COLUMN_IS_READABLE };

  private static final Object[] _FILTERED_VALUES = { null, Boolean.FALSE, Boolean.FALSE };
  private static final Object[] _COLUMN_DEFAULTS = { null, Boolean.TRUE, Boolean.TRUE };
  /**
   * One listener instance is shared by all child filterers so that _clearModelCache can detach it
   * again.
   */
  private transient TableModelListener _drilledModelListener = new DrillDSListen();

  private PropertyInspector _inspector;
  /**
   * Positions of the display-name, level and drillable columns in this table, looked up again
   * whenever the columns change.
   */
  private transient int _nameColumnIndex;
  private transient int _levelColumnIndex;
  private transient int _drillableColumnIndex;
  /**
   * Positions of the filter columns in the wrapped model, parallel to _filteredColumns, with -1
   * for a column the model lacks; null means they must be looked up again.
   */
  private transient int[] _filteredIndices;
  private Object[] _filteredValues;
  private Object[] _filteredColumns;
  private Object[] _filteredDefaults;
  /**
   * When true, rows for which the wrapped model's isPropertyCommon is false are hidden whatever
   * the filters say.
   */
  private boolean _useIntersection = false;
  private PropertyModel _filteredModel;
  private boolean _readOnlyIncluded = false;
  private boolean _writeOnlyIncluded = false;
  private int _sortMode = SORT_MODE_CATEGORIZED;

  /**
   * Maps a property ID to its cached child filterer, and separately to a Boolean expansion flag;
   * the flags outlive the cached filterers, so a rebuilt child is shown expanded again.
   */
  private transient Hashtable _propertyModels = new Hashtable();
  private transient Hashtable _isModelExpanded = new Hashtable();
  /**
   * Every group seen so far, in order of first appearance; a group's index here is also its bit in
   * _isGroupExpanded and its header code -index - 1, so entries are only appended.
   */
  private transient Vector _groups = new Vector();
  private transient BitSet _isGroupExpanded = new BitSet();

  // In the grouped mapping a negative entry -n - 1 stands for the header row of group n
  private transient int[] _groupedNewToOld;
  /**
   * Old-to-new arrays map a wrapped-model row to a table row; in the sorted and grouped ones,
   * hidden rows and rows in collapsed groups hold -1.
   */
  private transient int[] _groupedOldToNew;
  private transient int[] _sortedNewToOld;
  private transient int[] _sortedOldToNew;
  /**
   * Filtered mapping: new-to-old holds the model row for each visible row, repeating a parent's
   * row once per inlined sub-row. A filtered-out row's old-to-new entry holds the position of the
   * last visible entry above it, or -1 if there is none.
   */
  private transient int[] _filteredNewToOld;
  private transient int[] _filteredOldToNew;
  /**
   * Whether members inside each group are sorted by display name in categorized mode.
   */
  private boolean _alphabetize;

  /**
   * Registers with the model at once; dispose removes that registration.
   */
  protected PropertyFilterer(PropertyModel model, PropertyInspector inspector)
  {
    if (model == null)
      throw new IllegalArgumentException();
    // The filters start from copies of the static defaults, because _setFilterValue writes into
    // these arrays in place and would otherwise change the defaults of every instance.
    this._filteredColumns = _FILTERED_COLUMNS.clone();
    this._filteredValues = _FILTERED_VALUES.clone();
    this._filteredDefaults = _COLUMN_DEFAULTS.clone();
    this._filteredModel = model;
    this._inspector = inspector;
    model.addTableModelListener(this);
    // These lookups go through this table's own columns, which include the appended level column.
    this._nameColumnIndex = getColumnIndex(COLUMN_DISPLAY_NAME);
    this._levelColumnIndex = getColumnIndex(COLUMN_LEVEL);
    this._drillableColumnIndex = getColumnIndex(COLUMN_IS_DRILLABLE);
  }

  Object[] __getFilteredColumns() {
    return this._filteredColumns; }

  Object[] __getFilteredDefaults() {
    return this._filteredDefaults; }

  Object[] __getFilteredValues() {
    return this._filteredValues;
  }
  /**
   * Walks every model row once; a row survives if no active filter matches it, and each surviving
   * row of an expanded property is followed by one entry per row of its child filterer. Example:
   * rows 0 to 3, row 1 filtered out, row 0 expanded with two sub-rows, gives new-to-old
   * [0,0,0,2,3] and old-to-new [0,2,3,4].
   */
  private synchronized void _buildFilteredMappings() {
    PropertyModel model = this._filteredModel;
    boolean useIntersection = this._useIntersection;
    int rowCount = model.getRowCount();
    int[] oldToNew = new int[rowCount];
    IntVector newToOld = new IntVector(rowCount);
    int[] filterColumns = _getFilteredIndices();
    int filterCount = filterColumns.length;
    // newRow is the index of the last entry added, so it starts before the first row.
    int newRow = -1;
    int idColumn = model.getColumnIndex(COLUMN_ID);

    for (int row = 0; row < rowCount; row++) {
      boolean included = true;
      // The else below pairs with this if: under intersection, a row not common to all targets is
      // hidden without checking any filter.
      if ((!useIntersection) || (model.isPropertyCommon(row)))
        for (int filter = 0; filter < filterCount; filter++) {
          if (filterColumns[filter] == -1) {
            continue;
          }
          Object filterValue = this._filteredValues[filter];
          // A filter set to the "" marker is off.
          if (filterValue == "")
            continue;
          // A null filter value matches only a null cell, through the identity test below.
          Object value = model.getValueAt(row, filterColumns[filter]);

          // The default takes the place of a "" cell, so with the TRUE defaults such a row passes
          // the writable and readable filters.
          if (value == "") {
            value = this._filteredDefaults[filter];
          }
          // a row whose value matches a filter value is hidden
          if ((value == filterValue) || ((filterValue != null) && (filterValue.equals(value)))) {
            included = false;
            break;
          }
        }
      else {
        included = false;
      }
      if (included)
      {
        newRow++;
        newToOld.addElement(row);
        oldToNew[row] = newRow;

        // Without an ID column no property can be expanded, so no sub-rows are inlined.
        if (idColumn != -1) {
          Object propertyID = model.getValueAt(row, idColumn);
          if ((propertyID != null) && (propertyID != "")) {
            // Sub-rows are inlined only while this ID's flag is TRUE; calling _getDrilledModel
            // here may create and cache the child filterer.
            Boolean expanded = (Boolean)this._isModelExpanded.get(propertyID);
            if ((expanded != null) && (expanded.booleanValue())) {
              AbstractTableModel drilledModel = _getDrilledModel(propertyID, row);
              if (drilledModel != null) {
                int drilledRowCount = drilledModel.getRowCount();
                int parentRow = row;
                // drilled rows map back to the row of their parent property
                for (int i = 0; i < drilledRowCount; i++) {
                  newToOld.addElement(parentRow);
                  newRow++;
                }
              }
            }
          }
        }
      }
      else {
        // A hidden row keeps the last assigned position, which lets _fireRowEvent detect that a
        // range starts on a hidden row.
        oldToNew[row] = newRow;
      }
    }

    // The IntVector grew one entry at a time; its contents are copied into an exact-size array.
    int[] newToOldArray = new int[newToOld.size()];
    newToOld.copyInto(newToOldArray);
    this._filteredNewToOld = newToOldArray;
    this._filteredOldToNew = oldToNew;
  }

  /**
   * Buckets filtered entries by the wrapped model's group value and lays out each non-empty group
   * as a header entry followed, if expanded, by its members. Example: group 0 expanded with
   * filtered entries 0 and 1, group 1 collapsed with three entries, gives four rows [-1, 0, 1,
   * -2]; the member entries are then turned into model rows. Without a group column the filtered
   * mapping is used as it is.
   */
  private synchronized void _buildGroupedMappings()
  {
    PropertyModel model = this._filteredModel;
    int[] filteredNewToOld = _getFilteredNewToOldMapping();
    int groupColumn = model.getColumnIndex(COLUMN_GROUP);

    if (groupColumn != -1)
    {
      int filteredCount = filteredNewToOld.length;

      Hashtable groupIndices = new Hashtable(13);
      Vector groupMembers = new Vector();
      Vector groups = this._groups;

      int knownGroupCount = this._groups.size();

      // Known groups keep their earlier indices so their expansion bits stay with the same group
      // across rebuilds; a known group with no rows now gets an empty bucket and no header.
      for (int i = 0; i < knownGroupCount; i++) {
        groupIndices.put(groups.elementAt(i), IntegerUtils.getInteger(i));
        groupMembers.addElement(new IntVector());
      }

      int groupCount = knownGroupCount;

      BitSet expandedGroups = this._isGroupExpanded;

      for (int i = 0; i < filteredCount; i++) {
        // Sub-rows carry their parent's model row, so they read the parent's group and land in its
        // bucket.
        Object group = model.getValueAt(filteredNewToOld[i], groupColumn);
        Integer groupIndex = (Integer)groupIndices.get(group);
        IntVector members;

        if (groupIndex == null)
        {
          groupIndices.put(group, IntegerUtils.getInteger(groupCount));
          members = new IntVector();
          groupMembers.addElement(members);
          groups.addElement(group);

          // A group seen for the first time starts expanded.
          expandedGroups.set(groupCount);

          groupCount++;
        } else {
          members = (IntVector)groupMembers.elementAt(groupIndex.intValue());
        }

        members.addElement(i);
      }

      // This first pass only counts rows so the array can be sized exactly: one header per
      // non-empty group, plus its members if it is expanded.
      int rowCount = 0;

      for (int i = 0; i < groupCount; i++) {
        int size = ((IntVector)groupMembers.elementAt(i)).size();
        if (size > 0) {
          rowCount++;
          if (expandedGroups.get(i)) {
            rowCount += size;
          }
        }
      }
      int[] newToOld = new int[rowCount];
      int row = 0;

      int nameColumn = getColumnIndex(COLUMN_DISPLAY_NAME);

      for (int i = 0; i < groupCount; i++) {
        IntVector members = (IntVector)groupMembers.elementAt(i);
        // Sorting rewrites the bucket's filtered indices in name order before they are copied out.
        if (isAlphabetizeGroupProperties()) {
          _sortPropertiesInGroup(members, nameColumn, filteredNewToOld);
        }
        int size = members.size();
        if (size > 0) {
          // Group i is encoded as -i - 1, so group 0 becomes -1 and never collides with filtered
          // index 0.
          newToOld[row] = -i - 1;
          row++;
          if (expandedGroups.get(i)) {
            for (int j = 0; j < size; j++) {
              newToOld[row] = members.elementAt(j);
              row++;
            }
          }
        }
      }

      // Built while the entries are still filtered indices, which is what
      // _buildReorderOldToNewMapping expects; only afterwards are they replaced by model rows,
      // headers staying negative.
      this._groupedOldToNew = _buildReorderOldToNewMapping(newToOld);

      for (int i = 0; i < rowCount; i++) {
        int filteredIndex = newToOld[i];
        if (filteredIndex >= 0)
          newToOld[i] = filteredNewToOld[filteredIndex];
      }
      this._groupedNewToOld = newToOld;
    } else {
      // Sharing the filtered arrays makes the identity test in _fireRowEvent treat this case like
      // no reordering.
      this._groupedOldToNew = _getFilteredOldToNewMapping();
      this._groupedNewToOld = filteredNewToOld;
    }
  }

  /**
   * Inverts a reordered list of filtered indices into an array sized to the model's rows, leaving
   * -1 for rows not shown and skipping negative header entries. A parent and its inlined sub-rows
   * share one model row and the later position overwrites the earlier, so the result points at the
   * last sub-row; callers subtract _getDrillDown to step back to the parent.
   */
  private int[] _buildReorderOldToNewMapping(int[] newToOld)
  {
    int length = _getFilteredOldToNewMapping().length;
    int[] oldToNew = new int[length];
    for (int i = 0; i < length; i++)
      oldToNew[i] = -1;
    int count = newToOld.length;
    int[] filteredNewToOld = _getFilteredNewToOldMapping();

    for (int i = 0; i < count; i++)
    {
      int filteredIndex = newToOld[i];
      if (filteredIndex >= 0)
        oldToNew[filteredNewToOld[filteredIndex]] = i;
    }
    return oldToNew;
  }

  /**
   * Sorts the filtered entries by display name with a Collator for the model's locale.
   * indirectQSort's result is used as filtered indices in sorted order; it is inverted first and
   * then rewritten in place into model rows. Without a name column the filtered arrays themselves
   * are reused.
   */
  private synchronized void _buildSortedMappings()
  {
    int[] filteredNewToOld = _getFilteredNewToOldMapping();
    int length = filteredNewToOld.length;
    Object[] names = new Object[length];
    PropertyModel model = this._filteredModel;
    int nameColumn = model.getColumnIndex(COLUMN_DISPLAY_NAME);
    if (nameColumn != -1)
    {
      for (int i = 0; i < length; i++)
        names[i] = model.getValueAt(filteredNewToOld[i], nameColumn);
      int[] sorted = Sort.indirectQSort(names, length, new StringComparator(Collator.getInstance(getLocale())));

      this._sortedOldToNew = _buildReorderOldToNewMapping(sorted);

      for (int i = 0; i < length; i++) {
        int filteredIndex = sorted[i];

        sorted[i] = filteredNewToOld[filteredIndex];
      }
      this._sortedNewToOld = sorted;
    } else {
      this._sortedOldToNew = _getFilteredOldToNewMapping();
      this._sortedNewToOld = filteredNewToOld;
    }
  }

  /**
   * Drops cached child filterers and detaches the shared listener from each; the expansion flags
   * in _isModelExpanded are kept. A non-negative first row limits this to the event's rows,
   * clamped to the current row count because an open-ended range reports Integer.MAX_VALUE as its
   * last row; otherwise the whole cache is emptied.
   */
  private void _clearModelCache(TableModelEvent event)
  {
    int firstRow = event.getFirstRow();
    Hashtable propertyModels = this._propertyModels;

    if (firstRow >= 0) {
      int lastRow = event.getLastRow();
      if (lastRow >= this._filteredModel.getRowCount()) {
        lastRow = this._filteredModel.getRowCount() - 1;
      }
      for (int row = firstRow; row <= lastRow; row++) {
        Object propertyID = this._filteredModel.getPropertyID(row);
        if ((propertyID != null) && (propertyID != "")) {
          PropertyModel drilledModel = (PropertyModel)propertyModels.remove(propertyID);

          if (drilledModel != null)
            drilledModel.removeTableModelListener(this._drilledModelListener);
        }
      }
    }
    else {
      Enumeration keys = propertyModels.keys();
      if (keys != null)
        while (keys.hasMoreElements())
        {
          PropertyModel drilledModel = (PropertyModel)propertyModels.remove(keys.nextElement());

          drilledModel.removeTableModelListener(this._drilledModelListener);
        }
    }
  }

  /**
   * Clears the cached filter column positions, looks up the name, level and drillable columns
   * again, and fires a structure change.
   */
  private void _columnsAdded(TableModelEvent event)
  {
    this._filteredIndices = null;
    this._nameColumnIndex = getColumnIndex(COLUMN_DISPLAY_NAME);
    this._levelColumnIndex = getColumnIndex(COLUMN_LEVEL);
    this._drillableColumnIndex = getColumnIndex(COLUMN_IS_DRILLABLE);

    _invalidateModel();
  }

  private void _columnsRemoved(TableModelEvent event)
  {
    this._filteredIndices = null;
    this._nameColumnIndex = getColumnIndex(COLUMN_DISPLAY_NAME);
    this._levelColumnIndex = getColumnIndex(COLUMN_LEVEL);
    this._drillableColumnIndex = getColumnIndex(COLUMN_IS_DRILLABLE);
    int modelColumn = getColumnIndex(COLUMN_MODEL);

    // With no model column left no property can be drilled, so every cached child and expansion
    // flag is dropped.
    if (modelColumn == -1)
    {
      this._propertyModels.clear();
      this._isModelExpanded.clear();
    }

    _invalidateModel();
  }

  /**
   * Translates an inserted or updated model row range into table rows and fires it. Example: with
   * new-to-old [0,0,0,2,3] and old-to-new [0,2,3,4], rows 1 to 2 give first 2, whose entry 0 is
   * not row 1, so first becomes 3 and the count is 1. Under sorting or grouping a single row is
   * relocated directly; a wider partial range is not one contiguous block there, so an update
   * covers the whole table and an insertion rebuilds everything.
   */
  private void _fireRowEvent(TableModelEvent event)
  {
    int firstRow = event.getFirstRow();
    int lastRow = event.getLastRow();
    if (lastRow >= this._filteredModel.getRowCount())
    {
      lastRow = this._filteredModel.getRowCount() - 1;
    }

    // The callers clear the maps first, so this lookup rebuilds them from the model's current
    // rows.
    int[] filteredOldToNew = _getFilteredOldToNewMapping();
    int lastNewRow = filteredOldToNew[lastRow];
    int firstNewRow = filteredOldToNew[firstRow];

    if (firstNewRow == -1) {
      firstNewRow = 0;
    } else {
      int[] filteredNewToOld = _getFilteredNewToOldMapping();

      // the first row itself was filtered out, so start after its predecessor
      if (filteredNewToOld[firstNewRow] != firstRow) {
        firstNewRow++;
      }
    }

    // A count of zero or less means every row in the range is hidden, and nothing is fired.
    int count = lastNewRow - firstNewRow + 1;

    if (count > 0) {
      int type = event.getType();
      int[] reorderedOldToNew = _getReorderedOldToNew();

      // Identity test: in SORT_MODE_NONE, and when sorting or grouping has no column to work from,
      // the reordered mapping is the filtered array itself, so positions need no translation.
      if (reorderedOldToNew != filteredOldToNew) {
        if (count == 1) {
          firstNewRow = reorderedOldToNew[firstRow];
        } else {
          int rowCount = getRowCount();
          if (count != rowCount)
            if (type == TableModelEvent.UPDATE) {
              firstNewRow = 0;
              count = rowCount;
            } else {
              _updateFilteredRows();
              return;
            }
        }
      }
      if (count == 0) {
        return;
      }
      int lastFired = firstNewRow + count - 1;

      if (event.getType() == TableModelEvent.UPDATE)
        fireTableRowsUpdated(firstNewRow, lastFired);
      else
        fireTableRowsInserted(firstNewRow, lastFired);
    }
  }

  // Counts how many rows before the given one map to the same model row
  private int _getDrillDown(int[] newToOld, int row)
  {
    // Zero means a top-level row or a group header; n above zero means the row is row n - 1 of the
    // parent's child filterer. Example: in [0,0,0,2], row 2 gives 2, which is the child's row 1.
    int depth = 0;

    int modelRow = newToOld[row];

    for (int i = row; i > 0; i--) {
      if (newToOld[i - 1] != modelRow) {
        break;
      }
      depth++;
    }

    return depth;
  }

  /**
   * Returns the cached child filterer for the ID, or creates one on first use from the wrapped
   * model's getPropertyModel for that row. When the row has no sub-model it returns null and
   * caches nothing, so the lookup is repeated on the next call.
   */
  private PropertyModel _getDrilledModel(Object propertyID, int row)
  {
    PropertyModel drilledModel = (PropertyModel)this._propertyModels.get(propertyID);

    if (drilledModel == null)
    {
      drilledModel = this._filteredModel.getPropertyModel(row);

      if (drilledModel != null)
      {
        // Each drilled model is wrapped in its own filterer with this one's filters and include
        // flags. SORT_MODE_NONE keeps sub-properties in model order and gives them no group header
        // rows, so the null inspector is never reached from a header-row expansion.
        PropertyFilterer filterer = new PropertyFilterer(drilledModel, null);

        // setFilterInfo copies the arrays, so the child does not see later in-place changes made
        // here; include-flag and column-filter changes are pushed to the cached children
        // explicitly instead.
        filterer.setFilterInfo(this._filteredColumns, this._filteredValues, this._filteredDefaults);

        filterer.setWriteOnlyIncluded(getWriteOnlyIncluded());
        filterer.setReadOnlyIncluded(getReadOnlyIncluded());
        filterer.setSortMode(SORT_MODE_NONE);

        drilledModel = filterer;

        // Listening before caching means any later change in the child rebuilds this table's rows.
        drilledModel.addTableModelListener(this._drilledModelListener);

        this._propertyModels.put(propertyID, drilledModel);
      }
    }
    return drilledModel;
  }

  /**
   * Filter columns are matched by identity, so callers must pass the same key object that was
   * registered.
   */
  private int _getFilterIndex(Object column) {
    for (int i = 0; i < this._filteredColumns.length; i++)
    {
      if (column == this._filteredColumns[i])
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Cached until a column change or a filter-column change sets it back to null.
   */
  private int[] _getFilteredIndices()
  {
    if (this._filteredIndices == null) {
      PropertyModel model = this._filteredModel;
      Object[] columns = this._filteredColumns;
      int length = columns.length;
      int[] indices = new int[length];

      for (int i = 0; i < length; i++) {
        indices[i] = model.getColumnIndex(columns[i]);
      }

      this._filteredIndices = indices;
    }
    return this._filteredIndices;
  }

  private int[] _getFilteredNewToOldMapping()
  {
    if (this._filteredNewToOld == null) {
      _buildFilteredMappings();
    }
    return this._filteredNewToOld;
  }

  private int[] _getFilteredOldToNewMapping()
  {
    if (this._filteredOldToNew == null) {
      _buildFilteredMappings();
    }
    return this._filteredOldToNew;
  }

  /**
   * Each mode's map is built lazily on first use; setSortMode accepts only the three modes, so the
   * null fall-through is not reached.
   */
  private int[] _getReorderedNewToOld()
  {
    switch (this._sortMode) {
    case SORT_MODE_NONE:
      return _getFilteredNewToOldMapping();
    case SORT_MODE_ALPHABETIZED:
      if (this._sortedNewToOld == null) {
        _buildSortedMappings();
      }

      return this._sortedNewToOld;
    case SORT_MODE_CATEGORIZED:
      if (this._groupedNewToOld == null) {
        _buildGroupedMappings();
      }
      return this._groupedNewToOld;
    }
    return null;
  }

  private int[] _getReorderedOldToNew()
  {
    switch (this._sortMode) {
    case SORT_MODE_NONE:
      return _getFilteredOldToNewMapping();
    case SORT_MODE_ALPHABETIZED:
      if (this._sortedOldToNew == null) {
        _buildSortedMappings();
      }

      return this._sortedOldToNew;
    case SORT_MODE_CATEGORIZED:
      if (this._groupedOldToNew == null) {
        _buildGroupedMappings();
      }
      return this._groupedOldToNew;
    }
    return null;
  }

  /**
   * Handles an update to cells over a row range. For each model row still visible, the reordered
   * position is stepped back by its drill depth to the parent's row, because reordered old-to-new
   * arrays point at a parent's last sub-row, and a cell update is fired there.
   */
  private void _invalidateCells(TableModelEvent event)
  {
    int column = event.getColumn();
    int columnCount = event.getColumn() == TableModelEvent.ALL_COLUMNS ? getColumnCount() : 1;

    // A changed filter or group cell can hide, show or move rows, so the table is told that its
    // rows changed.
    if (_invalidateColumns(column, columnCount)) {
      _invalidateRowMapping();
      _invalidateModel();
    }
    // A change to the model column may bring other sub-models, so the cached children for these
    // rows are dropped.
    if (_isModelColumnInvalid(event)) {
      _clearModelCache(event);
    }
    // Read after any invalidation above, so they reflect the current filters and groups.
    int[] oldToNew = _getReorderedOldToNew();
    int[] newToOld = _getReorderedNewToOld();

    int endColumn = column + columnCount;
    int firstRow = event.getFirstRow();
    int lastRow = event.getLastRow();

    for (int row = firstRow; row <= lastRow; row++) {
      int newRow = oldToNew[row];

      if (newRow != -1)
        newRow -= _getDrillDown(newToOld, newRow);
      for (int c = column; c < endColumn; c++)
        if (newRow != -1)
          fireTableCellUpdated(newRow, c);
    }
  }

  /**
   * True when the column range covers the group column or the column of any active filter; a
   * filter set to the "" marker does not count.
   */
  private boolean _invalidateColumns(int firstColumn, int columnCount)
  {
    int lastColumn = firstColumn + columnCount - 1;
    int groupColumn = getColumnIndex(COLUMN_GROUP);
    if ((groupColumn >= firstColumn) && (groupColumn <= lastColumn)) {
      return true;
    }
    int[] filterColumns = _getFilteredIndices();
    for (int i = 0, length = filterColumns.length; i < length; i++) {
      int filterColumn = filterColumns[i];
      if ((this._filteredValues[i] != "") && (filterColumn >= firstColumn) && (filterColumn <= lastColumn)) {
        return true;
      }
    }
    return false;
  }

  /**
   * A header-row event is a structure change: the model's columns may be others now, so their
   * cached positions and the rows are looked up again and a structure change is fired.
   */
  private void _invalidateColumns(TableModelEvent event) {
    _invalidateRowMapping();
    if (_isModelColumnInvalid(event)) {
      _clearModelCache(event);
    }
    _columnsAdded(event);
  }

  private synchronized void _invalidateGroupedMapping() {
    this._groupedNewToOld = null;
    this._groupedOldToNew = null;
  }

  /**
   * Listeners are told that the whole structure changed rather than given row ranges.
   */
  private void _invalidateModel() {
    fireTableStructureChanged();
  }

  /**
   * Clearing the filtered maps also clears the sorted and grouped ones, since both are built from
   * the filtered arrays.
   */
  private synchronized void _invalidateRowMapping() {
    this._filteredNewToOld = null;
    this._filteredOldToNew = null;

    _invalidateSortedMapping();
    _invalidateGroupedMapping();
  }

  /**
   * The rows' sub-models may be stale, so their cached children are dropped before the range is
   * re-fired.
   */
  private void _invalidateRows(TableModelEvent event) {
    _invalidateRowMapping();
    _clearModelCache(event);
    _fireRowEvent(event);
  }

  private synchronized void _invalidateSortedMapping() {
    this._sortedNewToOld = null;
    this._sortedOldToNew = null;
  }

  private boolean _isModelColumnInvalid(TableModelEvent event) {
    int column = event.getColumn();
    return (column == getColumnIndex(COLUMN_MODEL)) || (column == TableModelEvent.ALL_COLUMNS);
  }

  private void _rowsAdded(TableModelEvent event) {
    _invalidateRowMapping();
    _fireRowEvent(event);
  }

  /**
   * Fires a deletion or insertion sized by the difference in row count before and after the
   * rebuild, anchored at row 0. Example: 10 rows before and 7 after fires rows 0 to 2 as deleted.
   */
  private void _rowsRemoved(TableModelEvent event) {
    // The old count has to be read before the maps are cleared.
    int oldRowCount = _getReorderedNewToOld().length;

    _invalidateRowMapping();

    int removed = oldRowCount - _getReorderedNewToOld().length;

    if (removed > 0)
      fireTableRowsDeleted(0, removed - 1);
    else if (removed < 0)
      fireTableRowsInserted(0, -removed - 1);
  }

  /**
   * Changes only a filter column that is already registered, writing into the arrays in place; an
   * unknown column is ignored.
   */
  private void _setFilterValue(Object column, Object value) {
    int index = _getFilterIndex(column);
    if ((index != -1) && (value != this._filteredValues[index]))
    {
      this._filteredValues[index] = value;
      _updateFilteredRows();
    }
  }
  /**
   * members holds filtered indices; their names are read through the model rows, sorted with the
   * locale's Collator, and the bucket is rewritten in that order. The copy in memberIndices is
   * needed because setElementAt overwrites the bucket while the old order is still being read.
   */
  private void _sortPropertiesInGroup(IntVector members, int column, int[] filteredNewToOld) {
    int size = members.size();

    int[] memberIndices = new int[size];

    members.copyInto(memberIndices);

    Object[] names = new Object[size];

    for (int i = 0; i < size; i++) {
      int modelRow = filteredNewToOld[memberIndices[i]];

      names[i] = this._filteredModel.getValueAt(modelRow, column);
    }

    int[] sorted = Sort.indirectQSort(names, size, new StringComparator(Collator.getInstance(getLocale())));

    for (int i = 0; i < size; i++)
      members.setElementAt(memberIndices[sorted[i]], i);
  }

  /**
   * Used after any filter, intersection or alphabetizing change.
   */
  private void _updateFilteredRows()
  {
    _invalidateRowMapping();
    _invalidateModel();
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    this._filteredModel.addPropertyChangeListener(listener);
  }

  /**
   * Detaches only from the wrapped model; cached child filterers keep their own registrations.
   */
  public void dispose() {
    this._filteredModel.removeTableModelListener(this);
  }

  /**
   * One more than the wrapped model's columns, for the level column that getColumnMapping appends.
   */
  public int getColumnCount() {
    return this._filteredModel.getColumnMapping().length + 1;
  }

  /**
   * Copies the wrapped model's column keys and appends COLUMN_LEVEL, whose values getValueAt
   * computes instead of reading them from the model.
   */
  public Object[] getColumnMapping()
  {
    Object[] modelMapping = this._filteredModel.getColumnMapping();
    int length = modelMapping.length;
    Object[] mapping = new Object[length + 1];

    System.arraycopy(modelMapping, 0, mapping, 0, length);

    mapping[length] = COLUMN_LEVEL;

    return mapping;
  }

  /**
   * Collects the groups whose bits are set, in index order, and returns null rather than an empty
   * array when none are. The loop runs over the BitSet's capacity, but bits are only ever set at
   * indices of known groups.
   */
  public PropertyGroup[] getExpandedGroups() {
    BitSet expandedGroups = this._isGroupExpanded;
    Vector expanded = new Vector();

    for (int i = 0; i < expandedGroups.size(); i++) {
      if (expandedGroups.get(i)) {
        expanded.addElement(this._groups.elementAt(i));
      }
    }
    PropertyGroup[] groups = null;
    int size = expanded.size();

    if (size != 0) {
      groups = new PropertyGroup[size];
      expanded.copyInto(groups);
    }
    return groups;
  }

  /**
   * A header row reports its group bit; a top-level row reports its stored flag only if the model
   * calls it drillable and it has a property ID; a sub-row asks its child filterer about the
   * matching child row, so nested rows are answered recursively.
   */
  public boolean getExpansionState(int row) {
    int[] newToOld = _getReorderedNewToOld();
    int modelRow = newToOld[row];

    if (modelRow < 0)
    {
      return this._isGroupExpanded.get(-modelRow - 1);
    }

    int drillDown = _getDrillDown(newToOld, row);

    if (drillDown == 0) {
      if (this._filteredModel.isPropertyDrillable(modelRow)) {
        Object propertyID = this._filteredModel.getPropertyID(modelRow);
        if (propertyID != "")
        {
          Boolean expanded = (Boolean)this._isModelExpanded.get(propertyID);
          return (expanded != null) && (expanded.booleanValue());
        }
      }
    } else {
      Object propertyID = this._filteredModel.getPropertyID(modelRow);
      if (propertyID != "")
      {
        PropertyFilterer filterer = (PropertyFilterer)_getDrilledModel(propertyID, modelRow);
        return filterer.getExpansionState(drillDown - 1);
      }
    }
    return false;
  }

  /**
   * This getter and getFilterValue both return the "" marker for a column that has no filter.
   */
  public Object getFilterDefaultValue(Object column)
  {
    int index = _getFilterIndex(column);
    return index == -1 ? "" : this._filteredDefaults[index];
  }

  public Object getFilterValue(Object column)
  {
    int index = _getFilterIndex(column);
    return index == -1 ? "" : this._filteredValues[index];
  }

  public PropertyModel getFilteredModel() {
    return this._filteredModel;
  }

  public Locale getLocale()
  {
    return this._filteredModel.getLocale();
  }

  /**
   * The result is a model row, the parent's row for an inlined sub-row, or -n - 1 for the header
   * of group n, which getPropertyGroupAtIndex accepts.
   */
  public int getModelIndex(int row)
  {
    return _getReorderedNewToOld()[row];
  }

  /**
   * Takes the negative code from getModelIndex: -1 gives group 0, and -2 gives group 1.
   */
  public PropertyGroup getPropertyGroupAtIndex(int index)
  {
    return (PropertyGroup)this._groups.elementAt(-index - 1);
  }

  public boolean getReadOnlyIncluded()
  {
    return this._readOnlyIncluded;
  }

  /**
   * The first row-count query builds the reordered map, and with it the filtering, sorting or
   * grouping.
   */
  public int getRowCount()
  {
    return _getReorderedNewToOld().length;
  }

  public String getTargetDisplayName() {
    return this._filteredModel.getTargetDisplayName();
  }

  public boolean getUseIntersection() {
    return this._useIntersection;
  }

  /**
   * A top-level row reads the wrapped model, except that its level is 1 and its drillable flag is
   * TRUE only if its child filterer keeps at least one row after filtering. A sub-row reads row
   * drillDown - 1 of the child filterer and adds 1 to the child's level, so a direct child reports
   * 2 and a grandchild 3. A group header gives level 0, its localized name in the name column, and
   * null elsewhere.
   */
  public Object getValueAt(int row, int column)
  {
    boolean isLevelColumn = this._levelColumnIndex == column;
    boolean isDrillableColumn = this._drillableColumnIndex == column;
    int[] newToOld = _getReorderedNewToOld();
    int modelRow = newToOld[row];

    if (modelRow >= 0)
    {
      int level = 1;
      int drillDown = _getDrillDown(newToOld, row);
      if (drillDown == 0) {
        if (isLevelColumn) {
          return IntegerUtils.getInteger(level);
        }

        Object value = this._filteredModel.getValueAt(modelRow, column);

        // Building the child filterer here caches it, so later reads and expansions reuse it.
        if ((isDrillableColumn) && (Boolean.TRUE.equals(value))) {
          Object propertyID = this._filteredModel.getPropertyID(modelRow);
          if (propertyID != "")
          {
            PropertyFilterer filterer = (PropertyFilterer)_getDrilledModel(propertyID, modelRow);
            return filterer.getRowCount() > 0 ? Boolean.TRUE : Boolean.FALSE;
          }
        }

        return value;
      }
      Object propertyID = this._filteredModel.getPropertyID(modelRow);
      if (propertyID != null) {
        if (propertyID != "") {
          drillDown--;
          PropertyModel drilledModel = _getDrilledModel(propertyID, modelRow);
          Object value = drilledModel.getValueAt(drillDown, column);
          if (isLevelColumn) {
            int drilledLevel = level;
            if (value instanceof Integer) {
              drilledLevel += ((Integer)value).intValue();
            }
            return IntegerUtils.getInteger(drilledLevel);
          }
          return value;
        }
      }
    }
    else {
      if (isLevelColumn)
        return IntegerUtils.getInteger(0);
      if (column == this._nameColumnIndex) {
        return ((PropertyGroup)this._groups.elementAt(-modelRow - 1)).getName(getLocale());
      }
    }

    return null;
  }

  public boolean getWriteOnlyIncluded() {
    return this._writeOnlyIncluded;
  }

  /**
   * Passes the invalidation on to every cached child filterer, which reaches nested children
   * recursively.
   */
  public void invalidateValueData()
  {
    this._filteredModel.invalidateValueData();

    Hashtable propertyModels = this._propertyModels;
    Enumeration keys = propertyModels.keys();
    if (keys != null)
      while (keys.hasMoreElements())
      {
        PropertyFilterer filterer = (PropertyFilterer)propertyModels.get(keys.nextElement());

        filterer.invalidateValueData();
      }
  }

  public boolean isAlphabetizeGroupProperties()
  {
    return this._alphabetize;
  }

  /**
   * Header rows report no conflict; an inlined sub-row is checked against its parent's model row.
   */
  public boolean isDataConflicting(int column, int row)
  {
    int modelRow = _getReorderedNewToOld()[row];

    if (modelRow >= 0)
    {
      return this._filteredModel.isDataConflicting(column, modelRow);
    }

    return false;
  }

  /**
   * Groups are matched by identity; a group that has never been seen reports false.
   */
  public boolean isGroupExpanded(PropertyGroup group)
  {
    Vector groups = this._groups;
    BitSet expandedGroups = this._isGroupExpanded;
    int size = groups.size();
    for (int i = 0; i < size; i++) {
      if (groups.elementAt(i) == group) {
        return expandedGroups.get(i);
      }
    }
    return false;
  }

  public boolean isPropertyCommon(int row)
  {
    return this._filteredModel.isPropertyCommon(row);
  }

  /**
   * Returns one of the SORT_MODE constants.
   */
  public int isSorted() {
    return this._sortMode;
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    this._filteredModel.removePropertyChangeListener(listener);
  }

  /**
   * The rows are rebuilt in any sort mode, although the flag is only read while grouping.
   */
  public void setAlphabetizeGroupProperties(boolean alphabetize) {
    if (this._alphabetize != alphabetize) {
      this._alphabetize = alphabetize;

      _updateFilteredRows();
    }
  }

  /**
   * Adds a new filter by growing the three parallel arrays by one, or replaces the value and
   * default of an existing filter, then pushes the same change into every cached child filterer
   * and rebuilds the rows. Growth allocates new arrays, so arrays returned earlier by the package
   * getters keep their old contents.
   */
  public void setColumnFilter(Object column, Object value, Object defaultValue) {
    int index = _getFilterIndex(column);
    if (index == -1) {
      int length = this._filteredColumns.length;
      Object[] columns = new Object[length + 1];
      System.arraycopy(this._filteredColumns, 0, columns, 0, length);
      columns[length] = column;
      this._filteredColumns = columns;
      Object[] values = new Object[length + 1];
      System.arraycopy(this._filteredValues, 0, values, 0, length);
      values[length] = value;
      this._filteredValues = values;
      Object[] defaults = new Object[length + 1];
      System.arraycopy(this._filteredDefaults, 0, defaults, 0, length);
      defaults[length] = defaultValue;
      this._filteredDefaults = defaults;
    } else {
      this._filteredValues[index] = value;
      this._filteredDefaults[index] = defaultValue;
    }
    // The filter columns' positions are looked up again for the new arrays.
    this._filteredIndices = null;

    Hashtable propertyModels = this._propertyModels;
    Enumeration keys = propertyModels.keys();
    if (keys != null)
      while (keys.hasMoreElements())
      {
        PropertyFilterer filterer = (PropertyFilterer)propertyModels.get(keys.nextElement());

        filterer.setColumnFilter(column, value, defaultValue);
      }
    _updateFilteredRows();
  }

  /**
   * Makes exactly the passed groups expanded among the known groups, matched by identity; passed
   * groups not seen yet are ignored. Only when some bit changes are the grouped maps dropped, a
   * structure change fired and the inspector told, with the old expanded groups and the passed
   * array.
   */
  public void setExpandedGroups(PropertyGroup[] groups)
  {
    PropertyGroup[] oldExpandedGroups = getExpandedGroups();
    BitSet expandedGroups = this._isGroupExpanded;
    Vector knownGroups = this._groups;
    boolean changed = false;
    int size = knownGroups.size();
    for (int k = 0; k < size; k++) {
      PropertyGroup group = (PropertyGroup)knownGroups.elementAt(k);
      boolean found = false;
      for (int i = 0; i < groups.length; i++) {
        PropertyGroup candidate = groups[i];
        if (candidate == group)
        {
          found = true;
          break;
        }
      }
      if (found) {
        if (!expandedGroups.get(k)) {
          expandedGroups.set(k);

          changed = true;
        }
      } else if (expandedGroups.get(k)) {
        expandedGroups.clear(k);

        changed = true;
      }
    }
    if (changed) {
      _invalidateGroupedMapping();
      _invalidateModel();

      this._inspector.firePropertyChange(PropertyInspector.PROPERTY_EXPANDED_GROUPS, oldExpandedGroups,
        groups);
    }
  }

  /**
   * Returns whether anything changed. A header row toggles its group; a top-level drillable row
   * flips its stored flag only when a child filterer exists for it; a sub-row forwards to its
   * child filterer and, if that changed, rebuilds this table too, because the number of inlined
   * rows comes from the child's row count.
   */
  public boolean setExpansionState(int row, boolean expanded) {
    int[] newToOld = _getReorderedNewToOld();
    int modelRow = newToOld[row];

    if (modelRow < 0) {
      int groupIndex = -modelRow - 1;

      BitSet expandedGroups = this._isGroupExpanded;
      if (expandedGroups.get(groupIndex) != expanded)
      {
        // Captured before the change so the property event carries both the old and the new set.
        PropertyGroup[] oldExpandedGroups = getExpandedGroups();

        // The bit and the grouped maps change together under the lock that the synchronized
        // builders take, so a rebuild does not run between the two steps.
        synchronized (this) {
          if (expanded)
            expandedGroups.set(groupIndex);
          else {
            expandedGroups.clear(groupIndex);
          }
          _invalidateGroupedMapping();
        }

        _invalidateModel();

        this._inspector.firePropertyChange(PropertyInspector.PROPERTY_EXPANDED_GROUPS, oldExpandedGroups,
          getExpandedGroups());

        return true;
      }
    }
    else {
      int drillDown = _getDrillDown(newToOld, row);
      if (drillDown == 0) {
        if (this._filteredModel.isPropertyDrillable(modelRow)) {
          Object propertyID = this._filteredModel.getPropertyID(modelRow);
          Boolean wasExpanded = (Boolean)this._isModelExpanded.get(propertyID);
          if (((wasExpanded != null) && (wasExpanded
            .booleanValue())) != expanded) {
            PropertyModel drilledModel = _getDrilledModel(propertyID, modelRow);
            if (drilledModel != null) {
              Boolean newState = expanded ? Boolean.TRUE : Boolean.FALSE;
              this._isModelExpanded.put(propertyID, newState);

              // Expanding changes which sub-rows are inlined, so the filtered maps are rebuilt as
              // well as the grouped ones.
              _invalidateRowMapping();
              _invalidateModel();

              return true;
            }
          }
        }
      } else {
        Object propertyID = this._filteredModel.getPropertyID(modelRow);
        if (propertyID != "")
        {
          PropertyFilterer filterer = (PropertyFilterer)_getDrilledModel(propertyID, modelRow);

          boolean changed = filterer.setExpansionState(drillDown - 1, expanded);

          if (changed)
          {
            _invalidateRowMapping();
            _invalidateModel();
          }

          return changed;
        }
      }
    }

    return false;
  }

  /**
   * Replaces the filters with copies of the given arrays, which must all have the same length,
   * then rebuilds the rows.
   */
  void setFilterInfo(Object[] columns, Object[] values, Object[] defaults)
  {
    int length = columns.length;
    this._filteredColumns = new Object[length];
    System.arraycopy(columns, 0, this._filteredColumns, 0, length);

    this._filteredValues = new Object[length];
    System.arraycopy(values, 0, this._filteredValues, 0, length);

    this._filteredDefaults = new Object[length];
    System.arraycopy(defaults, 0, this._filteredDefaults, 0, length);
    this._filteredIndices = null;

    _updateFilteredRows();
  }

  public void setFilteredModel(PropertyModel model) {
    if (this._filteredModel != model) {
      this._filteredModel.removeTableModelListener(this);
      this._filteredModel = model;
      model.addTableModelListener(this);
      // The new model's columns and rows are read as after a structure change of the old one.
      _invalidateColumns(new TableModelEvent(model, TableModelEvent.HEADER_ROW));
    }
  }

  /**
   * Acts only on a known group whose state differs; otherwise nothing is fired.
   */
  public void setGroupExpanded(PropertyGroup group, boolean expanded)
  {
    Vector groups = this._groups;
    BitSet expandedGroups = this._isGroupExpanded;
    int size = groups.size();
    for (int i = 0; i < size; i++) {
      if ((groups.elementAt(i) == group) && 
        (expandedGroups.get(i) != expanded)) {
        PropertyGroup[] oldExpandedGroups = getExpandedGroups();
        if (expanded)
          expandedGroups.set(i);
        else {
          expandedGroups.clear(i);
        }
        _invalidateGroupedMapping();

        _invalidateModel();

        this._inspector.firePropertyChange(PropertyInspector.PROPERTY_EXPANDED_GROUPS, oldExpandedGroups,
          getExpandedGroups());

        break;
      }
    }
  }

  public void setLocale(Locale locale)
  {
    this._filteredModel.setLocale(locale);
  }

  /**
   * Including read-only rows turns the writable filter off by setting it to the "" marker, and
   * excluding them sets FALSE again; cached children are given the new flag first.
   */
  public void setReadOnlyIncluded(boolean included) {
    if (this._readOnlyIncluded != included) {
      this._readOnlyIncluded = included;

      Hashtable propertyModels = this._propertyModels;
      Enumeration keys = propertyModels.keys();
      if (keys != null)
        while (keys.hasMoreElements())
        {
          PropertyFilterer filterer = (PropertyFilterer)propertyModels.get(keys.nextElement());

          filterer.setReadOnlyIncluded(this._readOnlyIncluded);
        }
      _setFilterValue(COLUMN_IS_WRITABLE, included ? "" : Boolean.FALSE);
    }
  }

  /**
   * Each mode keeps its own lazily built maps and every invalidation clears all of them, so
   * switching only needs a structure change; values outside the three modes are rejected.
   */
  public void setSortMode(int sortMode) {
    if (this._sortMode != sortMode) {
      if ((sortMode < SORT_MODE_NONE) || (sortMode > SORT_MODE_CATEGORIZED)) {
        throw new IllegalArgumentException();
      }

      this._sortMode = sortMode;

      _invalidateModel();
    }
  }

  public void setUseIntersection(boolean useIntersection) {
    if (useIntersection != this._useIntersection) {
      this._useIntersection = useIntersection;
      _updateFilteredRows();
    }
  }

  /**
   * Writes through to the wrapped model for a top-level row, or into row drillDown - 1 of the
   * child filterer for a sub-row; header rows are ignored.
   */
  public void setValueAt(Object value, int row, int column) {
    int[] newToOld = _getReorderedNewToOld();
    int modelRow = newToOld[row];
    int drillDown = _getDrillDown(newToOld, row);

    if (modelRow >= 0) {
      if (drillDown == 0)
        this._filteredModel.setValueAt(value, modelRow, column);
      else {
        Object propertyID = this._filteredModel.getPropertyID(modelRow);
        if ((propertyID != null) && 
          (propertyID != "")) {
          drillDown--;
          PropertyModel drilledModel = _getDrilledModel(propertyID, modelRow);
          drilledModel.setValueAt(value, drillDown, column);
        }
      }
    }
  }

  /**
   * Mirrors setReadOnlyIncluded with the readable filter: including write-only rows turns that
   * filter off.
   */
  public void setWriteOnlyIncluded(boolean included) {
    if (this._writeOnlyIncluded != included) {
      this._writeOnlyIncluded = included;

      Hashtable propertyModels = this._propertyModels;
      Enumeration keys = propertyModels.keys();
      if (keys != null)
        while (keys.hasMoreElements())
        {
          PropertyFilterer filterer = (PropertyFilterer)propertyModels.get(keys.nextElement());

          filterer.setWriteOnlyIncluded(this._writeOnlyIncluded);
        }
      _setFilterValue(COLUMN_IS_READABLE, included ? "" : Boolean.FALSE);
    }
  }

  /**
   * An update covering all columns over a row range is handled as a whole-row change; an update of
   * one column is handled as a cell change.
   */
  public void tableChanged(TableModelEvent event) {
    // The header row means a column or structure change.
    switch (event.getType()) {
    case TableModelEvent.UPDATE:
      if (event.getFirstRow() == TableModelEvent.HEADER_ROW)
        _invalidateColumns(event);
      else if (event.getColumn() == TableModelEvent.ALL_COLUMNS)
        _invalidateRows(event);
      else
        _invalidateCells(event);
      break;
    case TableModelEvent.INSERT:
      if (event.getFirstRow() == TableModelEvent.HEADER_ROW)
        _columnsAdded(event);
      else
        _rowsAdded(event);
      break;
    case TableModelEvent.DELETE:
      if (event.getFirstRow() == TableModelEvent.HEADER_ROW)
        _columnsRemoved(event);
      else
        _rowsRemoved(event);
      break;
    }
  }
}
