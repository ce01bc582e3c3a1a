package oracle.bali.inspector.beans;

import java.beans.IndexedPropertyDescriptor;

/**
 * Implementation of the PropertyModel interface to represent an indexed
 * property of a JavaBean. "Indexed properties" are arrays of data. This
 * class basically takes the indexed property descriptor and builds a set
 * of IndexedPropertyEditorFactory descriptors to return for each property
 * at a given index.
 *
 * @see oracle.bali.inspector.PropertyModel
 */
class IndexedModel extends BeansModel
    {

    public IndexedModel(Object                    object,
                        IndexedPropertyDescriptor indexedPropertyDescriptor)
        {
        super(object);

        // A null descriptor is rejected because the count and every entry depend on it.
        if(indexedPropertyDescriptor == null)
            throw new IllegalArgumentException();

        _descriptor = indexedPropertyDescriptor;
        }

    /**
     * Returns the number of object of the indexed property.
     *
     * @return the size of the array
     */
    private int _getObjectCount()
        {
        Object target = getTarget();

        // The count is read from the current target on each call, so it reflects the array size at
        // that moment.
        return __getIndexedPropertyCount(target, getIndexedPropertyDescriptor());
        }

    // gets a collection of property editor factories for the indexed
    // entries
    AbstractPropertyEditorFactory[] createDescriptors()
        {
        // One factory is created for each index from 0 to count-1; a count of 0 yields an empty
        // array.
        int count = _getObjectCount();
        AbstractPropertyEditorFactory[] descriptors =
            new AbstractPropertyEditorFactory[count];

        for(int i=0; i<count; i++)
            {
            // Each factory keeps its index fixed, even if the array later changes size.
            descriptors[i] =
                new IndexedPropertyEditorFactory(getTarget(),
                    getIndexedPropertyDescriptor(), i);
            }

        return descriptors;
        }

    /** Returns the indexed property descriptor for this indexed model. */
    public IndexedPropertyDescriptor getIndexedPropertyDescriptor()
        {
        return _descriptor;
        }

    private IndexedPropertyDescriptor _descriptor;
    }
