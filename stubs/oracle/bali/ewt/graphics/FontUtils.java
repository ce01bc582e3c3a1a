/*
 * Stand-in for the maker's font utilities (oracle.bali.ewt.graphics), which cannot be had.
 */
package oracle.bali.ewt.graphics;

import java.awt.Font;

public class FontUtils
{
  public static Font getDefaultDialogFont()
  {
    return new Font(Font.DIALOG, Font.PLAIN, 12);
  }

  public static Font getDefaultSansSerifFont()
  {
    return new Font(Font.SANS_SERIF, Font.PLAIN, 12);
  }

  /**
   * Returns the font with the style bits under mask replaced by those of style.
   */
  public static Font deriveFontUsingStyle(Font font, int mask, int style)
  {
    return font.deriveFont((font.getStyle() & ~mask) | (style & mask));
  }
}
