/*
 * Stand-in for the maker's color grid (oracle.bali.ewt.chooser.color), which cannot be had: a grid
 * of color swatches. A click on a swatch selects its color and fires the property change
 * "selectedColor"; a programmatic selection fires nothing.
 */
package oracle.bali.ewt.chooser.color;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class ColorGrid extends JPanel
{
  public ColorGrid()
  {
    super(new GridLayout(0, 4, 2, 2));
    _buttons = new JToggleButton[COLORS.length];
    for (int i = 0; i < COLORS.length; i++)
    {
      final Color color = COLORS[i];
      JToggleButton button = new JToggleButton(new Swatch(color));
      button.setToolTipText(_NAMES[i]);
      button.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            Color oldColor = _selectedColor;
            _select(color);
            firePropertyChange("selectedColor", oldColor, color);
          }
        });
      _buttons[i] = button;
      add(button);
    }
  }

  public Color getSelectedColor()
  {
    return _selectedColor;
  }

  /**
   * Selects the color; null clears the selection. A color not in the grid throws
   * IllegalArgumentException.
   */
  public void setSelectedColor(Color color)
  {
    if (color != null && indexOf(color) < 0)
      throw new IllegalArgumentException("Not a color of the grid: " + color);
    _select(color);
  }

  private void _select(Color color)
  {
    _selectedColor = color;
    int index = (color == null) ? -1 : indexOf(color);
    for (int i = 0; i < _buttons.length; i++)
      _buttons[i].setSelected(i == index);
  }

  static int indexOf(Color color)
  {
    for (int i = 0; i < COLORS.length; i++)
      if (COLORS[i].equals(color))
        return i;
    return -1;
  }

  static String getColorName(Color color)
  {
    int index = (color == null) ? -1 : indexOf(color);
    return (index < 0) ? "" : _NAMES[index];
  }

  /**
   * A small filled square of one color.
   */
  static class Swatch implements Icon
  {
    Swatch(Color color)
    {
      _color = color;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      g.setColor(_color);
      g.fillRect(x, y, 12, 12);
      g.setColor(Color.black);
      g.drawRect(x, y, 11, 11);
    }

    public int getIconWidth()
    {
      return 12;
    }

    public int getIconHeight()
    {
      return 12;
    }

    private final Color _color;
  }

  static final Color[] COLORS =
  {
    Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white, Color.red,
    Color.pink, Color.orange, Color.yellow, Color.green, Color.magenta, Color.cyan, Color.blue
  };

  private static final String[] _NAMES =
  {
    "Black", "Dark Gray", "Gray", "Light Gray", "White", "Red",
    "Pink", "Orange", "Yellow", "Green", "Magenta", "Cyan", "Blue"
  };

  private final JToggleButton[] _buttons;
  private Color _selectedColor;
}
