package oracle.bali.inspector;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Defines the property model used by <code>PropertyInspector</code>s to
 * present a list of properties. Intended to be subclassed by client applications
 * in order to create a model specific to their application.
 * Not intended to be instantiated, and
 * subclasses must, at least, override the abstract methods.
 * <code>PropertyModel</code> is the UI model
 * of the properties (whereas the property set is the underlying
 * model.) Each property consists of a set of data, such as look and feel
 * information or the object's property settings.
 **/
public abstract class PropertyModel
  extends AbstractTableModel
{
  /** Do not rename. A versioned bean attribute for accessing the display name
      of the target. */
  public static final String PROPERTY_DISPLAY_NAME = "targetDisplayName";

  /**
   * Column IDs are matched with equals in getColumnIndex, so a mapping entry matches any of these
   * by its text. The new String calls only make each constant a distinct object.
   */
  public static final Object COLUMN_VALUE_CLASS          = new String("Class");
  public static final Object COLUMN_NAME                 = new String("column_Name");
  public static final Object COLUMN_DISPLAY_NAME         = new String("Name");
  public static final Object COLUMN_VALUE                = new String("Value");
  public static final Object COLUMN_DISPLAY_VALUE        = new String("Display Value");
  public static final Object COLUMN_IS_EXPERT     = new String("Expert");
  public static final Object COLUMN_IS_HIDDEN     = new String("Hidden");
  public static final Object COLUMN_DESCRIPTION          = new String("Description");
  public static final Object COLUMN_IS_READABLE          = new String("Readable");
  public static final Object COLUMN_IS_WRITABLE          = new String("Writable");
  public static final Object COLUMN_EDITOR_FACTORY       = new String("Editor Factory");
  public static final Object COLUMN_ID            = new String("ID");
  public static final Object COLUMN_GROUP         = new String("Group");
  public static final Object COLUMN_LEVEL                = new String("Level");
  public static final Object COLUMN_IS_DRILLABLE         = new String("Drillable");
  public static final Object COLUMN_MODEL         = new String("Model");
  /** the value of properties that don't exist in the property model */
  public static final Object DOES_NOT_EXIST       = "";
  /** result column index when a column does not exist */
  public static final int    NONEXISTENT_COLUMN   = -1;

  /**
   * Creates a new PropertyModel object
   **/
  protected PropertyModel()
  {}

  /**
   * Add a PropertyChangeListener to the listener list.
   * @param listener The PropertyChangeListener to be added
   **/
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    // Support is created on the first listener. Until then, firePropertyChanged does nothing.
    if (_propertySupport == null)
    {
      _propertySupport = new PropertyChangeSupport(this);
    }
    _propertySupport.addPropertyChangeListener(listener);
  }

  /**
   * Fire a property change.
   * @param property The property name
   * @param oldValue The value before the property change
   * @param newValue The value after the property change
   **/
  protected void firePropertyChanged(String property,
                                     Object oldValue,
                                     Object newValue)
  {
    if (_propertySupport != null)
    {
      _propertySupport.firePropertyChange(property, oldValue, newValue);
    }
  }

  /**
   * Return a boolean value for the data at the given model coordinates, without
   * raising an exception.
   * @param column The model column
   * @param row The model row
   * @return true if the data is null or equals Boolean.TRUE
   **/
  public final boolean getBooleanData(int column, int row)
  {
    Object object = getValueAt(row, column);
    // Null counts as true. Any non-null value other than Boolean.TRUE, including non-Boolean
    // objects, counts as false.
    return (object != null) ? Boolean.TRUE.equals(object) : true;
  }

  /**
   * Return a boolean value for the data at the given model coordinates, without
   * raising an exception.
   * @param columnId One of the model column ID's
   * @param row The model row
   * @return true if the column does not exist, or if the data is null or
   * equals Boolean.TRUE
   **/
  public final boolean getBooleanData(Object columnId, int row)
  {
    boolean result = true;

    // A column missing from the mapping also counts as true.
    int column = getColumnIndex(columnId);
    if (column != NONEXISTENT_COLUMN)
      result = getBooleanData(column, row);

    return result;
  }

  /**
   * Return the number of columns in a model.
   * @return The number of columns in the model
   **/
  public int getColumnCount()
  {
    // The column count follows the mapping's length, which is fetched anew on every call.
    return getColumnMapping().length;
  }

  /**
   * Get the actual column index matching a column ID.
   * @param columnId One of the model column ID's
   * @return The actual column index into the model, or NONEXISTENT_COLUMN if the
   * column does not exist
   **/
  public int getColumnIndex(Object columnId)
  {
    int result = NONEXISTENT_COLUMN;

    Object[] columnMap = getColumnMapping();
    int size = columnMap.length;
    for (int i = 0; i < size; i++)
    {
      // columnId must be non-null, since equals is called on it. This is a linear scan per lookup,
      // and the first matching entry wins.
      if (columnId.equals(columnMap[i]))
      {
        result = i;
        break;
      }
    }

    return result;
  }

  /**
   * Array of column IDs whose indices are the model's column indices.
   * @return Array of column IDs
   **/
  public abstract Object[] getColumnMapping();

  /**
   * Returns the value for the cell from the column and row specified.
   * @param columnId The column ID
   * @param row The row
   * @return The value of the cell in column, row
   **/
  public Object getData(Object columnId, int row)
  {
    // A missing column yields the DOES_NOT_EXIST sentinel, not null, so callers can tell "no
    // column" from a null cell by identity.
    Object result = DOES_NOT_EXIST;

    int column = getColumnIndex(columnId);
    if (column != NONEXISTENT_COLUMN)
      result = getValueAt(row, column);

    return result;
  }

  /**
   * Return the model's Locale
   * @return The model's Locale.
   **/
  public Locale getLocale()
  {
    return _locale;
  }

  /**
   * columnId here is a model column index, passed straight to getValueAt. IDs are compared by
   * identity, not equals, and the first matching row wins. With no ID column or no match, the
   * result is DOES_NOT_EXIST.
   */
  public Object getPropertyByID(int columnId, Object propertyID)
  {
    Object result = DOES_NOT_EXIST;

    int idColumn = getColumnIndex(COLUMN_ID);
    if (idColumn != NONEXISTENT_COLUMN)
    {
      int propertyCount = getRowCount();
      for (int i = 0; i < propertyCount; i++)
      {
        if (getValueAt(i, idColumn) == propertyID)
        {
          result = getValueAt(i, columnId);
          break;
        }
      }
    }

    return result;
  }

  /**
   * Return the description for a property.
   * @param row The row identifying the property
   * @return The description of the property within the current Locale
   **/
  public final String getPropertyDescription(int row)
  {
    return (String)getData(COLUMN_DESCRIPTION, row);
  }

  /**
   * Return the name of a property
   * @param row The row identifying the property
   * @return The name of the property within the current Locale
   **/
  public final String getPropertyDisplayName(int row)
  {
    return getPropertyDisplayName(row, getLocale());
  }

  /**
   * Return the name of a property.
   * @param row The row identifying the property
   * @param locale The Locale used to resolve localization
   * @return The name of the property within the specified Locale
   **/
  public final String getPropertyDisplayName(int row, Locale locale)
  {
    return (String)getData(COLUMN_DISPLAY_NAME, row);
  }

  /**
   * Return the display value for a property.
   * @param row The row identifying the property
   * @return The display value of the property within the current Locale
   */
  public final Object getPropertyDisplayValue(int row)
  {
    return getData(COLUMN_DISPLAY_VALUE, row);
  }

  /**
   * Return the PropertyEditorFactory used to return editors for this property.
   * @param row The row identifying the property
   * @return The PropertyEditorFactory for the property
   **/
  public final PropertyEditorFactory getPropertyEditorFactory(int row)
  {
    return (PropertyEditorFactory)getData(COLUMN_EDITOR_FACTORY, row);
  }

  /**
   * Return the PropertyGroup that this property belongs to
   * @param row The row identifying the property
   * @return The PropertyGroup for the property
   **/
  public final PropertyGroup getPropertyGroup(int row)
  {
    PropertyGroup result = null;

    Object temp = getData(COLUMN_GROUP, row);
    // Null, the sentinel, and values of any other type all give null.
    if ((temp != DOES_NOT_EXIST) &&
        (temp instanceof PropertyGroup))
    {
      result = (PropertyGroup)temp;
    }

    return result;
  }

  /**
   * Return the property ID for a property
   * @param row The row identifying the property
   * @return The property ID Object for the property
   **/
  public final Object getPropertyID(int row)
  {
    return getData(COLUMN_ID, row);
  }

  /**
   * Return an Enumeration of all the property ID's supported by the model
   * @return An Enumeration of all the property ID's supported by the model
   **/
  public Enumeration getPropertyIDs()
  {
    Enumeration result = null;

    int idColumn = getColumnIndex(COLUMN_ID);
    // Without an ID column this returns null, not an empty enumeration.
    if (idColumn != NONEXISTENT_COLUMN)
      result = new PropertyIDEnumeration(idColumn);

    return result;
  }

  /**
   * IDs are compared by identity, as in getPropertyByID. The result is -1 when there is no ID
   * column or no matching row.
   */
  public int getPropertyIndex(Object propertyID)
  {
    int result = -1;

    int idColumn = getColumnIndex(COLUMN_ID);
    if (idColumn != NONEXISTENT_COLUMN)
    {
      int propertyCount = getRowCount();
      for (int i = 0; i < propertyCount; i++)
      {
        if (getValueAt(i, idColumn) == propertyID)
        {
          result = i;
          break;
        }
      }
    }

    return result;
  }

  /**
   * Return the PropertyModel that this property belongs to
   * @param row The row identifying the property
   * @return The PropertyModel for the property
   **/
  public final PropertyModel getPropertyModel(int row)
  {
    PropertyModel result = null;

    Object temp = getData(COLUMN_MODEL, row);
    if ((temp != DOES_NOT_EXIST) &&
        (temp instanceof PropertyModel))
    {
      result = (PropertyModel)temp;
    }

    return result;
  }

  /**
   * Return the name of a property.
   * @param row The row identifying the property
   * @return The name of the property
   **/
  public final String getPropertyName(int row)
  {
    return (String)getData(COLUMN_NAME, row);
  }

  /**
   * Return the value of a property.
   * @param row The row identifying the property
   * @return The value of the property
   */
  public final Object getPropertyValue(int row)
  {
    return getData(COLUMN_VALUE, row);
  }

  /**
   * Returns a String containing a name to be used to identify the target of
   * this inspector. This name may be null if the PropertyInspector does
   * not need to display a target name.
   * @return The name of a specific target of the PropertyInspector
   */
  public abstract String getTargetDisplayName();

  /**
   * Mark all cached values as dirty so they'll be freshened on next read
   **/
  public abstract void invalidateValueData();

  /**
   * Determine if the given cell is editable
   * (override and return boolean)
   * @param row Row to look at
   * @param column Column to query
   * @return true if the column is supposed to be editable
   **/
  public boolean isCellEditable(int row, int column)
  {
    boolean result = true;
    // Only the display value column depends on writability, and every other column reports
    // editable. If that column is not mapped, the -1 index never equals a real column.
    if (getColumnIndex(COLUMN_DISPLAY_VALUE) == column)
    {
      result = isPropertyWritable(row);
    }
    return result;
  }

  /**
   * Returns TRUE if the model thinks the data value is in conflict; overriding
   * methods should return TRUE or FALSE as appropriate.
   * @param row Row to look at
   * @param column Column to look at
   * @return TRUE if the model thinks the value is in conflict; the base class
   * always return FALSE
   */
  public boolean isDataConflicting(int row, int column)
  {
    // Subclasses override this to flag conflicting values.
    return false;
  }

  /**
   * Determines whether the selected property is common across multiple objects.
   * @param row the row identifying the property
   * @return true if the property is the same across objects
   */
  public boolean isPropertyCommon(int row)
  {
    // Subclasses override this for multi-object selections.
    return true;
  }

  /**
   * Determines whether the selected property can "drill in" for more data.
   * @param row the row identifying the property
   * @return true if the property can be drilled on
   */
  public final boolean isPropertyDrillable(int row)
  {
    boolean result = false;

    Object temp = getData(COLUMN_IS_DRILLABLE, row);
    if ((temp != DOES_NOT_EXIST) &&
        (temp instanceof Boolean))
    {
      // Only a Boolean value counts here. A missing column, null or another type gives false,
      // unlike getBooleanData, which defaults to true.
      result = ((Boolean)temp).booleanValue();
    }

    return result;
  }

  /**
   * Determines whether the selected property can be read from.
   * @param row the row identifying the property
   * @return true if the property can be read from
   * @see #isPropertyWritable(int)
   */
  public final boolean isPropertyReadable(int row)
  {
    // A missing column or a null cell means readable.
    return getBooleanData(COLUMN_IS_READABLE, row);
  }

  /**
   * Determines whether the selected property can be altered.
   * @param row the row identifying the property
   * @return true if the property can be altered
   * @see #isPropertyReadable(int)
   */
  public final boolean isPropertyWritable(int row)
  {
    // A missing column or a null cell means writable.
    return getBooleanData(COLUMN_IS_WRITABLE, row);
  }

  /**
   * Remove a PropertyChangeListener from the listener list..
   * @param listener The PropertyChangeListener to be removed
   **/
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    if (_propertySupport != null)
    {
      _propertySupport.removePropertyChangeListener(listener);
    }
  }

  /**
   * Sets the value for the cell in the column and row specified.
   * If the column does not exist the value is not set.
   * @param columnId The column ID
   * @param row The row
   * @param value The data to set for the cell in column, row
   **/
  protected void setData(Object columnId, int row, Object value)
    throws Throwable
  {
    int column = getColumnIndex(columnId);
    // A missing column is silently ignored.
    if (column != NONEXISTENT_COLUMN)
      setValueAt(value, row, column);
  }

  /**
   * Set the model's Locale
   * @param locale The new Locale for the property model
   **/
  public void setLocale(Locale locale)
  {
    _locale = locale;
  }

  /**
   * columnId is a model column index. Unlike getPropertyByID, every row whose ID is identical to
   * propertyID is set, not only the first.
   */
  public void setPropertyByID(int columnId, Object propertyID, Object value)
    throws Throwable
  {
    int idColumn = getColumnIndex(COLUMN_ID);
    if (idColumn != NONEXISTENT_COLUMN)
    {
      int propertyCount = getRowCount();
      for (int i = 0; i < propertyCount; i++)
      {
        if (getValueAt(i, idColumn) == propertyID)
          setValueAt(value, i, columnId);
      }
    }
  }

   /**
   * Set the value of a property
   * @param row the row for the property being changed
   * @param value The new value of the property
   **/
  public final void setPropertyValue(int row, Object value)
    throws Throwable
  {
    setData(COLUMN_VALUE, row, value);
  }

  private class PropertyIDEnumeration
    implements Enumeration
  {
    public PropertyIDEnumeration(int propertyIDColumnIndex)
    {
      _propertyIDColumnIndex = propertyIDColumnIndex;
    }

    public boolean hasMoreElements()
    {
      // The row count is read on each call, so rows added or removed during iteration are
      // reflected.
      return (_currRowIndex < getRowCount());
    }

    public Object nextElement()
    {
      // Advances one row per call, so callers must check hasMoreElements first.
      return getValueAt(_currRowIndex++, _propertyIDColumnIndex);
    }

    private int _propertyIDColumnIndex;
    private int _currRowIndex;

  } // end inner class

  /**
   * Transient, so listeners are not serialized. After deserialization this field is null and is
   * recreated on the next add.
   */
  private transient PropertyChangeSupport _propertySupport;

  /**
   * Fixed at construction to the JVM default until setLocale is called.
   */
  private Locale _locale = Locale.getDefault();

}
