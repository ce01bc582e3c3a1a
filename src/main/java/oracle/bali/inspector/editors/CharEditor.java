/*
 * Edits a char-valued property as a Character, parsing text that is either a single character or
 * "0x"/"0X" followed by hex digits, and producing Java source for the current value. The in-place
 * table editor and the value renderer are each created on first request and then reused by this
 * editor instance. The in-place editor's text field holds at most one character, and its cell
 * editor turns that text back into a Character, or null when the field is empty. setValue casts to
 * Character, so a non-Character value fails with ClassCastException, while null is accepted and
 * clears the value.
 */
package oracle.bali.inspector.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import oracle.bali.inspector.PropertyEditorFactory;

/**
 * A property editor for char types.  Accepts a single character
 * or a hex code prefixed with "0x".
 */
public class CharEditor
  extends PropertyEditorSupport
  implements PropertyEditorFactory
{
  public CharEditor()
  {
  }

  /**
   * Null or empty text gives null and a single character gives itself; for example "0x41" takes
   * the digits "41", parses them in base 16 to 65, and returns 'A'.
   */
  private static Character _setAsText(String text)
  {
    int length = (text == null) ? 0 : text.length();

    if (length == 0)
    {
      return null;
    }
    else if (length == 1)
    {
      return new Character(text.charAt(0));
    }

    else if (length > 2  && text.charAt(0) == '0' && 
              ((text.charAt(1) == 'x') || (text.charAt(1) == 'X')))
    {
      // trying for hex.
      try {
        int ichar = Integer.valueOf(text.substring(2), 16).intValue();
        // Integer.valueOf accepts a leading minus sign, so this check rejects "0x-1" as well as
        // values too large for a char such as "0x10000".
        if (ichar <= 0xFFFF && ichar >= 0)
        {
          return new Character((char) ichar);
        }
      }
      catch (NumberFormatException nfe) {}
    }
    // Reached by any text that fits no rule above, such as two characters like "ab", "0x" with no
    // digits, bad hex digits, or an out-of-range code.
    throw new IllegalArgumentException();
  }
  
  //
  // Methods to implement PropertyEditorFactory:
  //

  public Component getAdvancedEditor()
  {
    return null;
  }

  public Object getEditorValue()
  {
    return getValue();
  }

  public TableCellEditor getInPlaceEditor(Locale locale)
  {
    // Created once and cached, so every table asking this editor shares one cell editor whatever
    // locale it passes.
    if (_cellEditor == null)
    {
      _cellEditor = new CharCellEditor(this);
    }
    return _cellEditor;
  }

  /**
   * A letter or digit is quoted, as in 'A'; any other char is given by its code, as in
   * (char) 0x27, which needs no escaping. A null value gives "null".
   */
  public String getJavaInitializationString()
  {
    Object value = getValue();
    if (!(value instanceof Character))
      return String.valueOf(value);
    char c = ((Character)value).charValue();
    return Character.isLetterOrDigit(c) ? ("'" + c + "'") : ("(char) 0x" + Integer.toHexString(c));
  }

  public Component getTearOffEditor()
  {
    return null;
  }

  public TableCellRenderer getValueRenderer()
  {
    if (_renderer == null)
    {
      _renderer = new ValueRenderer(this);
    }
    return _renderer;
  }

  public boolean hasAdvancedEditor()
  {
    return false;
  }

  public boolean hasInPlaceEditor()
  {
    return true;
  }

  public boolean hasTearOffEditor()
  {
    return false;
  }

  public boolean hasValueRenderer()
  {
    return true;
  }

  public void setAsText(String text) throws IllegalArgumentException 
    {
    // Empty text yields null here, which clears the property value instead of failing.
    setValue(_setAsText(text));
    }

  public void setEditorValue(Object value)
  {
    setValue(value);
  }


  public void setValue(Object value)
  {
    // The cast makes non-Character values fail early; null passes through.
    super.setValue((Character)value);
  }

  private static class CharOnlyDocument extends PlainDocument
  {
    CharOnlyDocument(CharEditor editor)
    {
      _editor = editor;
    }

    public void insertString(int offs, String str, AttributeSet a) 
        throws BadLocationException
    {
      if (str == null || str.length() == 0)
      {
        return;
      }

      // Once the document holds a character, any further insertion is refused by throwing, so the
      // user must delete the current character before typing another.
      if (getLength() == 1)
      {
        throw new BadLocationException(null, offs);
      }

      // Longer input, as from a paste into an empty field, keeps only its first character.
      if (str.length() > 1)
      {
        // Strip off the extra.
        str = str.substring(0,1);
      }
      super.insertString(offs, str, a);
    }

    private final CharEditor _editor;
  }

  private static class CharField extends JTextField
  {
    public CharField(CharEditor editor)
    {
      _editor = editor;
      setBorder(new EmptyBorder(1, 1, 0, 0));
    }

    protected Document createDefaultModel()
    {
      return new CharOnlyDocument(_editor);
    }
    
    private final CharEditor _editor;
  }

  private static class CharCellEditor extends DefaultCellEditor
  {
    public CharCellEditor(CharEditor editor)
    {
      super(new CharField(editor));
      _editor = editor;
    }

    public Object getCellEditorValue()
    {
      // The delegate for a text field returns the field's text.
      String text = (String) super.getCellEditorValue();

      if (text == null || text.length() == 0)
      {
        return null;
      }

      return new Character(text.charAt(0));
    }

    private final CharEditor _editor;
  }

  private static class ValueRenderer extends DefaultTableCellRenderer
  {
    ValueRenderer(CharEditor editor)
    {
      _editor = editor;
    }

    public void paintComponent(Graphics g)
    {
      // The bounds are moved to the origin because painting happens in this component's own
      // coordinates, so the whole cell background is filled before the default painting.
      Rectangle bounds = this.getBounds();
      bounds.x = 0;
      bounds.y = 0;

      Color prevColor = g.getColor();
      g.setColor(getBackground());
      g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
      g.setColor(prevColor);
      
      super.paintComponent(g);
    }

    private final CharEditor _editor;
  }

    private TableCellRenderer _renderer;
    private TableCellEditor _cellEditor;
  }
