package oracle.bali.inspector.multi;

import java.util.EventObject;

/**
 * Describes a change in a SelectionModel.
 */
public final class SelectionEvent extends EventObject
{
  /**
   * Constant for each of the three SelectionEvent IDs.
   */
  public static final int ITEMS_ADDED    = 0;
  public static final int ITEMS_REMOVING = 1;
  public static final int ITEMS_REMOVED  = 2;
  
  
  /**
   * Constructs a new SelectionEvent.
   */
  public SelectionEvent(SelectionModel set, int id, int start, int count)
  {
    // EventObject rejects a null source with IllegalArgumentException.
    super(set);
    
    // Sanity check the request:
    if (((id != ITEMS_ADDED) && (id != ITEMS_REMOVING) && (id != ITEMS_REMOVED)) ||
        (start < 0) ||
        (count < 1))
    {
      // count must be at least 1 and start non-negative. The upper bound is not checked against
      // the model, so ArraySelectionModel skips empty adds and removes before building an event.
      throw new IllegalArgumentException();
    }
    
    _id = id;
    _startIndex = start;
    _count = count;
  }
  
  
  /**
   * Returns the ID of this event (one of the static constants declared in
   * this class).
   */
  public int getID()
  {
    return _id;
  }
  
  
  /**
   * Returns the number of information items that were added to or
   * removed from the associated model.
   * @see #getStartIndex
   * @see #getSelectionModel
   */
  public int getItemCount()
  {
    return _count;
  }
  
  
  /**
   * Returns the SelectionModel that is the source of this event.
   */
  public final SelectionModel getSelectionModel()
  {
    return (SelectionModel) getSource();
  }
  
  
  /**
   * Returns the index into the SelectionModel at which the
   * changed items start.
   * @see #getItemCount
   * @see #getSelectionModel
   */
  public int getStartIndex()
  {
    return _startIndex;
  }
  

  
  private int _id;
  private int _startIndex;
  private int _count;
}
