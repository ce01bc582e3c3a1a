/*
 * Stand-in for the maker's listener list (oracle.bali.share.event), which cannot be had.
 */
package oracle.bali.share.event;

import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

public class ListenerManager
{
  public synchronized void addListener(EventListener listener)
  {
    _listeners.addElement(listener);
  }

  public synchronized void removeListener(EventListener listener)
  {
    _listeners.removeElement(listener);
  }

  /**
   * Returns the listeners as they are now, so that a listener may be removed while they are
   * notified; null when there are none.
   */
  public synchronized Enumeration getListeners()
  {
    if (_listeners.isEmpty())
      return null;
    return ((Vector)_listeners.clone()).elements();
  }

  private final Vector _listeners = new Vector();
}
