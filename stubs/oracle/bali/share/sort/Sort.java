/*
 * Stand-in for the maker's sort library (oracle.bali.share.sort), which cannot be had.
 */
package oracle.bali.share.sort;

import java.util.Arrays;
import java.util.Comparator;

public class Sort
{
  /**
   * Returns the indices 0..count-1 ordered by their keys; equal keys keep their order.
   */
  public static int[] indirectQSort(final Object[] keys, int count, final Comparator comparator)
  {
    Integer[] indices = new Integer[count];
    for (int i = 0; i < count; i++)
      indices[i] = i;
    Arrays.sort(indices, new Comparator<Integer>()
      {
        public int compare(Integer a, Integer b)
        {
          return comparator.compare(keys[a], keys[b]);
        }
      });
    int[] sorted = new int[count];
    for (int i = 0; i < count; i++)
      sorted[i] = indices[i];
    return sorted;
  }
}
