package oracle.bali.inspector.beans;

import java.awt.Color;
import java.awt.Font;
import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.event.TableModelEvent;

import oracle.bali.ewt.graphics.FontUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.share.beans.JavaIntrospector;
import oracle.bali.share.util.IntegerUtils;

/**
 * <code>BeansModel</code> is a PropertyModel that allows inspection of the
 * properties of an arbitrary JavaBean.
 *
 */
public class BeansModel extends PropertyModel
{
  /**
   * The index of the PropertyEditorFactory of the property.
   */
  public static final int INDEX_COLUMN_EDITOR_FACTORY = 2;

  /**
   * The index of whether the property is writable.  For properties of
   * immutable values such as Font and Color this can also mean that the
   * value is settable through its parent.
   */
  public static final int INDEX_COLUMN_IS_WRITABLE = 5;

  /**
   * The index of the property's value's class.
   */
  public static final int INDEX_COLUMN_VALUE_CLASS = 7;

  // Returns the number of elements of an indexed property
  static int __getIndexedPropertyCount(Object beanInstance, IndexedPropertyDescriptor propDescr)
  {
    Class beanClass = beanInstance.getClass();

    String name = propDescr.getName();
    String displayName = name.substring(0, 1).toUpperCase() + name.substring(1);

    String propertyCountMethodName = "get" + displayName + "Count";

    Object valueObj = null;
    boolean read = false;
    try 
    {
      Method readMethod = beanClass.getMethod(propertyCountMethodName, null);
      valueObj = readMethod == null ? null : readMethod.invoke(beanInstance, null);
    } 
    catch (Exception exception) 
    { 
      read = true;
    }

    if ( read || valueObj == null )
    {
      Class type = propDescr.getPropertyType();
      boolean isArray = type == null ? false : type.isArray();
      if ( isArray )
      {
        String propertyGetterName = "get" + displayName;

        try
        {
          Method readMethod = beanClass.getMethod(propertyGetterName, null);
          Object array = readMethod.invoke(beanInstance, null);
          if (array != null)
          {
            valueObj = new Integer(Array.getLength(array));
          }
        }
        catch (Exception exception ) { }
      }
    }

    return valueObj instanceof Integer 
      ? ((Integer) valueObj).intValue()
      : 0;
  }


  /**
   * Creates a nested model whose `_parentModel`/`_index` identify the parent row holding `target`.
   * Writes to read-only components of immutable values go through that row.
   */
  protected BeansModel(Object target,
             BeansModel parentModel,
             int        index)
  {
    this(target);
    _parentModel = parentModel;
    _index = index;
  }

  
    /**
     * Constructor
     * @param target Can't be null!
     */
    public BeansModel(Object target)
    {
      // Rejecting null here means every later use of `_target` can skip a null check.
      if (target == null)
        throw new IllegalArgumentException();

      _displayFields = true;

      _target = target;

      Class targetClass = target.getClass();
      try
      {
        // If introspection fails, `_beanInfo` stays null and only public fields are listed.
        _beanInfo = getBeanInfo(targetClass);
      }
      catch (IntrospectionException e)
      {
      }

      // Create a listener so that we can handle
      // property changes.
      try
      {
        // Targets without a public addPropertyChangeListener(PropertyChangeListener) are simply
        // not observed, and their rows refresh only through invalidateValueData.
        Class listenerClass = PropertyChangeListener.class;
        Method add = targetClass.getMethod("addPropertyChangeListener",
                                           listenerClass);
        Listener listener = new Listener();
        add.invoke(target, new Object[] { listener });
      }
      catch (Exception e)
      {
      }
    }

  /**
   * Repaints the value cell and drops the cached child model so it is rebuilt from the new value.
   * The model column is only announced when a child model existed.
   */
  private void _fireRowValueInvalidate(int row)
  {
    fireTableCellUpdated(row, INDEX_COLUMN_VALUE);

    if (_models != null && _models[row] != null)
    {
        _models[row] = null;

        fireTableCellUpdated(row, INDEX_COLUMN_MODEL);
    }
  }

