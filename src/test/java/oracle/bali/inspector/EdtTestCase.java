package oracle.bali.inspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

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

  /** A bean with a font, and a color that is in no list of named colors. */
  public static class StyledBean
  {
    public Font getFont() { return _font; }
    public void setFont(Font font) { _font = font; }
    public Color getColor() { return _color; }
    public void setColor(Color color) { _color = color; }

    Font _font = new Font(Font.SERIF, Font.ITALIC, 20);
    Color _color = new Color(10, 20, 30);
  }

  /**
   * Paints every row of the table, as the screen would.
   */
  protected static void paint(JTable table)
  {
    table.setSize(table.getPreferredSize());
    table.paint(new BufferedImage(table.getWidth(), Math.max(1, table.getHeight()),
                                  BufferedImage.TYPE_INT_RGB).getGraphics());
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

  /**
   * Starts editing the value cell of the row, as a click on it does, and returns the first
   * component of that type inside the cell's editor.
   */
  protected static <T> T editValue(JTable table, int row, Class<T> type)
  {
    Rectangle cell = table.getCellRect(row, 1, false);
    MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2,
                                      cell.y + 2, 1, false, MouseEvent.BUTTON1);
    assertTrue(table.editCellAt(row, 1, click));
    return find(table.getEditorComponent(), type);
  }

  /**
   * Clicks the expand icon in the name cell of a row at the depth (0 for a group row).
   */
  protected static void clickIcon(JTable table, int row, int depth)
  {
    Rectangle cell = table.getCellRect(row, 0, false);
    table.editCellAt(row, 0, new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0,
                                            cell.x + depth * 10 + 5, cell.y + 2, 1, false,
                                            MouseEvent.BUTTON1));
  }

  /**
   * Stops the edit in progress, as Enter or a click elsewhere does; a combo box stops it itself.
   */
  protected static void commit(JTable table)
  {
    if (table.isEditing())
      table.getCellEditor().stopCellEditing();
  }

  protected static <T> T find(Component component, Class<T> type)
  {
    return find(component, type, found -> true);
  }

  /**
   * Returns the first component of that type inside the component that passes the test.
   */
  protected static <T> T find(Component component, Class<T> type, Predicate<T> test)
  {
    if (type.isInstance(component) && test.test((T)component))
      return (T)component;
    if (component instanceof Container)
      for (Component child : ((Container)component).getComponents())
      {
        T found = find(child, type, test);
        if (found != null)
          return found;
      }
    return null;
  }

  /**
   * Returns the button with the action command inside the component.
   */
  protected static AbstractButton button(Component component, String command)
  {
    return find(component, AbstractButton.class,
                button -> command.equals(button.getActionCommand()));
  }

  /**
   * Waits until a dialog shows, and returns it.
   */
  protected static JDialog waitForDialog() throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      JDialog dialog = onEdt(() ->
        {
          for (Window window : Window.getWindows())
            if (window instanceof JDialog && window.isShowing())
              return (JDialog)window;
          return null;
        });
      if (dialog != null)
        return dialog;
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog showed");
  }

  /**
   * Waits for the error dialogs that the inspector shows from its own thread, closes them and
   * returns how many there were.
   */
  protected static int closeErrorDialogs() throws Exception
  {
    Thread.sleep(800);
    return onEdt(() ->
      {
        int count = 0;
        for (Window window : Window.getWindows())
          if (window instanceof JDialog && window.isShowing())
          {
            count++;
            window.dispose();
          }
        return count;
      });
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
