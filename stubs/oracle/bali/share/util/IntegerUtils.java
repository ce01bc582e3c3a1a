/*
 * Stand-in for the maker's utilities (oracle.bali.share.util), which cannot be had.
 */
package oracle.bali.share.util;

public class IntegerUtils
{
  public static Integer getInteger(int value)
  {
    return Integer.valueOf(value);
  }
}