  private AbstractPropertyEditorFactory _getDescriptor(int row)
  {
    // Guards the empty model. Any other out-of-range row throws from the array access.
    if ( getRowCount() == 0 )
    {
      return null;
    }

    return _getDescriptors()[row];
  }
  
  private AbstractPropertyEditorFactory[] _getDescriptors()
  {
    if (_descriptors == null)
    {
        _descriptors = createDescriptors();
    }
    
    return _descriptors;
  }
  
  private PropertyModel _getModel(int row)
  {
    int rowCount = getRowCount();
    if ( rowCount == 0 )
    {
      return null;
    }

    // The cache is sized to the row count at first use and is parallel to the descriptor rows.
    if ( _models == null )
    {
        _models = new PropertyModel[rowCount];
    }

    if ( _models[row] == null )
    {
      try
      {
        AbstractPropertyEditorFactory descriptor = _getDescriptor(row);
        
    // non-static indexed property
    if ((descriptor instanceof BeansPropertyEditorFactory)
        && (((BeansPropertyEditorFactory)descriptor).getPropertyDescriptor() instanceof IndexedPropertyDescriptor))
    {
      BeansPropertyEditorFactory beansPropEditorFactory = (BeansPropertyEditorFactory)descriptor;
      IndexedPropertyDescriptor propDescr = (IndexedPropertyDescriptor)beansPropEditorFactory.getPropertyDescriptor();
      _models[row] = new IndexedModel(getTarget(), propDescr);
    }
    else
    {
        Object value = _getPropertyValue(descriptor);
        // _getPropertyValue returns this same literal when reading fails, so the identity test
        // skips building a child model for an unreadable value.
        if (value != "")
        {
            BeansModel model = createBeansModel(value, this, row);
            model.setDisplayFields(isDisplayFields());

            _models[row] = model;
        }
    }
      }
      catch (Exception e)
      {
        _models[row] = null;
      }
    }

    return _models[row];
  }


    /**
     * Returns the display value of the current property.
     * If an Exception is thrown while retrieving it, an empty string
     * is returned.
     *
     * @param descriptor  descriptor of property for which value is sought
     */
    private Object _getPropertyDisplayValue(AbstractPropertyEditorFactory descriptor)
    {
      try
      {
          return descriptor.getDisplayValue();
      }
      catch (Exception e)
      {
      }

      return "";
    }

    /**
     * Maps each property ID to its row number. If two rows share an ID, the later row wins. The
     * table is rebuilt after setDisplayFields clears it.
     */
    private Hashtable _getPropertyHashTable()
    {
      if ( _propertyHashtable == null )
      {
        Hashtable propertyHashtable = new Hashtable();
        AbstractPropertyEditorFactory[] descriptors = _getDescriptors();
        int count = descriptors.length;
        for ( int i = 0; i < count; i++ )
        {
            AbstractPropertyEditorFactory descriptor = descriptors[i];
            propertyHashtable.put(descriptor.getPropertyID(), IntegerUtils.getInteger(i));
        }
        _propertyHashtable = propertyHashtable;
      }
      
      return _propertyHashtable;
    }
  
    
    /**
     * Gets the value object of the current property.
     * If an Exception is thrown while retrieving it, an empty string
     * is returned.
     *
     * @param descriptor  descriptor of property for which value is sought
     */
    private Object _getPropertyValue(AbstractPropertyEditorFactory descriptor)
    {
      try
      {
          return descriptor.getValue(_target);
      }
      catch (Exception e)
      {
      }
      
      return "";
    }


  /**
   * A null key gives null. A key missing from the bundle makes ResourceBundle throw.
   */
  private String _getTranslatedString(String key)
  {
    String translatedString = null;
    
    if ( key != null )
    {
      translatedString = ResourceBundle.getBundle(_RESOURCE_BUNDLE, getLocale())
        .getString(key);
    }
    
    return translatedString;
  }

