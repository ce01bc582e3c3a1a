/*
 * Stand-in for the maker's color choice (oracle.bali.ewt.chooser.color), which cannot be had: a
 * combo box of a fixed list of named colors, each shown as a swatch with its name.
 */
package oracle.bali.ewt.chooser.color;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

public class ColorChoice extends JComboBox
{
  public ColorChoice()
  {
    super(ColorGrid.COLORS);
    setRenderer(new DefaultListCellRenderer()
      {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean hasFocus)
        {
          JLabel label = (JLabel)super.getListCellRendererComponent(
            list, ColorGrid.getColorName((Color)value), index, isSelected, hasFocus);
          label.setIcon((value == null) ? null : new ColorGrid.Swatch((Color)value));
          return label;
        }
      });
  }

  public Color getSelectedColor()
  {
    return (Color)getSelectedItem();
  }

  /**
   * Selects the color; null clears the selection. A color not in the list throws
   * IllegalArgumentException.
   */
  public void setSelectedColor(Color color)
  {
    if (color != null && ColorGrid.indexOf(color) < 0)
      throw new IllegalArgumentException("Not a listed color: " + color);
    setSelectedItem(color);
  }
}
