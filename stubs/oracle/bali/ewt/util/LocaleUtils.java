/*
 * Stand-in for the maker's locale utilities (oracle.bali.ewt.util), which cannot be had.
 */
package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.util.Locale;

public class LocaleUtils
{
  /**
   * Returns the component's locale, or the default locale while it has none.
   */
  public static Locale getDefaultableLocale(Component component)
  {
    try
    {
      return component.getLocale();
    }
    catch (IllegalComponentStateException e)
    {
      return Locale.getDefault();
    }
  }
}
