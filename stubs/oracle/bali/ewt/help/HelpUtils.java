/*
 * Stand-in for the maker's help library (oracle.bali.ewt.help), which cannot be had. There is no
 * help system here, so help is always unavailable.
 */
package oracle.bali.ewt.help;

import java.awt.Component;

public class HelpUtils
{
  public static void showHelp(Component component)
    throws HelpUnavailableException
  {
    throw new HelpUnavailableException("No help system is installed");
  }
}
