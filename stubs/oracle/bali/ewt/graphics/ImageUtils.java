/*
 * Stand-in for the maker's image utilities (oracle.bali.ewt.graphics), which cannot be had.
 */
package oracle.bali.ewt.graphics;

import java.awt.Image;
import java.net.URL;

public class ImageUtils
{
  /**
   * Returns the image at the resource path relative to the class, or null when there is none.
   */
  public static Image getImageResource(Class type, String name)
  {
    URL url = type.getResource(name);
    return (url == null) ? null : new javax.swing.ImageIcon(url).getImage();
  }
}
