package oracle.bali.inspector.beans;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Implementation of AbstractPropertyEditorFactory for dealing with public fields
 * on objects.
 */
class FieldPropertyEditorFactory extends AbstractPropertyEditorFactory
    {
    /**
     * Create an instance of FieldPropertyEditorFactory with the given field.
     *
     * @param object           the target object (non-null)
     * @param field the field for the associated property.
     */
    public FieldPropertyEditorFactory(Object object, Field field)
        {
        super(object);

        // Every accessor below dereferences the field without checking, so a null one is rejected
        // here.
        if(field == null)
            {
            throw new IllegalArgumentException();
            }

        _field = field;
        }

    /**
     * Returns new Object().
     *
     * @return an instance of Object
     */
    protected Object createPropertyID()
        {
        // A fresh Object is created each call, so this ID equals no other factory's ID.
        return new Object();
        }

    /**
     * Returns the user-friendly display name for this property.
     *
     * @return a user-friendly name
     */
    public String getDisplayName()
        {
        // A field has no separate display name, so its name is shown.
        return getName();
        }

    /**
     * Returns the field that this instance is wrapping.
     *
     * @return a non-null instance.
     */
    public Field getField()
        {
        return _field;
        }

    /**
     * Gets the name of the property.
     */
    public String getName()
        {
        return getField().getName();
        }

    /**
     * Gets the property type for this property.
     *
     * @return a java.lang.Class instance
     */
    public Class getType()
        {
        return getField().getType();
        }

    /**
     * Gets the value of this property.
     *
     * This method will first check the cache and only call get on the Field
     * as needed. If the value is not cached, then the value is requested from
     * the field and cached.
     * <p>
     * @param object the target object (may not be null)
     * @return the value of this property, typically a String
     * @exception IllegalAccessException if this property is not accessible
     * @exception IllegalArgumentException if the target object does not apply
     *                                     to this property accessor
     */
    public Object getValue(Object object)
        throws IllegalAccessException, IllegalArgumentException
        {
        Object value = getCachedValue();
        if(value == INVALID_PROPERTY)
            {
            // The value is read from the object passed in, not getTarget(). Primitive values come
            // back wrapped.
            value = getField().get(object);
            setCachedValue(value);
            }

        return value;
        }

    /**
     * Returns true if this property is readable.
     * <p>
     * @return <code>true</code> if this property is readable;
     *         <code>false</code> otherwise
     */
    public boolean isReadable()
        {
        // Readability depends only on the public modifier.
        return Modifier.isPublic(getField().getModifiers());
        }

    /**
     * Returns true if this property is writable.
     * <p>
     * @return <code>true</code> if this property is writable;
     *         <code>false</code> otherwise
     */
    public boolean isWritable()
        {
        int modifiers = getField().getModifiers();
        boolean isPublic = Modifier.isPublic(modifiers);
        boolean isFinal = Modifier.isFinal(modifiers);
        // Public final fields can be read but not written.
        return isPublic && !isFinal;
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
     */
    public boolean setValue(Object value)
        throws IllegalAccessException, IllegalArgumentException
        {
        // This is an identity comparison taken before writing, so an equal but distinct object
        // counts as a change.
        boolean valueChanged = (getCachedValue() != value);

        Field field = getField();
        // If this throws, for example because null is given for a primitive field, the caches
        // below are left untouched.
        field.set(getTarget(), value);

        setCachedValue(value);
        setCachedDisplayValue(INVALID_PROPERTY);
        return valueChanged;
        }

    // the field for this property
    private Field _field;
    }
