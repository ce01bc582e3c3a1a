/*
 * A growable list of primitive ints kept in _elementData, of which only the first _elementCount
 * slots count as contents. Most reading and changing methods are synchronized on the vector, and
 * every growth path goes through _ensureCapacityHelper, which swaps in a larger array and copies
 * the live part across. elements() hands out an enumerator that reads the live array and boxes
 * each int as an Integer, and toString walks that enumerator. Capacity only grows on its own; it
 * shrinks only through trimToSize or clone.
 */
package oracle.bali.inspector;

import java.util.Enumeration;
import java.util.NoSuchElementException;

//
// A copy of the java.util.Vector class that handles ints efficiently
//

@SuppressWarnings("rawtypes")
class IntVector implements Cloneable
{
    public IntVector()
    {
        this(0);
    }
    
    public IntVector(int initialCapacity)
    {
        this(initialCapacity, 0);
    }
    
    /**
     * A capacityIncrement of zero or less means the capacity doubles on growth instead of rising
     * by a fixed step. A negative initialCapacity fails here with NegativeArraySizeException.
     */
    public IntVector(int initialCapacity, int capacityIncrement)
    {
        super();
        _elementData = new int[initialCapacity];
        _capacityIncrement = capacityIncrement;
    }
    
    /**
     * Picks the new capacity and copies the live elements into a fresh array. With capacity 10 and
     * no increment it grows to 20, and with increment 5 it grows to 15. If that is still below
     * minCapacity, minCapacity is used. So a vector built with the default capacity 0 doubles 0 to
     * 0 and takes minCapacity, growing 1, 2, 4 on successive adds.
     */
    private void _ensureCapacityHelper(int minCapacity)
    {
        int oldCapacity = _elementData.length;
        int[] oldData = _elementData;
        int newCapacity = (_capacityIncrement > 0) ?
                          (oldCapacity + _capacityIncrement) : (oldCapacity * 2);
        if (newCapacity < minCapacity)
        {
            newCapacity = minCapacity;
        }
        _elementData = new int[newCapacity];
        // Only the live elements are copied, so slots past _elementCount start at zero in the new
        // array.
        System.arraycopy(oldData, 0, _elementData, 0, _elementCount);
    }
    
    public final synchronized void addElement(int obj)
    {
        // Growth happens only when the array is exactly full; otherwise the value goes into the
        // next free slot.
        int newcount = (_elementCount + 1);
        if (newcount > _elementData.length)
            _ensureCapacityHelper(newcount);
        _elementData[_elementCount++] = obj;
    }

    public final int capacity()
    {
        return _elementData.length;
    }

    /**
     * The copy gets an array exactly _elementCount long, so its capacity equals its size.
     * super.clone carries over _elementCount and _capacityIncrement.
     */
    public synchronized Object clone()
    {
        try
        { 
            IntVector v = (IntVector) super.clone();
            v._elementData = new int[_elementCount];
            System.arraycopy(_elementData, 0, v._elementData, 0, _elementCount);
            return v;
        }
        catch (CloneNotSupportedException e)
        { 
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
    }

    public final boolean contains(int elem)
    {
        return (indexOf(elem, 0) >= 0);
    }

    /**
     * anArray must hold at least size() elements, or arraycopy throws IndexOutOfBoundsException
     * and nothing is written.
     */
    public final synchronized void copyInto(int[] anArray)
    {
        System.arraycopy(_elementData, 0, anArray, 0, _elementCount);
    }

    /**
     * Only the upper bound is checked here; a negative index reaches the array access, which
     * throws ArrayIndexOutOfBoundsException itself.
     */
    public final synchronized int elementAt(int index)
    {
        if (index >= _elementCount)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + _elementCount);

        return _elementData[index];
    }

    @SuppressWarnings("unchecked")
    public final synchronized Enumeration elements()
    {
        return new VectorEnumerator();
    }

    public final synchronized void ensureCapacity(int minCapacity)
    {
        if (minCapacity > _elementData.length)
            _ensureCapacityHelper(minCapacity);
    }

    public final synchronized int firstElement()
    {
        if ((_elementCount == 0))
            throw new NoSuchElementException();

        return _elementData[0];
    }

    public final int indexOf(int elem)
    {
        return indexOf(elem, 0);
    }

    /**
     * Linear scan that returns the first match at or after index. It returns -1 when nothing
     * matches or when index is at or past size().
     */
    public final synchronized int indexOf(int elem, int index)
    {
        for (int i = index; i < _elementCount; i++)
        {
            if ((elem == _elementData[i]))
                return i;
        }
        return -1;
    }

