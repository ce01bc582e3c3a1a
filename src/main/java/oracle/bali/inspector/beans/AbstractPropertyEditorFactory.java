package oracle.bali.inspector.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.DisplayValueRenderer;
import oracle.bali.inspector.ExtendedPropertyEditor;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.editors.CharEditor;
import oracle.bali.inspector.editors.ColorEditor;
import oracle.bali.inspector.editors.FontEditor;
import oracle.bali.inspector.swing.AbstractTableCellEditor;
import oracle.bali.inspector.swing.NonNullComboBoxModel;

/**
 * Partial implementation of PropertyEditorFactory.
 */
abstract class AbstractPropertyEditorFactory
  implements PropertyEditorFactory
{
  /**
   * The target must be non-null. Both value caches start out invalid.
   */
  protected AbstractPropertyEditorFactory(Object target)
  {
    if (target == null)
      throw new IllegalArgumentException();

    _target = target;
    invalidateCachedValues();
  }


 /**
  * Lazily create this factories ProertyEditor
  */
  final PropertyEditor __getPropertyEditor()
  {
    // createPropertyEditor runs only while _editor still holds the sentinel instance (compared by
    // identity). After that, its result is kept even when it is null.
    if (this._editor == INVALID_PROPERTY_EDITOR)
      this._editor = this.createPropertyEditor();

    return this._editor;
  }
 /**
  * Private way to get the extended editor if there is one
  * (@see createPropertyEditor()
  **/
  private final ExtendedPropertyEditor _getExtendedEditor ()
  {
    PropertyEditor propEditor = __getPropertyEditor();
    return (propEditor instanceof ExtendedPropertyEditor) ? (ExtendedPropertyEditor)propEditor : null;
  }

  /**
   * Lookup order is the editor registered for the type, then, for arrays whose component type has
   * an editor, the shared ArrayPropertyEditor. The result is null when there is no type or no
   * editor. The array editor is one shared instance holding whichever value was set last, so it
   * gets no listener that every array factory would add again.
   */
  protected PropertyEditor createPropertyEditor()
  {
    PropertyEditor propEditor = null;
    Class type = getType();
    if (type != null)
    {
      propEditor = PropertyEditorManager.findEditor(type);
      // if we can't find an editor for this array, try to find one for the component type
      // if we do find one, we'll use our special ArrayPropertyEditor
      if (propEditor == null && type.isArray())
      {
        Class componentType = type.getComponentType();
        PropertyEditor componentEditor = PropertyEditorManager.findEditor(componentType);
        if (componentEditor != null)
        {
          propEditor = ArrayPropertyEditor.getPropertyEditor();
        }
      }
    }

    if ((propEditor != null) && (propEditor != ArrayPropertyEditor.getPropertyEditor()))
    {
      // forward the editor's property changes to our listeners
      PropertyChangeListener listener = this.getPropertyChangeListener();
      propEditor.addPropertyChangeListener(listener);
    }

    return propEditor;
  }

  /**
   * Subclasses must assign a value which uniquely identifies this property.
   */
  abstract protected Object createPropertyID();

  public Component getAdvancedEditor()
  {
    Component component = null;
    PropertyEditor propEditor = __getPropertyEditor();
    if (propEditor != null)
      component = propEditor.getCustomEditor();

    return component;
  }

 /**
  * @return a cached value of this property if currently known, INVALID_PROPERTY otherwise.
  *
  *@see getValue()
  */
  protected Object getCachedValue()
  {
    return this._value;
  }

  public abstract String getDisplayName();

 /**
  * Returns the editor's text for the value, or the value itself if the editor has no text.
  * The result is cached until invalidated.
  */
  public Object getDisplayValue() throws Exception
  {
    // A null value is cached as a null display value, which is distinct from INVALID_PROPERTY. If
    // getValue throws, the cache stays invalid.
    if (this._displayValue == INVALID_PROPERTY)
    {
      // calculate the display value
      Object value = this.getValue(this._target);

      Object displayValue = null;

      if (value != null)
      {
        PropertyEditor propEditor = __getPropertyEditor();
        if (propEditor != null)
        {
          // Suppresses the change events the editor fires for this internal setValue, so listeners
          // are not told about a display refresh.
          this._ignoreEvents = true;
          propEditor.setValue(value);
          this._ignoreEvents = false;

          displayValue = propEditor.getAsText();
        }
        
        // Falls back to the raw value when the editor has no text form.
        if (displayValue == null)
          displayValue = value;
      }

      this._displayValue = displayValue;
    }

    // return cached value
    return this._displayValue;
  }

  public Object getEditorValue()
  {
    PropertyEditor propEditor = __getPropertyEditor();
    return (propEditor == null) ? null : propEditor.getValue();
  }

  /**
   * The cell editor is cached once it is non-null, so the locale only matters on the first
   * successful creation. A null result is computed again on each call. Choice order: the editor's
   * own factory, a boolean combo, a tags combo, a number field, then a text field.
   */
  public TableCellEditor getInPlaceEditor(final Locale locale)
  {
    Class propertyType = this.getType();

    if (this._cellEditor == null)
    {
      TableCellEditor cellEditor = null;

      PropertyEditor propEditor = __getPropertyEditor();

      if (propEditor instanceof PropertyEditorFactory)
      {
        PropertyEditorFactory pef = (PropertyEditorFactory)propEditor;
        cellEditor = pef.getInPlaceEditor(locale);
      }
      else if (Boolean.TYPE == propertyType)
      {
        // Primitive boolean gets a combo of TRUE and FALSE, shown as "True" and "False".
        final Object[] values = new Object[] {Boolean.TRUE, Boolean.FALSE};
        NonNullComboBoxModel comboModel = new NonNullComboBoxModel(values);
        JComboBox combo = new JComboBox(comboModel);
        DefaultListCellRenderer renderer = new DefaultListCellRenderer()
          {
            public Component getListCellRendererComponent(JList list,
                                                          Object value,
                                                          int index,
                                                          boolean isSelected,
                                                          boolean cellHasFocus)
            {
              Object dispVal = value;
              if (Boolean.TRUE.equals(value))
                dispVal = "True";
              else if (Boolean.FALSE.equals(value))
                dispVal = "False";
              return super.getListCellRendererComponent(list, dispVal, index, isSelected, cellHasFocus);
            }
          };
        combo.setRenderer(renderer);
        cellEditor = new DefaultCellEditor(combo);
      }
      else
      {
        String[] tags = (propEditor == null) ? null : propEditor.getTags();
        if (tags != null)
        {
          NonNullComboBoxModel comboModel = new NonNullComboBoxModel(tags);
          JComboBox combo = new JComboBox(comboModel);
          cellEditor = new DefaultCellEditor(combo);
        }
        else if (_isNumber(propertyType))
        {
          cellEditor = new NumberEditor(propertyType);
        }
        else if ((propEditor != null) && ((propEditor.getAsText() != null) || (propertyType ==
          String.class)))
        {
          cellEditor = BeansPropertyEditorValueEditor.getTextFieldEditor();
        }
      }

      this._cellEditor = cellEditor;
    }

    return this._cellEditor;
  }

  public String getName()
  {
    return null;
  }

  protected PropertyChangeListener getPropertyChangeListener()
  {
    return new Listen();
  }

  public PropertyEditorFactory getPropertyEditorFactory()
  {
    // Returns this factory only when a property editor exists.
    return (this.__getPropertyEditor() != null) ? this : null;
  }


 /**
  * All PropertyEditorFactory properties return non-null, lazily initialized PropertyIDs.
  */
  public Object getPropertyID()
  {
    if (this._propertyID == null)
      this._propertyID = createPropertyID();

    return this._propertyID;
  }

  public String getShortDescription()
  {
    return null;
  }

  public Object getTarget()
  {
    return this._target;
  }

  /**
   * Get the tear off editor if this property supports one.
   **/
  public Component getTearOffEditor()
  {
    ExtendedPropertyEditor propEditor = this._getExtendedEditor();

    return (propEditor == null) ? null : propEditor.getSmallCustomEditor();
  }


  public abstract Class getType();

  public abstract Object getValue(Object target) throws Exception;

  /**
   * Return a TableCellRenderer to render the value.
   */
  public TableCellRenderer getValueRenderer()
  {
    TableCellRenderer renderer = null;

    PropertyEditor propEditor = __getPropertyEditor();

    if (propEditor instanceof PropertyEditorFactory &&
        ((PropertyEditorFactory)propEditor).hasValueRenderer())
    {
      PropertyEditorFactory pef = (PropertyEditorFactory)propEditor;
      renderer = pef.getValueRenderer();
    }
    else if ((propEditor != null) && propEditor.isPaintable())
    {
      renderer = BeansPropertyEditorRenderer.getTableCellRenderer();
    }
    else
    {
      renderer = DisplayValueRenderer.getTableCellRenderer();
    }

    return renderer;
  }

  public boolean hasAdvancedEditor()
  {
    PropertyEditor propEditor = __getPropertyEditor();

    return (propEditor == null) ? false : propEditor.supportsCustomEditor();
  }

  public boolean hasInPlaceEditor()
  {
    boolean answer = false;
    Class propType = this.getType();

    // Primitive boolean and Date always report an in-place editor, whatever editor is found.
    if (Boolean.TYPE == propType || Date.class == propType)
    {
      answer = true;
    }
    else
    {
      PropertyEditor propEditor = __getPropertyEditor();
      PropertyEditorFactory pef = (propEditor instanceof PropertyEditorFactory)
                                    ? (PropertyEditorFactory)propEditor
                                    : null;

      answer = (propEditor == null) ? false :
                  ((propEditor.getAsText() != null) || ((pef != null) && pef.hasInPlaceEditor()) ||
                    (propType == String.class));
    }

    return answer;
  }

  public boolean hasTearOffEditor()
  {
    ExtendedPropertyEditor propEditor = this._getExtendedEditor();

    return (propEditor == null) ? false : propEditor.supportsSmallCustomEditor();
  }

  public boolean hasValueRenderer()
  {
    return true;
  }

 /**
  * Properties should ignore any cached values, reverting to a lazy fetch from the bean.
  */
  public void invalidateCachedValues()
  {
    // Only the value caches are reset. The property editor and cell editor stay cached.
    this._value = this._displayValue = INVALID_PROPERTY;
  }

  public boolean isExpert()
  {
    return false;
  }

  public boolean isHidden()
  {
    return false;
  }

  public abstract boolean isReadable();

  public abstract boolean isWritable();

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    this._changeSupport.removePropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    this._changeSupport.addPropertyChangeListener(listener);
  }


  protected void setCachedDisplayValue(Object newDisplayValue)
  {
    this._displayValue = newDisplayValue;
  }

 /**
  *
  *@see getCachedValue()
  */
  protected void setCachedValue(Object newValue)
  {
    this._value = newValue;
  }

  public void setEditorValue(Object newEditorValue)
  {
    PropertyEditor propEditor = __getPropertyEditor();

    if (propEditor != null)
    {
      this._ignoreEvents = true;
      propEditor.setValue(newEditorValue);
      this._ignoreEvents = false;
    }
  }


  public abstract boolean setValue(Object newValue) throws Exception;

 /**
  * Invalidate cached display value if value is updated.  Returns true if value is updated.
  */
  public boolean updateValueIfNecessary(Object value)
  {
    boolean updated = false;
    // Compares by identity, so an equal but distinct object still counts as an update and clears
    // the display value.
    if (value != this._value)
    {
      updated = true;
      this._value = value;
      this._displayValue = INVALID_PROPERTY;
    }
    return updated;
  }


  /**
   * Matches only these exact classes: boxed and primitive numerics, BigDecimal, BigInteger and
   * Number. Other Number subclasses are not matched.
   */
  private boolean _isNumber(Class pClass)
  {
    return ((pClass == Byte.class) || (pClass == Byte.TYPE) ||
            (pClass == Double.class) || (pClass == Double.TYPE) ||
            (pClass == BigDecimal.class) || (pClass == BigInteger.class) ||
            (pClass == Float.class) || (pClass == Float.TYPE) ||
            (pClass == Integer.class) || (pClass == Integer.TYPE) ||
            (pClass == Long.class) || (pClass == Long.TYPE) ||
            (pClass == Number.class) ||
            (pClass == Short.class) || (pClass == Short.TYPE));
  }

  private transient PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);

  /**
   * Runs once at class load. The platform editors are named as strings, since they are not part of
   * the public API. If one of them cannot be loaded, loadClass throws NoClassDefFoundError and
   * initialization of this class fails.
   */
  static
  {
    // register the inspector's own char editor if the platform provides none
    if (PropertyEditorManager.findEditor(Character.TYPE) == null)
    {
      PropertyEditorManager.registerEditor(Character.TYPE, CharEditor.class);
    }

    PropertyEditor sunFontEditor = PropertyEditorManager.findEditor(Font.class);

    // The inspector's font editor is registered when there is none, or when the registered one is
    // exactly the platform's com.sun.beans class. Any other registered editor is left in place.
    if ((sunFontEditor == null) ||
        (sunFontEditor.getClass() == loadClass("com.sun.beans.editors.FontEditor")))
    {
      PropertyEditorManager.registerEditor(Font.class, FontEditor.class);
    }

    PropertyEditor sunColorEditor = PropertyEditorManager.findEditor(Color.class);

    // Same rule for Color: only a missing editor or the platform's com.sun.beans color editor is
    // replaced.
    if ((sunColorEditor == null) ||
        (sunColorEditor.getClass() == loadClass("com.sun.beans.editors.ColorEditor")))
    {
      PropertyEditorManager.registerEditor(Color.class, ColorEditor.class);
    }

    // Integer and Boolean get the platform editors only when nothing is registered for them.
    if (PropertyEditorManager.findEditor(Integer.class) == null)
    {
      PropertyEditorManager.registerEditor(Integer.class,
                                           loadClass("sun.beans.editors.IntEditor"));
    }

    if (PropertyEditorManager.findEditor(Boolean.class) == null)
    {
      PropertyEditorManager.registerEditor(Boolean.class,
                                           loadClass("sun.beans.editors.BoolEditor"));
    }
  }

  /**
   * Constant indicating missing/invalid cached value (e.g., {@link #_value}.
   */
  protected static final Object INVALID_PROPERTY = new Object();
  /**
   * Only the identity of this instance matters; it marks "editor not yet created".
   */
  private static final PropertyEditor INVALID_PROPERTY_EDITOR =
    PropertyEditorManager.findEditor(Integer.TYPE);

 /**
  * Target used for getting or setting property values.  This object supports all of the
  * operations of the bean property.
  */
  private Object _target;

 /**
  * Lazy initialized property value for this property (computed via bean getValue() method).  A
  * sentinel  value of INVALID_PROPERTY indicates that the value is not currently known.
  *
  *@see getCachedValue()
  *@see #INVALID_PROPERTY
  */
  private transient Object _value;

 /**
  * Cached display value for this property.  A sentinel  value of INVALID_PROPERTY indicates that
  * the value is not currently known.
  *@see #INVALID_PROPERTY
  */
  private transient Object _displayValue;

  /**
   * True only while this factory itself is calling setValue on the editor.
   */
  private boolean _ignoreEvents;
  private transient PropertyEditor _editor = INVALID_PROPERTY_EDITOR;

  private TableCellEditor _cellEditor;

 /**
  * Unique identifier for this property.
  */
  private Object _propertyID;

  /**
   * Cell editor for numeric types. Pressing Enter (the field's action) commits the edit.
   */
  private class NumberEditor
    extends AbstractTableCellEditor
    implements ActionListener
  {
    public NumberEditor(Class pClass)
    {
      _field = new NumberTextField();
      ((JComponent)_field).setBorder(new EmptyBorder(0, 2, 0, 0));
      _field.setDataType(pClass);

      _field.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
      stopCellEditing();
    }

    public Object getCellEditorValue()
    {
      return _field.getNumber();
    }

    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column)
    {
      // A String is shown as raw text. Any other non-number clears the field.
      if (value instanceof Number)
      {
        _field.setNumber((Number)value);
      }
      else if (value instanceof String)
      {
        ((JTextComponent)_field).setText(value.toString());
      }
      else
      {
        _field.setNumber(null);
      }

      return _field;
    }

    /**
     * A null event or a non-component source is editable. Otherwise the source component must be
     * enabled.
     */
    public boolean isCellEditable(EventObject e)
    {
      Object source = (e == null) ? null : e.getSource();

      if ((source != null) && (source instanceof Component))
      {
        return ((Component)source).isEnabled();
      }

      return true;
    }

    private NumberTextField _field;
  }

  /**
   * @return a {@link Class} reference or this will  trigger with a NoClassDefFoundError if it
   * does not exist.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  /**
   * Refires the editor's events with the same name, old value and new value, with this factory as
   * the source.
   */
  private class Listen
    implements PropertyChangeListener
  {
    public void propertyChange(PropertyChangeEvent evt)
    {
      if (!_ignoreEvents)
      {
        _changeSupport.firePropertyChange(evt.getPropertyName(),
                                          evt.getOldValue(),
                                          evt.getNewValue());
      }
    }
  }
}