    /**
     * Retrieves information on whether there is a drill down to more nested objects
     * available from the current object.
     *
     * @param row         row of the property
     * @return            true if more nested objects can thereby be retrieved by drilling,
     *                    false otherwise
     *
     */
    private boolean _isDrillable(int row)
    {
      AbstractPropertyEditorFactory descriptor = _getDescriptor(row);

      if ( descriptor == null ) 
      {
          return false;
      }
      
    // non-static indexed property
   if ((descriptor instanceof BeansPropertyEditorFactory)
      && (((BeansPropertyEditorFactory)descriptor).getPropertyDescriptor() instanceof IndexedPropertyDescriptor))
    {
      BeansPropertyEditorFactory beansPropEditorFactory = (BeansPropertyEditorFactory)descriptor;
      IndexedPropertyDescriptor propDescr = (IndexedPropertyDescriptor)beansPropEditorFactory.getPropertyDescriptor();
      // Indexed properties are drillable only when they report at least one element.
      return __getIndexedPropertyCount(getTarget(), propDescr) != 0;
    }

      Class type = descriptor.getType();
      boolean isArray  = type == null
        ? false
        : type.isArray();

      if ( isArray )
      {
          Object array = _getPropertyValue(descriptor);
          // A null array, or "" for one that could not be read, has no elements.
          int length = ((array == null) || (array == "")) ? 0 : Array.getLength(array);

          return length != 0;
      }

      // Types whose BeanInfo has no properties are treated as leaves. Otherwise drillability
      // depends on actually building the child model, which reads the property value.
      BeanInfo beanInfo = null;
      try
      {
          beanInfo = getBeanInfo(type);

          if (beanInfo == null)
          {
              return false;
          }
      }
      catch (IntrospectionException e)
      {
          return false;
      }

      PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();

      if (propertyDescriptors.length == 0)
      {
          return false;
      }

      // Attempt to drill down...
      return _getModel(row) != null;
    }


  protected BeansModel createBeansModel(Object target,
                                        BeansModel parentModel,
                                        int        index)
  {
    return new BeansModel(target, parentModel, index);
  }

  /**
   * Array targets get one row per element and no properties or fields. Other targets list the
   * BeanInfo properties first and the public fields after them. For example, with 3 properties and
   * 2 fields, rows 0-2 are properties and rows 3-4 are fields. Returns null when there are no
   * rows, so the lazy cache stays unset and is recomputed on each call.
   */
  AbstractPropertyEditorFactory[] createDescriptors()
  {
    AbstractPropertyEditorFactory[] descriptors = null;

    Class targetClass = getTarget().getClass();

    boolean isArray = targetClass.isArray();

    if (isArray)
    {
        int length = Array.getLength(getTarget());

        descriptors = new AbstractPropertyEditorFactory[length];

        for (int i = 0; i < length; i++)
        {
            descriptors[i] = new ArrayPropertyEditorFactory(getTarget(), i);
        }

        return descriptors;
    }

    boolean displayFields = isDisplayFields();
    Field[] fields = null;
    
    // Public fields are only listed while field display is on. A SecurityException leaves only the
    // properties.
    if (displayFields)
    {
        try
        {
            fields = targetClass.getFields();
        }
        catch (SecurityException e)
        {
        }
    }

    int fieldcount = fields == null ? 0 : fields.length;

      BeanInfo beanInfo = _beanInfo;
      PropertyDescriptor[] propertyDescriptors = beanInfo == null
        ? null
        : beanInfo.getPropertyDescriptors();

      int count = propertyDescriptors == null
        ? 0
        : propertyDescriptors.length;

      int total = fieldcount + count;

      if (total > 0)
      {
        descriptors = new AbstractPropertyEditorFactory[total];
        for ( int i = 0; i < count; i++ )
        {
            PropertyDescriptor pd = propertyDescriptors[i];
            descriptors[i] = new BeansPropertyEditorFactory(_target, pd);
        }

        for (int i = 0; i < fieldcount; i++)
        {
            Field f = fields[i];
            descriptors[i + count] = new FieldPropertyEditorFactory(_target, f);
        }
      }

    return descriptors;
  }


