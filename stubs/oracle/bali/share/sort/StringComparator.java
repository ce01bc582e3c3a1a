/*
 * Stand-in for the maker's sort library (oracle.bali.share.sort), which cannot be had: compares
 * the keys' text with a collator.
 */
package oracle.bali.share.sort;

import java.text.Collator;
import java.util.Comparator;

public class StringComparator implements Comparator
{
  public StringComparator(Collator collator)
  {
    _collator = collator;
  }

  public int compare(Object a, Object b)
  {
    return _collator.compare(String.valueOf(a), String.valueOf(b));
  }

  private final Collator _collator;
}
