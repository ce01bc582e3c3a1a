package oracle.bali.inspector.beans;

import java.beans.IndexedPropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.bali.share.util.IntegerUtils;

/**
 * Implementation of PropertyEditorFactory for dealing with individual
 * entries of an indexed property of a JavaBean object. For example, if the
 * BeansModel scans an object which has an indexed property named "names",
 * this property editor factory will have a get method for a single
 * value of some index in that list.
 *
 * @see oracle.bali.inspector.PropertyEditorFactory
 * @see oracle.bali.inspector.beans.BeansModel
 */
class IndexedPropertyEditorFactory extends AbstractPropertyEditorFactory
    {
    /**
     * Creates an instance of IndexedPropertyEditorFactory for the given
     * indexed property descriptor. You should not need to instantiate
     * this class directly; instead, an instance is typically created from
     * within BeansModel.
     *
     * @param target the target object
     * @param indexedPropertyDescriptor the indexed property descriptore
     * @param index                     the index of the data point to get
     *                                  or set
     * @see oracle.bali.inspector.beans.BeansModel
     */
    public IndexedPropertyEditorFactory(Object    target,
                                        IndexedPropertyDescriptor indexedPropertyDescriptor,
                                        int       index)
        {
        // The index is not checked against the array size here. The descriptor must be non-null
        // because every accessor dereferences it.
        super(target);

        _index = index;
        _descriptor = indexedPropertyDescriptor;
        }

    /**
     * Returns a new Object used to identify this factory.
     *
     * @return a non-null object
     */
    protected Object createPropertyID()
        {
        // A fresh Object is created each call, so this ID equals no other factory's ID.
        return new Object();
        }

    /**
     * Returns the user-visible 'name' of this property, which is its index.
     * For example, for "MyArray[2]" the display name would be "2".
     *
     * @return the user-friendly name of this property
     */
    public String getDisplayName()
        {
        // Example: the entry at index 2 is shown as "2".
        return Integer.toString(getIndex());
        }

    /**
     * Returns the index of this indexed property.
     *
     * @return the index
     */
    public int getIndex()
        {
        return _index;
        }

    public IndexedPropertyDescriptor getIndexedPropertyDescriptor()
        {
        return _descriptor;
        }

    /**
     * Gets the name of the property, i.e. 'MyArray' for MyArray[2].
     */
    public String getName()
        {
        return getIndexedPropertyDescriptor().getName();
        }

    /**
     * Gets the short description of this property.
     */
    public String getShortDescription()
        {
        return getIndexedPropertyDescriptor().getShortDescription();
        }

    // the type of the values at each index
    public Class getType()
        {
        // This returns the element type, not the array type of the whole property.
        return getIndexedPropertyDescriptor().getIndexedPropertyType();
        }

    // documentation inherited from AbstractPropertyEditorFactory
    public Object getValue(Object target)
        throws IllegalAccessException, IllegalArgumentException,
               InvocationTargetException
        {
        Object value = getCachedValue();
        if(value == INVALID_PROPERTY)
            {
            Method readMethod =
                getIndexedPropertyDescriptor().getIndexedReadMethod();
            if(readMethod != null)
                {
                // Reflection takes Object arguments, so the index is passed as an Integer.
                final Integer index = IntegerUtils.getInteger(getIndex());
                // If the index is out of range, the bean's own exception arrives wrapped in
                // InvocationTargetException.
                value = readMethod.invoke(target, new Object [] {index});
                }
            else
                {
                // Without an indexed getter, "" is cached, so later reads return "" until the
                // cache is reset.
                value = "";
                }

            setCachedValue(value);
            }

        return value;
        }

    /**
     * Returns true if the indexed property has an indexed read method.
     *
     * @return whether this entry is readable
     */
    public boolean isReadable()
        {
        return getIndexedPropertyDescriptor().getIndexedReadMethod() != null;
        }

    /**
     * Returns true if the indexed property has an indexed write method.
     *
     * @return whether this entry is writable
     */
    public boolean isWritable()
        {
        return getIndexedPropertyDescriptor().getIndexedWriteMethod() != null;
        }

    /**
     * Sets the value of the object at this index. For example, if you have
     * an indexed property named "MyProp" which represents an array of
     * Object instances, this method is called to set one of those
     * objects.
     */
    public boolean setValue(Object value)
        throws IllegalAccessException, IllegalArgumentException,
               InvocationTargetException
        {
        // This is an identity comparison taken before writing, so an equal but distinct object
        // counts as a change.
        boolean valueChanged = (getCachedValue() != value);

        Method writeMethod =
            getIndexedPropertyDescriptor().getIndexedWriteMethod();
        // Without an indexed write method nothing is written and both caches are left as they are.
        if(writeMethod != null)
            {
            final Integer index = IntegerUtils.getInteger(getIndex());
            // The arguments follow the indexed setter signature: index first, then value.
            writeMethod.invoke(getTarget(), new Object[] {index, value});
            setCachedValue(value);
            setCachedDisplayValue(INVALID_PROPERTY);
            }

        return valueChanged;
        }

    // the index associated with this editor
    private int _index;
    private IndexedPropertyDescriptor _descriptor;
    }
