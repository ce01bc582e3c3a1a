/*
 * Stand-in for the maker's task library (oracle.bali.share.thread), which cannot be had.
 */
package oracle.bali.share.thread;

public abstract class Task
{
  public abstract void runTask(TaskEvent event);
}