    /**
     * Overridable hook for supplying BeanInfo for both the target and drilled-into property types.
     */
    protected BeanInfo getBeanInfo(Class targetClass) throws IntrospectionException
    {
        return JavaIntrospector.getBeanInfo(targetClass);
    }

    public int getColumnCount()
  {
    return _COLUMNS.length;
  }

  public Object[] getColumnMapping()
  {
    return _COLUMNS;
  }
  

  /**
   * Gets the <code>BeansGroupProvider</code> for this <code>BeansModel</code>.
   * @return The <code>BeansGroupProvider</code> for the <code>BeansModel</code>.
   */
  public BeansGroupProvider getGroupProvider()
  {
    if (_groupProvider == null)
    {
      _groupProvider = new DefaultBeansGroupProvider();
    }
    
    return _groupProvider;
  }
  
  /**
   * Returns the property value for the corresponding property ID.
   * <p>
   * The method looks up the row of the property using the propertyID and then
   * gets the value of that row at the given column.
   * @param column   column of the attribute data that is sought
   * @param propertyID property id
   * @return  value of the property, empty string if propertyID not found
   * @see #setPropertyByID
   */
  public Object getPropertyByID(int column, Object propertyID)
  {
    Integer row = (Integer)_getPropertyHashTable().get(propertyID);
    if ( row != null )
    {
      return getValueAt(row.intValue(), column);
    }
    
    return "";
  }
  
  /**
   * Returns an Enumeration of the property IDs provided by the PropertyModel.
   * @return the property IDs of this model
   * @see #getPropertyByID
   * @see #setPropertyByID
   */
  public Enumeration getPropertyIDs()
  {
    return  _getPropertyHashTable().keys();
  }

  public int getRowCount()
  {
    AbstractPropertyEditorFactory[] descriptors = _getDescriptors();
    return descriptors != null ? descriptors.length : 0;
  }
  
  public Object getTarget()
    {
        return _target;
    }
  
  /**
   * Prefers the String returned by a public no-arg getName(). If that is missing, fails, or
   * returns null, it falls back to the BeanInfo descriptor name, and gives null when there is no
   * BeanInfo.
   */
  public String getTargetDisplayName()
    {
        Object bean = _target;
      
      if ( bean != null )
      {
        Class beanClass = bean.getClass();
        Method getNameMethod = null;
        
          String name = null;
          
        try
        {
            getNameMethod = beanClass.getMethod("getName", (Class[]) null);
        }
        catch (Exception e)
        {
        }
        
        if ( getNameMethod != null )
        {
          try
          {
            name = (String) getNameMethod.invoke(bean, (Object[]) null);
          }
          catch (Exception e)
          {
          }
        }

        if ( name == null && _beanInfo != null )
        {
          name = _beanInfo.getBeanDescriptor().getName();
        }
      
        return name;

      }

    return null;
  }

