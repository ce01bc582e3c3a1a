/*
 * Presents one element of an array as an inspector property, read and written through reflection.
 * getValue fetches the element once and keeps it in the base class cache until it is invalidated,
 * while setValue writes the element and updates that cache.
 */
package oracle.bali.inspector.beans;

import java.lang.reflect.Array;

class ArrayPropertyEditorFactory extends AbstractPropertyEditorFactory
{
 /**
  * Creates a factory for the element at the given index of the target array.
  */
  public ArrayPropertyEditorFactory(Object target, int index)
  {
    super(target);
    this._index = index;
  }

  /**
   * Each ArrayPropertyEditorFactory gets its own identifier object.
   */
  protected Object createPropertyID()
  {
    // A new Object equals only itself, so two factories for the same index still get distinct IDs.
    return new Object();
  }

  public String getDisplayName()
  {
    return Integer.toString(this.getIndex());
  }

  public int getIndex()
  {
    return this._index;
  }

  public Class getType()
  {
    // Assumes the target is an array: int[] yields int.class, which then selects the property
    // editor.
    return this.getTarget().getClass().getComponentType();
  }

  public Object getValue(Object target)
    throws ArrayIndexOutOfBoundsException, IllegalArgumentException
  {
    Object value = this.getCachedValue();

    if (value == AbstractPropertyEditorFactory.INVALID_PROPERTY)
    {
      // Array.get boxes primitive elements, so an int element comes back as an Integer.
      value = Array.get(target, this.getIndex());
      this.setCachedValue(value);
    }

    return value;
  }

  public boolean isReadable()
  {
    boolean readable = true;
    // Readability is tested by a real read; any exception, such as an index past the end, reports
    // false.
    try
    {
      Array.get(this.getTarget(), this.getIndex());
    }
    catch (Exception e)
    {
      readable = false;
    }

    return readable;
  }

  public boolean isWritable()
  {
    return false;
  }

  public boolean setValue(Object newValue)
    throws ArrayIndexOutOfBoundsException, IllegalArgumentException
  {
    // Compares references, so an equal but distinct object still counts as a change.
    boolean valueChanged = this.getCachedValue() != newValue;

    Array.set(this.getTarget(), this.getIndex(), newValue);
    this.setCachedValue(newValue);
    // Clearing the display cache makes getDisplayValue recompute the text from the new value.
    this.setCachedDisplayValue(AbstractPropertyEditorFactory.INVALID_PROPERTY);


    return valueChanged;
  }


 /**
  * Cached index for this property.
  */
  private int _index;
}
