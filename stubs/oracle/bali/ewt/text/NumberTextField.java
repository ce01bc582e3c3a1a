/*
 * Stand-in for the maker's number field (oracle.bali.ewt.text), which cannot be had: a JTextField
 * that reads and writes one number type. Enter fires its action listeners, as any JTextField does.
 */
package oracle.bali.ewt.text;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.swing.JTextField;

public class NumberTextField extends JTextField
{
  public void setDataType(Class type)
  {
    _type = type;
  }

  /**
   * Returns the text parsed to the data type; null when it is empty or not such a number.
   */
  public Number getNumber()
  {
    String text = getText().trim();
    if (text.length() == 0)
      return null;
    try
    {
      Class type = _type;
      if (type == Byte.class || type == Byte.TYPE)
        return Byte.valueOf(text);
      if (type == Short.class || type == Short.TYPE)
        return Short.valueOf(text);
      if (type == Integer.class || type == Integer.TYPE)
        return Integer.valueOf(text);
      if (type == Long.class || type == Long.TYPE)
        return Long.valueOf(text);
      if (type == Float.class || type == Float.TYPE)
        return Float.valueOf(text);
      if (type == Double.class || type == Double.TYPE)
        return Double.valueOf(text);
      if (type == BigInteger.class)
        return new BigInteger(text);
      return new BigDecimal(text);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  /**
   * Shows the number; null clears the field.
   */
  public void setNumber(Number number)
  {
    setText((number == null) ? "" : number.toString());
  }

  private Class _type = Number.class;
}