  public Object getValueAt(int row, int column)
  {
    AbstractPropertyEditorFactory descriptor = _getDescriptor(row);

    if ( descriptor != null )
    {
      switch (column)
      {
        case INDEX_COLUMN_ID:
          return descriptor.getPropertyID();
          
          
        case INDEX_COLUMN_IS_DRILLABLE:
          return _isDrillable(row) ? Boolean.TRUE : Boolean.FALSE;


        case INDEX_COLUMN_EDITOR_FACTORY:
          return descriptor.getPropertyEditorFactory();
          

        case INDEX_COLUMN_VALUE:
          return _getPropertyValue(descriptor);


        case INDEX_COLUMN_DISPLAY_VALUE: 
          return _getPropertyDisplayValue(descriptor);


        case INDEX_COLUMN_IS_WRITABLE:
        {
            // A read-only property of a nested model may still be writable through the parent row
            // for Font and Color parts. Public fields never get this fallback.
            boolean isWritable = descriptor.isWritable();
            if (!isWritable && _parentModel != null)
            {
                if (!(descriptor instanceof FieldPropertyEditorFactory))
                {
                    isWritable = isPropertyWritable(descriptor.getName(), _parentModel, _index);
                }
            }

            return isWritable ? Boolean.TRUE : Boolean.FALSE;
        }

        
        case INDEX_COLUMN_NAME:
          return descriptor.getName();


        case INDEX_COLUMN_DISPLAY_NAME:
          return descriptor.getDisplayName();


        case INDEX_COLUMN_VALUE_CLASS:
          return descriptor.getType();


        case INDEX_COLUMN_IS_READABLE: 
          return descriptor.isReadable() ? Boolean.TRUE : Boolean.FALSE;


        case INDEX_COLUMN_GROUP:
          String name = descriptor.getName();

          return getGroupProvider().getGroup(name, descriptor.getType());


        case INDEX_COLUMN_MODEL:
          return _getModel(row);


        case INDEX_COLUMN_DESCRIPTION:

          String description = null;

          String key = descriptor.getName();

          // use explicit names
          Object descriptionKey = key == null ? null : _sNameDescriptions.get(key);
          if (descriptionKey != null)
          {
            description = _getTranslatedString((String)descriptionKey);
          }

          if ( description == null )
          {
              description = descriptor.getShortDescription();
          }

          return description;


        case INDEX_COLUMN_IS_EXPERT:
          return descriptor.isExpert() ? Boolean.TRUE : Boolean.FALSE;
          

        case INDEX_COLUMN_IS_HIDDEN:
          return descriptor.isHidden() ? Boolean.TRUE : Boolean.FALSE;
      }
    }
    
    // Also reached for an empty model or an unrecognised column.
    return null;
  }
  

