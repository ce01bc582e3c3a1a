package oracle.bali.inspector;

import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;

/**
 * Runs test code on the event thread and disposes the windows a test opened.
 */
public abstract class EdtTestCase
{
  protected static <T> T onEdt(final Callable<T> code) throws Exception
  {
    final Object[] result = new Object[1];
    final Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          try
          {
            result[0] = code.call();
          }
          catch (Exception e)
          {
            failure[0] = e;
          }
        }
      });
    if (failure[0] != null)
      throw failure[0];
    return (T)result[0];
  }

  /**
   * Shows the component in a frame, so that it is laid out and can be painted.
   */
  protected static JFrame show(java.awt.Component component)
  {
    JFrame frame = new JFrame();
    frame.add(component);
    frame.setSize(500, 700);
    frame.setVisible(true);
    return frame;
  }

  /**
   * Returns the view row whose name column reads name, or -1.
   */
  protected static int rowOf(JTable table, String name)
  {
    for (int row = 0; row < table.getRowCount(); row++)
      if (name.equals(table.getValueAt(row, 0)))
        return row;
    return -1;
  }

  @After
  public void disposeWindows() throws Exception
  {
    onEdt(new Callable<Object>()
      {
        public Object call()
        {
          for (Window window : Window.getWindows())
            window.dispose();
          return null;
        }
      });
  }
}
