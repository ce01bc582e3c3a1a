/*
 * Stand-in for the maker's dialog button bar (oracle.bali.ewt.button), which cannot be had: a
 * right-aligned row of buttons. The constraints name the button's role and are not used for layout.
 */
package oracle.bali.ewt.button;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class DialogButtonBar extends JPanel
{
  public static final Object CONSTRAINT_YES = "yes";
  public static final Object CONSTRAINT_CANCEL = "cancel";
  public static final Object CONSTRAINT_HELP = "help";

  public DialogButtonBar()
  {
    super(new FlowLayout(FlowLayout.RIGHT));
  }
}
