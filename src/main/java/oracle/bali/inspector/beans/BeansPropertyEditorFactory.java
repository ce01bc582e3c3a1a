package oracle.bali.inspector.beans;

import java.beans.IndexedPropertyDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Implementation of AbstractPropertyEditorFactory for dealing with JavaBeans
 * properties.
 */
class BeansPropertyEditorFactory extends AbstractPropertyEditorFactory
    {
    /**
     * Create an instance of BeansPropertyEditorFactory with the given property
     * descriptor.
     *
     * @param object           the target object (non-null)
     * @param propertyDescriptor the descriptor for the associated property.
     */
    public BeansPropertyEditorFactory(Object           object,
                                      PropertyDescriptor propertyDescriptor)
        {
        super(object);

        // Every accessor below dereferences the descriptor without checking, so a null one is
        // rejected here.
        if(propertyDescriptor == null)
            {
            throw new IllegalArgumentException();
            }

        _propertyDescriptor = propertyDescriptor;
        }

    /**
     * Creates property editor for this property.
     *
     * This method does the following: <OL>
     *      <LI>if a Property editor has been specified in the PropertyDescriptor
     *          instance that editor is loaded and attached to this component.
     *      <LI>if the type is an indexed type and an appropriate editor for the
     *          indexed type is available from PropertyEditorManager, then the
     *          shared indexed property editor is used
     *      <LI>else, the super() is called which sets the editor based on the type
     * </OL>
     *
     * @return the proeprty editor for this property.
     */
    protected PropertyEditor createPropertyEditor()
        {
        PropertyEditor editor = null;
        PropertyDescriptor descriptor = getPropertyDescriptor();

        // use the associated property editor, if any
        Class editorClass = descriptor.getPropertyEditorClass();
        // An editor class named on the descriptor takes priority over both the indexed editor and
        // the type-based lookup.
        if(editorClass != null)
            {
            try
                {
                // This needs a public no-argument constructor. Any failure, including a class that
                // is not a PropertyEditor, is swallowed so the lookups below still run.
                editor = (PropertyEditor)editorClass.newInstance();
                }
            catch(Exception e)
                {
                // unable to load class for property descriptor
                editor = null;
                }
            }

        // else use the indexed property editor
        if(editor == null)
            {
            // This is reached only when no descriptor editor was created. The shared indexed
            // editor is used only if some editor exists for the element type.
            if(descriptor instanceof IndexedPropertyDescriptor)
                {
                IndexedPropertyDescriptor indexedDescriptor = (IndexedPropertyDescriptor)descriptor;
                Class indexedType = indexedDescriptor.getIndexedPropertyType();
                if(PropertyEditorManager.findEditor(indexedType) != null)
                    {
                    editor = IndexedPropertyEditor.getPropertyEditor();
                    }
                }
            }

        if(editor != null)
            {
            // Only editors found above get the listener here. The shared indexed editor is one
            // instance holding whichever value was set last, so its changes belong to no one
            // factory, and it gets no listener that every indexed property would add again.
            if(editor != IndexedPropertyEditor.getPropertyEditor())
                editor.addPropertyChangeListener(getPropertyChangeListener());
            }
        else
            {
            // this will use the PropertyEditorManager to find the property
            // editor based upon the type of this property.
            editor = super.createPropertyEditor();
            }

        return editor;
        }

    /**
     * Returns a BeansPropertyID for this property.
     *
     * @return an instance of BeansPropertyID
     * @see BeansPropertyID
     */
    protected Object createPropertyID()
        {
        PropertyDescriptor descriptor = getPropertyDescriptor();
        // Equality covers only name, type and the indexed flag, so factories for the same property
        // on different beans produce equal IDs.
        return new BeansPropertyID(descriptor.getName(), descriptor.getPropertyType(),
                                   (descriptor instanceof IndexedPropertyDescriptor));
        }

    /**
     * Returns the user-friendly display name for this property.
     *
     * @return a user-friendly name
     */
    public String getDisplayName()
        {
        return getPropertyDescriptor().getDisplayName();
        }

    /**
     * Gets the name of the property.
     */
    public String getName()
        {
        return getPropertyDescriptor().getName();
        }

    /**
     * Returns the property descriptor that this instance is wrapping.
     *
     * @return a non-null instance.
     */
    public PropertyDescriptor getPropertyDescriptor()
        {
        return _propertyDescriptor;
        }

    /**
     * Returns the short description for this property.
     *
     * @return a user-friendly property short description
     */
    public String getShortDescription()
        {
        return getPropertyDescriptor().getShortDescription();
        }

    /**
     * Gets the property type for this property.
     *
     * @return a java.lang.Class instance
     */
    public Class getType()
        {
        return getPropertyDescriptor().getPropertyType();
        }

    /**
     * Gets the value of this property.
     *
     * This method will first check the cache and only call the getter method
     * as needed. If the value is not cached and the property is not readable
     * then the value returned is an empty String; otherwise, the getter
     * method is called and the value is cached and returned.
     * <p>
     * @param object the target object (may not be null)
     * @return the value of this property, typically a String
     * @exception IllegalAccessException if this property is not accessible
     * @exception IllegalArgumentException if the target object does not apply
     *                                     to this property accessor
     * @exception InvocationTargetException if the accessor raises an exception
     */
    public Object getValue(Object object)
        throws IllegalAccessException, IllegalArgumentException,
               InvocationTargetException
        {
        // INVALID_PROPERTY is a sentinel compared by identity. Any other cached value, null
        // included, is returned without calling the getter.
        Object value = getCachedValue();
        if(value == INVALID_PROPERTY)
            {
            Method readMethod = getPropertyDescriptor().getReadMethod();
            if(readMethod != null)
                {
                // A null argument array means the getter is called with no arguments. The bean
                // read is the one passed in, not getTarget().
                value = readMethod.invoke(object, null);
                }
            else
                {
                // A property with no getter caches "", so later reads return "" without retrying
                // until the cache is reset.
                value = "";
                }

            setCachedValue(value);
            }

        return value;
        }

    /**
     * Returns true if this is an expert property or false if it a basic property.
     *
     * @return <code>true</code> if this is an expert property;
     *         <code>false</code> otherwise
     */
    public boolean isExpert()
        {
        return getPropertyDescriptor().isExpert();
        }

    /**
     * Returns true if this is a hidden property.
     * <p>
     * @return <code>true</code> if this is a hidden property;
     *         <code>false</code> otherwise
     */
    public boolean isHidden()
        {
        return getPropertyDescriptor().isHidden();
        }

    /**
     * Returns true if this property is readable.
     * <p>
     * @return <code>true</code> if this property is readable;
     *         <code>false</code> otherwise
     */
    public boolean isReadable()
        {
        // Indexed properties count as readable even without a plain getter; getValue then yields
        // "" for them.
        return getPropertyDescriptor().getReadMethod() != null ||
               getPropertyDescriptor() instanceof IndexedPropertyDescriptor;
        }

    /**
     * Returns true if this property is writable.
     *
     * @return <code>true</code> if this property is writable;
     *         <code>false</code> otherwise
     * @see #setValue(Object)
     */
    public boolean isWritable()
        {
        // Array-typed properties are reported read-only even when a setter exists.
        return getPropertyDescriptor().getWriteMethod() != null &&
               !getType().isArray();
        }

    /**
     * Sets the value of this property.
     *
     * @param value the non-null property value
     * @return <code>true</code> if the value changed;
     *         <code>false</code> otherwise
     * @exception IllegalAccessException if this property is not accessible
     * @exception IllegalArgumentException if the target object does not apply
     *                                     to this property accessor
     * @exception InvocationTargetException if the accessor raises an exception
     */
    public boolean setValue(Object value)
        throws IllegalAccessException, IllegalArgumentException,
               InvocationTargetException, Exception
        {
        // This is an identity comparison taken before writing, so an equal but distinct object
        // counts as a change.
        boolean valueChanged = (getCachedValue() != value);

        try
            {
            Method writeMethod = getPropertyDescriptor().getWriteMethod();
            if(writeMethod != null)
                {
                // Without a write method nothing is written here, yet the value is still cached
                // below.
                writeMethod.invoke(getTarget(), new Object [] {value});
                }
            }
        // if the value could not be set directly, go through the property editor
        catch(Exception e)
            {
            // This runs for any exception from the setter, including one the bean itself
            // throws. A string is parsed by the bean editor; any other object is set on it, as
            // this particular editor may convert it. The editor's value is written again;
            // exceptions from this retry propagate.
            if(value instanceof String)
                __getPropertyEditor().setAsText((String)value);
            else
                __getPropertyEditor().setValue(value);
            value = __getPropertyEditor().getValue();
            // Transfer the resultant value back to bean.
            Method writeMethod = getPropertyDescriptor().getWriteMethod();
            if(writeMethod!=null)
                writeMethod.invoke(getTarget(), new Object [] {value});
            }

        // The raw value is cached in every branch. The display text is invalidated so it is
        // rebuilt from the new value.
        setCachedValue(value);
        setCachedDisplayValue(INVALID_PROPERTY);
        return valueChanged;
        }

    // the property descriptor for this property
    private PropertyDescriptor  _propertyDescriptor;

    // the property id for this property.
    private transient Object  _propertyID;
    }
