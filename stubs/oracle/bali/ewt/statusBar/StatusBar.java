/*
 * Stand-in for the maker's status bar (oracle.bali.ewt.statusBar), which cannot be had: a panel.
 */
package oracle.bali.ewt.statusBar;

import java.awt.FlowLayout;

import javax.swing.JPanel;

public class StatusBar extends JPanel
{
  public StatusBar()
  {
    super(new FlowLayout(FlowLayout.LEFT));
  }
}
