/*
 * Stand-in for the maker's introspector (oracle.bali.share.beans), which cannot be had: it hands
 * on to java.beans.Introspector.
 */
package oracle.bali.share.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;

public class JavaIntrospector
{
  public static BeanInfo getBeanInfo(Class beanClass)
    throws IntrospectionException
  {
    return Introspector.getBeanInfo(beanClass);
  }
}
