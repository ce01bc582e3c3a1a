/*
 * Stand-in for the maker's window utilities (oracle.bali.ewt.util), which cannot be had.
 */
package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

public class WindowUtils
{
  /**
   * Returns the Frame that holds the component, or null.
   */
  public static Frame parentFrame(Component component)
  {
    return (Frame)SwingUtilities.getAncestorOfClass(Frame.class, component);
  }

  /**
   * Returns the component itself if it is a Window, else its window ancestor.
   */
  public static Window getWindow(Component component)
  {
    if (component instanceof Window)
      return (Window)component;
    return SwingUtilities.getWindowAncestor(component);
  }

  /**
   * Centers the window over the component, or on the screen when the component is not showing.
   */
  public static void centerWindow(Window window, Component component)
  {
    window.setLocationRelativeTo(component);
  }
}
