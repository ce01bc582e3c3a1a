package oracle.bali.inspector;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A PropertyGroup whose name is a string in a resource bundle.
 */
public class ResourceBundlePropertyGroup implements PropertyGroup
{
  /**
   * Creates a group named by the string under key in the bundle bundleName.
   */
  public ResourceBundlePropertyGroup(String bundleName, String key)
  {
    _bundleName = bundleName;
    _key = key;
  }

  /**
   * Returns the key's string in the bundle for the locale.
   */
  public String getName(Locale locale)
  {
    return ResourceBundle.getBundle(_bundleName, locale).getString(_key);
  }

  private final String _bundleName;
  private final String _key;
}
