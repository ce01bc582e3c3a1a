/*
 * Stand-in for the maker's push button (oracle.bali.ewt.button), which cannot be had: a JButton.
 */
package oracle.bali.ewt.button;

import javax.swing.JButton;

public class PushButton extends JButton
{
  public PushButton(String text)
  {
    super(text);
  }
}