    /**
     * index may equal size(), which appends; anything larger is rejected. Inserting at 1 into [a,
     * b, c] shifts b and c up one slot, giving [a, x, b, c].
     */
    public final synchronized void insertElementAt(int obj, int index)
    {
        int newcount = (_elementCount + 1);
        if (index >= newcount)
            throw new ArrayIndexOutOfBoundsException(index + " > " + _elementCount);

        if (newcount > _elementData.length)
            _ensureCapacityHelper(newcount);
        System.arraycopy(_elementData, index, _elementData, index + 1,
            _elementCount - index);

        _elementData[index] = obj;
        _elementCount++;
    }

    public final boolean isEmpty()
    {
        return (_elementCount == 0);
    }

    public final synchronized int lastElement()
    {
        if ((_elementCount == 0))
            throw new NoSuchElementException();

        return _elementData[_elementCount - 1];
    }

    /**
     * On an empty vector the search starts at -1, so the loop never runs and -1 comes back.
     */
    public final int lastIndexOf(int elem)
    {
        return lastIndexOf(elem, _elementCount - 1);
    }

    public final synchronized int lastIndexOf(int elem, int index)
    {
        for (int i = index; i >= 0; i--)
        {
            if ((elem == _elementData[i]))
                return i;
        }
        return -1;
    }

    /**
     * Only the count is reset; the array and its capacity are kept for reuse.
     */
    public final synchronized void removeAllElements()
    {
        _elementCount = 0;
    }

    public final synchronized boolean removeElement(int obj)
    {
        int i = indexOf(obj);
        if (i >= 0)
        {
            removeElementAt(i);
            return true;
        }
        return false;
    }

    /**
     * j is the number of elements after index that slide down one slot. Removing index 1 of five
     * moves elements 2 to 4. Removing the last element gives j of 0, so nothing is copied.
     */
    public final synchronized void removeElementAt(int index)
    {
        if (index >= _elementCount)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + _elementCount);
        else if (index < 0)
            throw new ArrayIndexOutOfBoundsException(index);

        int j = _elementCount - index - 1;
        if (j > 0)
        {
            System.arraycopy(_elementData, index + 1, _elementData, index, j);
        }
        _elementCount--;
    }

    public final synchronized void setElementAt(int obj, int index)
    {
        if (index >= _elementCount)
            throw new ArrayIndexOutOfBoundsException(index + " >= " + _elementCount);

        _elementData[index] = obj;
    }

    /**
     * Growing the size exposes slots that keep whatever the array holds there, which may be values
     * left from earlier removals. Shrinking keeps the capacity unchanged.
     */
    public final synchronized void setSize(int newSize)
    {
        if (newSize > _elementCount)
        {
            // ensure the capacity is there first
            if (newSize > _elementData.length)
                _ensureCapacityHelper(newSize);
        }
        _elementCount = newSize;
    }

    public final int size()
    {
        return _elementCount;
    }

    /**
     * Elements come out boxed through the enumerator and are joined with ", ", so [1, 2, 3] prints
     * as "[1, 2, 3]" and an empty vector prints as "[]".
     */
    public final synchronized String toString()
    {
        int max = size() - 1;
        StringBuffer buf = new StringBuffer();
        Enumeration e = elements();

        buf.append("[");
        for (int i = 0; i <= max; i++)
        {
            String s = e.nextElement().toString();
            buf.append(s);
            if (i < max)
            {
                buf.append(", ");
            }
        }
        buf.append("]");
        return buf.toString();
    }

    /**
     * Drops unused capacity; capacity 20 with 3 elements becomes a 3-slot array. Nothing is done
     * when the array is already full.
     */
    public final synchronized void trimToSize()
    {
        int oldCapacity = _elementData.length;
        if (_elementCount < oldCapacity)
        {
            int oldData[] = _elementData;
            _elementData = new int[_elementCount];
            System.arraycopy(oldData, 0, _elementData, 0, _elementCount);
        }
    }

    //
    // VectorEnumerator
    //

    @SuppressWarnings("rawtypes")
    private class VectorEnumerator implements Enumeration
    {
        
        public VectorEnumerator()
        {
            super();
            _count = 0;
        }
            
        public boolean hasMoreElements()
        {
            // no synchronization needed since _count
            // is a scalar
            return _count < _elementCount;
        }

        /**
         * Locking the outer vector makes the bounds check and the read one step against concurrent
         * mutators. The enumerator reads live state, so removals made during enumeration change
         * what it returns next.
         */
        public Object nextElement()
        {
               synchronized (IntVector.this)
               {
                  if (_count < _elementCount)
                  {
                     return new Integer(_elementData[_count++]);
                  }
               }

               throw new NoSuchElementException("VectorEnumerator");
        }
        
        private IntVector _vector;
        /**
         * Index of the next element to return.
         */
        private int _count = 0;
    }
    
    //
    // state
    //
    
    private int[] _elementData; // The stored values

    // The number of valid components in this Vector object
    private int _elementCount;

    // The amount by which the capacity of the vector is automatically
    // incremented when its size becomes greater than its capacity.
    private int _capacityIncrement;
}
