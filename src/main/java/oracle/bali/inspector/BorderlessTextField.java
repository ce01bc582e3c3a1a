package oracle.bali.inspector;

import javax.swing.JTextField;

/**
 * A text field without a border, for editing a value inside a table cell.
 */
public class BorderlessTextField extends JTextField
{
  public BorderlessTextField()
  {
    setBorder(null);
  }
}
