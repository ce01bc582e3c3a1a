package oracle.bali.inspector;

import java.util.Locale;

/**
 * A group of properties. Each row of a PropertyModel may name the group it belongs to in its
 * group column, and the inspector shows the rows of one group under a heading row with the group's
 * name.
 *
 * @see ResourceBundlePropertyGroup
 */
public interface PropertyGroup
{
  /**
   * Returns the name of the group for the locale.
   */
  public String getName(Locale locale);
}
