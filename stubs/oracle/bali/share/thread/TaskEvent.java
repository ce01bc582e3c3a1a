/*
 * Stand-in for the maker's task library (oracle.bali.share.thread), which cannot be had: the event
 * a task runs with; its source is the scheduler.
 */
package oracle.bali.share.thread;

import java.util.EventObject;

public class TaskEvent extends EventObject
{
  public TaskEvent(Object source)
  {
    super(source);
  }
}
