/*
 * Styles the cells of a property table by working out, for each cell, a font and a foreground and
 * background colour from the row's level, whether its data conflicts and whether it is writable.
 * The constructor registers this object as a listener on the table, so font changes rebuild the
 * derived fonts and row height, while UI changes also rebuild the cached colour tables.
 * prepareRenderer reads the cached fonts and colours and pushes them down the renderer's whole
 * component tree. Column roles come from setIndicies; until it is called every role index is -1,
 * so no row is a heading, every cell counts as writable and no column gets the name-column
 * colours.
 */
package oracle.bali.inspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.UIManager;

import oracle.bali.ewt.LookAndFeel;
import oracle.bali.ewt.graphics.FontUtils;
import oracle.bali.ewt.olaf.OracleLookAndFeel;

class InspectorAppearance
  implements PropertyChangeListener
{
  /**
   * Computing the info right away fills the colour arrays and sets the row height before the first
   * paint; later refreshes arrive through propertyChange.
   */
  public InspectorAppearance(JTable table)
  {
    _table = table;
    table.addPropertyChangeListener(this);
    _computeInfo();
  }

  /**
   * A "font" change only needs new derived fonts and row height, while "UI" means a new look and
   * feel, so colours, the table background and fonts are all recomputed.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    String propName = event.getPropertyName();

    if ("font".equals(propName))
    {
      _computeFonts();
    }

    else if ("UI".equals(propName))
    {
      _computeInfo();
    }
  }

  /**
   * Falls back from the table font to the look-and-feel table font, then to a default sans-serif
   * font, so the derived fonts never start from null.
   */
  private void _computeFonts()
  {
    Font font = _table.getFont();

    if (font == null)
    {
      font = UIManager.getFont("Table.font");
    }

    if (font == null)
    {
      font = FontUtils.getDefaultSansSerifFont();
    }

    _conflictFont = FontUtils.deriveFontUsingStyle(font, Font.ITALIC, Font.ITALIC);

    _headingFont = FontUtils.deriveFontUsingStyle(font, Font.BOLD, Font.BOLD);

    // Gotta set the row height now so the table paints properly.
    int vSpace = 2;
    int hSpace = 2;
    // Row height is the font's line height plus 2 pixels each of vertical and horizontal padding,
    // so a 15-pixel font gives 19-pixel rows.
    int rowHeight = _table.getFontMetrics(font).getHeight() +
                    vSpace + hSpace;
    _table.setRowHeight(rowHeight);
  }

  /**
   * Fills the first four colour slots by appearance bits and the last slot with the group-heading
   * colours.
   */
  private void _computeInfo()
  {
    _isOracleLookAndFeel = (UIManager.getLookAndFeel() instanceof OracleLookAndFeel);
    Color controlBG = UIManager.getColor(LookAndFeel.CONTROL);
    _table.setBackground(controlBG);

    _computeFonts();

    //
    // Compute colors
    //
    int idx;

    // Slots 0 to 3 start as normal text on the editable background, which is TEXT under the Oracle
    // look and feel and WINDOW otherwise.
    for (idx = 0; idx < _NUM_BIT_APPEARANCES; idx++)
    {
      _foregrounds[idx] = UIManager.getColor(LookAndFeel.TEXT_TEXT);

      if (_isOracleLookAndFeel)
      {
        _backgrounds[idx] = UIManager.getColor(LookAndFeel.TEXT);
      }
      else
      {
        _backgrounds[idx] = UIManager.getColor(LookAndFeel.WINDOW);
      }

      // Slots 0 and 1 lack the read-write bit, so they switch to inactive text on the control
      // background; slots 2 and 3 keep the editable colours.
      if ((idx & _READWRITE_BIT) == 0)
      {
        _backgrounds[idx] = controlBG;
        _foregrounds[idx] = UIManager.getColor(LookAndFeel.TEXT_INACTIVE_TEXT);
      }
    }

    // After the loop idx equals 4, the group-heading slot, which gets normal text on the control
    // background.
    _foregrounds[idx] = UIManager.getColor(LookAndFeel.TEXT_TEXT);
    _backgrounds[idx] = controlBG;
  }

  /**
   * Builds an index from 0 to 4: add 1 for conflicting data and 2 for a writable cell, or use 4
   * for a level-0 heading row. For instance, a conflicting value in a read-only value column gets
   * index 1, an italic font and the inactive colours.
   */
  public void prepareRenderer(JTable     table,
                              boolean    isSelected,
                              boolean    hasFocus,
                              int        row,
                              int        column,
                              Component  renderer)
  {
    int modelColumn = table.convertColumnIndexToModel(column);
    PropertyModel model = (PropertyModel) _table.getModel();
    int bitAppearance = 0;

    // First: compute the appearance bits;

    // Active bit,
    int level = -1;
    // With no level column set, level stays -1 and no row is treated as a heading.
    if (_levelColumnIndex != -1)
    {
      Object levelObj = model.getValueAt(row, _levelColumnIndex);
      level = (levelObj != "" && levelObj != null) ?
              ((Integer) levelObj).intValue() : -1;
    }

    // Heading rows skip the conflict and writable checks, so their index is always 4.
    if (level == 0)
    {
      // Group heading row !
      bitAppearance = _GROUPHEADING_INDEX;
      _setFont(renderer, _headingFont);
    }
    else
    {
      // Conflicting bit,
      if (model.isDataConflicting(modelColumn, row))
      {
        _setFont(renderer, _conflictFont);
        bitAppearance += _CONFLICTING_BIT;
      }
      else
      {
        _setFont(renderer, table.getFont());
      }

      // Read-Write bit.
      if (modelColumn != _valueColumnIndex ||
          (_writableColumnIndex == -1) ||
          Boolean.TRUE.equals(model.getValueAt(row, _writableColumnIndex)))
      {
        // Cells outside the value column always count as writable; a value cell is read-only only
        // when a writable column is set and its cell is not Boolean.TRUE.
        bitAppearance += _READWRITE_BIT;
      }
    }

    // Then: draw the background / foreground with those bits.

    if (!table.isEnabled())
    {
      // A disabled table overrides every bit: inactive text on the table's own background.
      _setForeground(renderer,
                UIManager.getColor(LookAndFeel.TEXT_INACTIVE_TEXT));
      _setBackground(renderer, table.getBackground());
    }
    else if (hasFocus)
    {
      // The focused cell under the Oracle look and feel gets a fixed grey background instead of
      // the cached colours.
      if (_isOracleLookAndFeel)
      {
        _setForeground(renderer,
                  UIManager.getColor(LookAndFeel.TEXT_TEXT));
        Color darkerSelection = new Color(0x999999);
        _setBackground(renderer, darkerSelection);
      }
      else
      {
        if (modelColumn == _nameColumnIndex)
        {
          _setForeground(renderer, _foregrounds[_GROUPHEADING_INDEX]);
          _setBackground(renderer, _backgrounds[_GROUPHEADING_INDEX]);
        }
        else
        {
          _setForeground(renderer, _foregrounds[bitAppearance]);
          _setBackground(renderer, _backgrounds[bitAppearance]);
        }
      }
    }
    else // enabled
    {
      if (isSelected)
      {
        _setForeground(renderer,
                  UIManager.getColor(LookAndFeel.TEXT_HIGHLIGHT_TEXT));
        _setBackground(renderer,
                  UIManager.getColor(LookAndFeel.TEXT_HIGHLIGHT));
      }
      else
      {
        // The name column always takes the heading colours, whatever its bits.
        if (modelColumn == _nameColumnIndex)
        {
          _setForeground(renderer, _foregrounds[_GROUPHEADING_INDEX]);
          _setBackground(renderer, _backgrounds[_GROUPHEADING_INDEX]);
        }
        else
        {
          _setForeground(renderer, _foregrounds[bitAppearance]);
          _setBackground(renderer, _backgrounds[bitAppearance]);
        }
      }
    }
  }

  /**
   * Renderers may be containers, so colours and fonts are applied recursively to every descendant;
   * _setFont and _setForeground follow the same pattern.
   */
  private void _setBackground(Component c, Color bg)
  {
    c.setBackground(bg);
    if (c instanceof Container)
    {
      Container container = (Container)c;

      int count = container.getComponentCount();
      for (int i = 0; i < count; i++)
      {
        _setBackground(container.getComponent(i), bg);
      }
    }
  }

  private void _setFont(Component c, Font f)
  {
    c.setFont(f);
    if (c instanceof Container)
    {
      Container container = (Container)c;

      int count = container.getComponentCount();
      for (int i = 0; i < count; i++)
      {
        _setFont(container.getComponent(i), f);
      }
    }
  }

  private void _setForeground(Component c, Color fg)
  {
    c.setForeground(fg);
    if (c instanceof Container)
    {
      Container container = (Container)c;

      int count = container.getComponentCount();
      for (int i = 0; i < count; i++)
      {
        _setForeground(container.getComponent(i), fg);
      }
    }
  }


  /**
   * The indices are compared against model column indices in prepareRenderer; -1 marks a missing
   * level or writable column.
   */
  public void setIndicies(int nameColumnIndex,
                          int levelColumnIndex,
                          int valueColumnIndex,
                          int writeableColumnIndex)
  {
    _nameColumnIndex = nameColumnIndex;
    _levelColumnIndex = levelColumnIndex;
    _valueColumnIndex = valueColumnIndex;
    _writableColumnIndex = writeableColumnIndex;
  }



  private JTable          _table;
  // Italic font for conflicting values.
  private Font            _conflictFont;
  // We use a bold font for heading levels.
  private Font            _headingFont;
  private boolean         _isOracleLookAndFeel;

  // Use a 2 bit index for "appearance" ..
  private static final int _CONFLICTING_BIT = 0x1;
  private static final int _READWRITE_BIT   = 0x2;
  private static final int _NUM_BIT_APPEARANCES   = 0x4;
  /**
   * The heading slot sits right after the four bit combinations, so the colour arrays hold five
   * entries.
   */
  private static final int _GROUPHEADING_INDEX  = _NUM_BIT_APPEARANCES;
  // Color arrays indexed on this ..
  private static final int _NUM_COLORS  = _GROUPHEADING_INDEX + 1;

  // Cached colors.
  private Color[]         _backgrounds = new Color[_NUM_COLORS];
  private Color[]         _foregrounds = new Color[_NUM_COLORS];

  private int             _levelColumnIndex = -1;
  private int             _valueColumnIndex = -1;
  private int             _writableColumnIndex = -1;
  private int             _nameColumnIndex = -1;
}