  /**
   * Clears cached values in every descriptor and, recursively, in any child model already built,
   * then repaints the value column.
   */
  public void invalidateValueData()
  {
    AbstractPropertyEditorFactory[] descriptors = _getDescriptors();
    for ( int i = 0, length = descriptors.length; i < length; i++ )
        {
            descriptors[i].invalidateCachedValues();

            if (_models != null && _models[i] != null)
            {
                _models[i].invalidateValueData();
            }
        }
    
    fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1, INDEX_COLUMN_VALUE));
  }

  /**
   * Returns <CODE>true</CODE> if the nested BeansModels should display
   * Fields in addition to the BeanInfo properties, and <CODE>false</CODE> for
   * only the BeanInfo properties.
   *
   * This field defaults to  <CODE>true</CODE>.
   *
   * @return <CODE>true</CODE> if Fields should be displayed
   * @see    #setDisplayFields
   */
    public boolean isDisplayFields()
    {
        return _displayFields;
    }

    /**
     * `name` is the child property's name, and `model`/`row` locate the parent row that holds the
     * Font or Color. The component is writable only if that parent row is writable and the name is
     * one of the listed Font or Color parts. Any other type is never writable this way.
     */
    protected boolean isPropertyWritable(String name,
                                         BeansModel model,
                                         int row)
    {
        boolean isWritable = Boolean.TRUE.equals(model.getValueAt(row, INDEX_COLUMN_IS_WRITABLE));
        if (isWritable)
        {
            isWritable = false;
            Class type = (Class)model.getValueAt(row, INDEX_COLUMN_VALUE_CLASS);
            if (type == Font.class)
            {
                isWritable = "name".equals(name) || "bold".equals(name) ||
                    "italic".equals(name) || "size".equals(name);
            }
            else if (type == Color.class)
            {
                isWritable = "red".equals(name) || "green".equals(name) || "blue".equals(name);
            }
        }

        return isWritable;
    }

    /**
     * Sets the parameter that determines whether Fields should be displayed in
     * addition to the BeanInfo properties, or whether Fields will not be displayed.
     *
     * @param displayFields <CODE>true</CODE> if Fields should be displayed as well
     * @see                 #isDisplayFields
     */
    public void setDisplayFields(boolean displayFields)
    {
        // Only an actual change triggers a rebuild and events.
        if (_displayFields != displayFields)
        {
            int originalCount = getRowCount();
            
            // Make sure all children know about this change
            if (_models != null)
            {
                for (int i = 0, length = _models.length; i < length; i++)
                {
                    PropertyModel model = _models[i];
                    if (model instanceof BeansModel)
                    {
                        ((BeansModel)model).setDisplayFields(displayFields);
                    }
                }
            }

            // The children are updated first, then this model's descriptor, ID and child-model
            // caches are dropped so the next row count rebuilds them with the new setting.
            _displayFields = displayFields;

            // reset the model
            _descriptors = null;
            _propertyHashtable = null;
            _models = null;

            // Fields follow the properties, so the row count difference is reported as inserts or
            // deletes at the end, then every remaining row is redrawn. For example, going from 10
            // to 14 rows fires an insert of rows 10-13 and an update of rows 0-13.
            int newCount = getRowCount();
            int delta = newCount - originalCount;
            if (delta > 0)
            {
                fireTableRowsInserted(originalCount, newCount - 1);
            }
            else if (delta < 0)
            {
                fireTableRowsDeleted(newCount, originalCount - 1);
            }

            // Redraw the remaining rows
            fireTableRowsUpdated(0, newCount - 1);
        }
  }

  /**
   * Sets the <code>BeansGroupProvider</code> to use for this <code>BeansModel</code>
   * and fires a table data changed event if the new provider is different to the 
   * current provider
   * @param groupProvider The <code>BeansGroupProvider</code> for the <code>BeansModel</code>.
   */
  public void setGroupProvider(BeansGroupProvider groupProvider)
  {
    // The comparison is by reference, so setting the same provider again fires nothing.
    if (_groupProvider != groupProvider)
    {
      _groupProvider = groupProvider;
      fireTableDataChanged();
    }
  }

    /**
     * Updates one component of an immutable Color or Font held in row `row` of the parent model.
     * It builds a new value from the old one with that component replaced and writes it back
     * through the parent's value column. A Color attribute value must be an Integer, or the cast
     * throws and setValueAt reports it as an IllegalArgumentException.
     */
    protected boolean setImmutableValue(String attrName, Object value, BeansModel model, int row) throws Exception
    {
        // Immutable types
        Class type = (Class)model.getValueAt(row, INDEX_COLUMN_VALUE_CLASS);

        Object oldValue = model.getPropertyValue(row);
        if (type == Color.class)
        {
            int intValue = ((Integer)value).intValue();

            if ("RGB".equals(attrName))
            {
                value = new Color(intValue);
            }
            else
            {
                Color color = (Color)oldValue;
                // With no current color, the other two channels come from white.
                if (color == null)
                {
                    color = Color.white;
                }
                
                if ("red".equals(attrName))
                {
                    value = new Color(intValue, color.getGreen(), color.getBlue());
                }
                else if ("green".equals(attrName))
                {
                    value = new Color(color.getRed(), intValue, color.getBlue());
                }
                else if ("blue".equals(attrName))
                {
                    value = new Color(color.getRed(), color.getGreen(), intValue);
                }
            }
        }
        else if (type == Font.class)
        {
            Font font = (Font)oldValue;
            // With no current font, name, style and size come from the default dialog font.
            if (font == null)
            {
                font = FontUtils.getDefaultDialogFont();
            }
            
            if ("name".equals(attrName))
            {
                String name = value.toString();
                value = new Font(name, font.getStyle(), font.getSize());
            }
            else if ("bold".equals(attrName))
            {
                // Bold is rebuilt from the font's current style flags with only the bold bit
                // replaced, so the other flags carry over. For example, an italic font with bold
                // set to true gets ITALIC | BOLD, which is 2 | 1 = 3.
                boolean bold = Boolean.TRUE.equals(value);
                int style = Font.PLAIN;
                if (font.isPlain())
                {
                    style |= Font.PLAIN;
                }
                
                if (font.isItalic())
                {
                    style |= Font.ITALIC;
                }

                if (bold)
                {
                    style |= Font.BOLD;
                }
                
                value = new Font(font.getName(), style, font.getSize());
            }
            else if ("plain".equals(attrName))
            {
                boolean plain = Boolean.TRUE.equals(value);
                int style = Font.PLAIN;
                if (plain)
                {
                    style |= Font.PLAIN;
                }

                if (font.isItalic())
                {
                    style |= Font.ITALIC;
                }

                if (font.isBold())
                {
                    style |= Font.BOLD;
                }
                
                value = new Font(font.getName(), style, font.getSize());
            }
            else if ("italic".equals(attrName))
            {
                boolean italic = Boolean.TRUE.equals(value);

                int style = Font.PLAIN;
                if (font.isPlain())
                {
                    style |= Font.PLAIN;
                }
                
                if (italic)
                {
                    style |= Font.ITALIC;
                }

                if (font.isBold())
                {
                    style |= Font.BOLD;
                }
                
                value = new Font(font.getName(), style, font.getSize());
            }
            else if ("size".equals(attrName))
            {
                Integer size = (Integer)value;
                value = new Font(font.getName(), font.getStyle(), size.intValue());
            }
            else if ("style".equals(attrName))
            {
                Integer style = (Integer)value;
                value = new Font(font.getName(), style.intValue(), font.getSize());
            }
            else if ("family".equals(attrName))
            {
                
            }
        }
        
        // Change is judged by reference, so any newly built Color or Font counts as changed and is
        // written to the parent.
        boolean valueChanged = oldValue != value;
        if (valueChanged)
        {
            model.setValueAt(value, row, INDEX_COLUMN_VALUE);
        }

        return valueChanged;
    }

    /**
   * Sets the attribute value.
   * <p>
   * The method looks up the row of the property using the propertyID and then
   * sets the value of that row at the given column.
   * @param column  column of the attribute value set
   * @param propertyID property id
   * @param value   value of the attribute to be set
   * @exception Exception may be thrown when the value cannot be set.
   * @see #getPropertyByID
   * @see #getValueAt
   * @see #setValueAt
   */
  public void setPropertyByID(int column, Object propertyID, Object value) throws Exception
  {
    // Unknown IDs are ignored.
    Integer row = (Integer)_getPropertyHashTable().get(propertyID);
    if ( row != null )
    {
      setValueAt(value, row.intValue(), column);
    }
  }
  
  public void setValueAt(Object value, int row, int column)
  {
    // Only the value column can be written. Writes to other columns are ignored.
    if ( column == INDEX_COLUMN_VALUE )
    {
      AbstractPropertyEditorFactory descriptor = _getDescriptor(row);
      boolean valueChanged = false;
      try
      {
          // A read-only property of a nested model is written by rebuilding the owning value in
          // the parent row, which only works for the components setImmutableValue handles.
          if (_parentModel != null && !descriptor.isWritable())
          {
              valueChanged = setImmutableValue(descriptor.getName(), value, _parentModel, _index);
          }
          else
        {
              valueChanged = descriptor.setValue(value);
          }
      }
      catch (ThreadDeath exception)
      {
        throw exception;
      }
      catch (Throwable exception)
      {
        // A null value uses the short message with only the property name. Otherwise the long
        // message gets the name and the value's text as its second argument.
        String valueAsString = value != null ? value.toString() : null;
        String errorKey;
        if (valueAsString == null)
        {
            errorKey = _KEY_SHORT_ERROR;
        }
        else
        {
            errorKey = _KEY_LONG_ERROR;
        }
        
        String pattern = _getTranslatedString(errorKey);

        Format formatter = new MessageFormat(pattern);
        
        Object[] args;
        if (valueAsString == null)
        {
            args = new Object[] {descriptor.getName()};
        }
        else
        {
            args = new Object[] {descriptor.getName(), valueAsString};
        }
        
        throw new IllegalArgumentException(formatter.format(args));
      }

      // Rows are only repainted when the write reports a change.
      if (valueChanged)
      {
        _fireRowValueInvalidate(row);
      }
    }
  }
  
    
  
    /**
     * Keeps rows in step with the target's property change events.
     */
    private class Listener implements PropertyChangeListener
    {
        Listener()
        {
        }
        
        public void propertyChange(PropertyChangeEvent evt)
        {
            String propertyName = evt.getPropertyName();

            AbstractPropertyEditorFactory[] descriptors = _getDescriptors();
            int count = descriptors.length;

            if (propertyName != null)
            {
                // Every row whose name matches is checked, so a property and a public field with
                // the same name are both refreshed.
                for (int i = 0; i < count; i++)
                {
                    AbstractPropertyEditorFactory descriptor = descriptors[i];
                    if (descriptor.getName().equals(propertyName))
                    {
                        boolean changed = descriptor.updateValueIfNecessary(evt.getNewValue());
                        if (changed)
                        {
                            _fireRowValueInvalidate(i);
                        }
                    }
                }
            }
            else
            {
                // A null property name means an unspecified set of properties changed, so
                // everything is refreshed.
                invalidateValueData();
            }
        }
    }
    

  /**
   * `_descriptors` and `_propertyHashtable` are lazily built caches and are rebuilt when they are
   * null.
   */
  private transient AbstractPropertyEditorFactory[]   _descriptors;
  private transient Hashtable         _propertyHashtable;
  
    private Object         _target;
    private BeansModel     _parentModel;
    private int            _index;
    private transient PropertyModel[]     _models;

  private BeansGroupProvider  _groupProvider;
  
  private boolean       _displayFields;
  
    private transient BeanInfo        _beanInfo;
  

  /**
   * The position of each entry must equal its INDEX_COLUMN_* constant, from ID at 0 to NAME at 14.
   */
  private static final Object[] _COLUMNS = new Object[] 
  {
      COLUMN_ID,
      COLUMN_IS_DRILLABLE,
      COLUMN_EDITOR_FACTORY,
      COLUMN_VALUE, 
        COLUMN_DISPLAY_VALUE,
        COLUMN_IS_WRITABLE,
      COLUMN_DISPLAY_NAME,
      COLUMN_VALUE_CLASS,
        COLUMN_IS_READABLE,
        COLUMN_GROUP,
      COLUMN_MODEL,
      COLUMN_DESCRIPTION,
      COLUMN_IS_EXPERT,
      COLUMN_IS_HIDDEN,
      COLUMN_NAME
  };

  private static final Object _INVALID_PROPERTY = new Object();

  private static final String _RESOURCE_BUNDLE = "oracle.bali.inspector.resource.InspectorBundle";
  private static final String _KEY_SHORT_ERROR =
      "SHORT_ERROR";
  private static final String _KEY_LONG_ERROR =
      "LONG_ERROR";
  
  public static final int INDEX_COLUMN_ID      = 0;
  
  public static final int INDEX_COLUMN_VALUE   = 3;
  
  public static final int INDEX_COLUMN_IS_DRILLABLE      = 1;
  public static final int INDEX_COLUMN_NAME              = 14;
  public static final int INDEX_COLUMN_DISPLAY_VALUE     = 4;
  public static final int INDEX_COLUMN_DISPLAY_NAME      = 6;
  public static final int INDEX_COLUMN_GROUP             = 9;
  public static final int INDEX_COLUMN_IS_READABLE       = 8;
  public static final int INDEX_COLUMN_MODEL             = 10;
  public static final int INDEX_COLUMN_DESCRIPTION       = 11;
  public static final int INDEX_COLUMN_IS_EXPERT         = 12;
  public static final int INDEX_COLUMN_IS_HIDDEN         = 13;
    
  /**
   * hash table that maps property names to description resource keys
   */
    private static final Hashtable _sNameDescriptions = _createNameDescriptions();

    /**
     * Maps property names to description keys in _RESOURCE_BUNDLE.
     */
    private static Hashtable _createNameDescriptions()
    {
    	Hashtable result = new Hashtable();

    	result.put("background", "DESCRIPTION_BACKGROUND");
    	result.put("enabled", "DESCRIPTION_ENABLED");
    	result.put("font", "DESCRIPTION_FONT");
    	result.put("foreground", "DESCRIPTION_FOREGROUND");
    	result.put("name", "DESCRIPTION_NAME");
    	result.put("text", "DESCRIPTION_TEXT");
    	result.put("visible", "DESCRIPTION_VISIBLE");
    	
    	return result;
    }
}
