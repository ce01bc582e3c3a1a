/*
 * Stand-in for the maker's help library (oracle.bali.ewt.help), which cannot be had.
 */
package oracle.bali.ewt.help;

public class HelpUnavailableException extends Exception
{
  public HelpUnavailableException(String message)
  {
    super(message);
  }
}
