/*
 * Stand-in for the maker's color palette pane (oracle.bali.ewt.chooser.color), which cannot be
 * had: it hands on to javax.swing.JColorChooser. A color the user picks fires the property change
 * "selectedColor"; a programmatic selection fires nothing.
 */
package oracle.bali.ewt.chooser.color;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorPalettePane extends JPanel
{
  public ColorPalettePane()
  {
    super(new BorderLayout());
    _chooser = new JColorChooser();
    _chooser.setPreviewPanel(new JPanel());
    _chooser.getSelectionModel().addChangeListener(new ChangeListener()
      {
        public void stateChanged(ChangeEvent e)
        {
          _nameLabel.setText(ColorGrid.getColorName(_chooser.getColor()));
          if (!_settingColor)
          {
            Color oldColor = _selectedColor;
            _selectedColor = _chooser.getColor();
            firePropertyChange("selectedColor", oldColor, _selectedColor);
          }
        }
      });
    add(_chooser, BorderLayout.CENTER);
    add(_nameLabel, BorderLayout.SOUTH);
  }

  public void setColorNameVisible(boolean visible)
  {
    _nameLabel.setVisible(visible);
  }

  public Color getSelectedColor()
  {
    return _selectedColor;
  }

  public void setSelectedColor(Color color)
  {
    _selectedColor = color;
    _settingColor = true;
    try
    {
      if (color != null)
        _chooser.setColor(color);
    }
    finally
    {
      _settingColor = false;
    }
  }

  private final JColorChooser _chooser;
  private final JLabel _nameLabel = new JLabel();
  private Color _selectedColor;
  private boolean _settingColor;
}
