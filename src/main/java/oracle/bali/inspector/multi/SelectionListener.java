/*
 * Callbacks a SelectionModel uses to report items added, about to be removed, and removed.
 */
package oracle.bali.inspector.multi;

import java.util.EventListener;

public interface SelectionListener extends EventListener
{
  public void itemsAdded(SelectionEvent e);
  
  public void itemsRemoved(SelectionEvent e);
  
  public void itemsRemoving(SelectionEvent e);
}
