/*
 * Stand-in for the maker's string utilities (oracle.bali.ewt.util), which cannot be had. A
 * mnemonic is marked with '&' before its letter, as in "&Find:".
 */
package oracle.bali.ewt.util;

import java.awt.event.KeyEvent;

public class StringUtils
{
  /**
   * Returns the text without its mnemonic marker.
   */
  public static String stripMnemonic(String text)
  {
    int index = _getMnemonicIndex(text);
    if (index < 0)
      return text;
    return text.substring(0, index) + text.substring(index + 1);
  }

  /**
   * Returns the KeyEvent code of the marked letter, or 0 when there is none.
   */
  public static int getMnemonicKeyCode(String text)
  {
    int index = _getMnemonicIndex(text);
    if (index < 0 || index + 1 >= text.length())
      return 0;
    return KeyEvent.getExtendedKeyCodeForChar(text.charAt(index + 1));
  }

  private static int _getMnemonicIndex(String text)
  {
    return (text == null) ? -1 : text.indexOf('&');
  }
}
