/*
 * Stand-in for the maker's font pane (oracle.bali.ewt.chooser.font), which cannot be had: font
 * family, size, bold and italic controls and a preview. A change the user makes fires the property
 * change "currentFont"; a programmatic setCurrentFont fires nothing. This pane has no alignment or
 * color controls, so their masks are accepted and ignored.
 */
package oracle.bali.ewt.chooser.font;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FontPane extends JPanel
{
  public FontPane()
  {
    super(new BorderLayout());
    _family = new JComboBox(
      GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    _size = new JComboBox(new Integer[] {8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72});
    _size.setEditable(true);
    JPanel controls = new JPanel(new FlowLayout(FlowLayout.LEFT));
    controls.add(_family);
    controls.add(_size);
    controls.add(_bold);
    controls.add(_italic);
    add(controls, BorderLayout.NORTH);
    add(_preview, BorderLayout.CENTER);

    ActionListener listener = new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          if (!_settingFont)
            _userChange();
        }
      };
    _family.addActionListener(listener);
    _size.addActionListener(listener);
    _bold.addActionListener(listener);
    _italic.addActionListener(listener);
    setCurrentFont(new Font(Font.DIALOG, Font.PLAIN, 12));
  }

  /**
   * Shows the bold (1) and italic (2) buttons named by the mask.
   */
  public void setStyleButtonMask(int mask)
  {
    _bold.setVisible((mask & 1) != 0);
    _italic.setVisible((mask & 2) != 0);
  }

  public void setAlignmentButtonMask(int mask)
  {
  }

  public void setColorComponentMask(int mask)
  {
  }

  public void setPreviewAreaVisible(boolean visible)
  {
    _preview.setVisible(visible);
  }

  public Font getCurrentFont()
  {
    return _font;
  }

  public void setCurrentFont(Font font)
  {
    _font = font;
    if (font == null)
      return;
    _settingFont = true;
    try
    {
      _family.setSelectedItem(font.getFamily());
      _size.setSelectedItem(font.getSize());
      _bold.setSelected(font.isBold());
      _italic.setSelected(font.isItalic());
      _preview.setFont(font);
    }
    finally
    {
      _settingFont = false;
    }
  }

  private void _userChange()
  {
    Object size = _size.getSelectedItem();
    int points;
    try
    {
      points = Integer.parseInt(String.valueOf(size).trim());
    }
    catch (NumberFormatException e)
    {
      return;
    }
    int style = (_bold.isSelected() ? Font.BOLD : 0) | (_italic.isSelected() ? Font.ITALIC : 0);
    Font oldFont = _font;
    _font = new Font((String)_family.getSelectedItem(), style, points);
    _preview.setFont(_font);
    firePropertyChange("currentFont", oldFont, _font);
  }

  private final JComboBox _family;
  private final JComboBox _size;
  private final JCheckBox _bold = new JCheckBox("Bold");
  private final JCheckBox _italic = new JCheckBox("Italic");
  private final JLabel _preview = new JLabel("AaBbYyZz", JLabel.CENTER);
  private Font _font;
  private boolean _settingFont;
}
