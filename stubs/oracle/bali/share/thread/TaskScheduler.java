/*
 * Stand-in for the maker's task library (oracle.bali.share.thread), which cannot be had: runs
 * each scheduled task once, after its delay, on a daemon thread of its own.
 */
package oracle.bali.share.thread;

public class TaskScheduler
{
  public void setName(String name)
  {
    _name = name;
  }

  public void schedule(final Task task, final long delayMillis)
  {
    Thread thread = new Thread(new Runnable()
      {
        public void run()
        {
          try
          {
            Thread.sleep(delayMillis);
          }
          catch (InterruptedException e)
          {
            return;
          }
          task.runTask(new TaskEvent(TaskScheduler.this));
        }
      }, _name);
    thread.setDaemon(true);
    thread.start();
  }

  private String _name = "TaskScheduler";
}
