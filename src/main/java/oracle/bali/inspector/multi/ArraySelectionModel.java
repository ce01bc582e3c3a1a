/*
 * Keeps an ordered list of selected items in a Vector and reports changes to registered
 * SelectionListeners. Inserts place a run of items at an index and then fire ITEMS_ADDED. Removals
 * fire ITEMS_REMOVING, delete the run, then fire ITEMS_REMOVED. Each notice is sent while the
 * Vector's lock is held.
 */
package oracle.bali.inspector.multi;

import java.util.Enumeration;
import java.util.Vector;

import oracle.bali.share.event.ListenerManager;

/**
 * A SelectionModel implementation backed by a Vector.
 */
public class ArraySelectionModel implements SelectionModel
{
  /**
   * Constructs an empty ArraySelectionModel.
   */
  public ArraySelectionModel()
  {
    this(null);
  }


  /**
   * Constructs an ArraySelectionModel with the specified objects as
   * the initial set of selected items.
   */
  public ArraySelectionModel(Vector items)
  {
    // Cloning gives the model its own Vector, so later edits to the caller's Vector do not change
    // the selection.
    _items = (items != null)
                  ? (Vector) items.clone()
                  : new Vector();
  }


  public void addItems(int insertIndex, Object[] newItems)
  {
    if ((newItems == null) || (newItems.length <= 0))
      return;

    int addCount = newItems.length;

    synchronized (_items)
    {
      for (int i = 0; i < addCount; i++)
      {
        // Offsetting by i keeps the array order: inserting {a, b} at 1 into [x, y] yields [x, a,
        // b, y].
        _items.insertElementAt(newItems[i], insertIndex + i);
      }

      _fireSelectionEvent(SelectionEvent.ITEMS_ADDED,
                          insertIndex, addCount);
    }
  }


  public final void addItem(int insertIndex, Object newItem)
  {
    Object[] newItems = { newItem };

    addItems(insertIndex, newItems);
  }


  public void addSelectionListener(SelectionListener listener)
  {
    // The listener manager is created on first registration; until then events are skipped.
    if (_manager == null)
      _manager = new ListenerManager();

    _manager.addListener(listener);
  }


  public SelectionModel copyContents()
  {
    // The copy gets its own Vector of the same items but no listeners.
    return new ArraySelectionModel(_items);
  }


  public Object getSelectedItem(int index)
  {
    return _items.elementAt(index);
  }


  public int getSelectedItemCount()
  {
    return _items.size();
  }


  public void removeItems(int startIndex, int removeCount)
  {
    // Counts below one are ignored, since a SelectionEvent with a count under one is rejected.
    if (removeCount <= 0)
      return;

    synchronized (_items)
    {
      // Sent first so listeners can still read the items about to go.
      _fireSelectionEvent(SelectionEvent.ITEMS_REMOVING,
                          startIndex, removeCount);

      // Removing from the highest index down keeps lower indices stable; start 2, count 3 removes
      // 4, 3, then 2.
      for (int i = startIndex + removeCount - 1; i >= startIndex; i--)
      {
        _items.removeElementAt(i);
      }

      _fireSelectionEvent(SelectionEvent.ITEMS_REMOVED,
                          startIndex, removeCount);
    }
  }


  public void removeSelectionListener(SelectionListener listener)
  {
    if (_manager != null)
      _manager.removeListener(listener);
  }


  private void _fireSelectionEvent(int id, int startIndex, int itemCount)
  {
    if (_manager == null)
      return;

    Enumeration listeners = _manager.getListeners();

    if (listeners == null)
      return;

    SelectionEvent event = new SelectionEvent(this, id, startIndex, itemCount);

    switch (id)
    {
      case SelectionEvent.ITEMS_ADDED:
        while (listeners.hasMoreElements())
        {
          SelectionListener listener = (SelectionListener)listeners.nextElement();
          listener.itemsAdded(event);
        }
        break;

      case SelectionEvent.ITEMS_REMOVING:
        while (listeners.hasMoreElements())
        {
          SelectionListener listener = (SelectionListener)listeners.nextElement();
          listener.itemsRemoving(event);
        }
        break;

      case SelectionEvent.ITEMS_REMOVED:
        while (listeners.hasMoreElements())
        {
          SelectionListener listener = (SelectionListener)listeners.nextElement();
          listener.itemsRemoved(event);
        }
        break;
    }
  }



  private ListenerManager _manager;
  private Vector          _items;
}
