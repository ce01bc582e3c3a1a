/*
 * Tests that in-place edits through the value cell's editors reach a bean's setters for a string,
 * an int, a boolean, a char, a Color, and a public Point field edited through a caller-registered
 * text editor. A property change that the bean fires must refresh its row. Each edit starts with
 * editValue, which returns the expected editor component, and ends with commit. Values refused by
 * the editor stay in the field, and values refused by the bean raise exactly one error dialog and
 * leave the bean unchanged.
 */
package oracle.bali.inspector;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.bali.ewt.chooser.color.ColorChoice;
import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.beans.BeansModel;

import org.junit.Test;

/**
 * Job 2: in-place edits through the value cell's editors reach the bean's setters.
 */
public class EditValueTest extends EdtTestCase
{
  public static class Bean
  {
    public String getText() { return _text; }
    public void setText(String text) { _text = text; }
    public int getCount() { return _count; }
    public void setCount(int count)
    {
      // This refusal is what the "-5" case relies on.
      if (count < 0)
        throw new IllegalArgumentException("negative");
      int old = _count;
      _count = count;
      // Firing the change lets the inspector refresh the count row when setCount is called from
      // outside the table.
      _changes.firePropertyChange("count", old, count);
    }
    public boolean isOn() { return _on; }
    public void setOn(boolean on) { _on = on; }
    public char getLetter() { return _letter; }
    public void setLetter(char letter) { _letter = letter; }
    public Color getColor() { return _color; }
    public void setColor(Color color) { _color = color; }
    public void addPropertyChangeListener(PropertyChangeListener l) { _changes.addPropertyChangeListener(l); }
    public void removePropertyChangeListener(PropertyChangeListener l) { _changes.removePropertyChangeListener(l); }

    /**
     * A public field with no getter or setter, edited through PointEditor.
     */
    public Point where = new Point(1, 2);

    String _text = "a";
    int _count = 1;
    boolean _on;
    char _letter = 'x';
    Color _color = Color.black;
    private final PropertyChangeSupport _changes = new PropertyChangeSupport(this);
  }

  public static class PointEditor extends PropertyEditorSupport
  {
    public String getAsText()
    {
      Point point = (Point)getValue();
      // Point(1, 2) reads as "1,2".
      return point.x + "," + point.y;
    }

    public void setAsText(String text)
    {
      String[] parts = text.split(",");
      // "10" splits into one part and is refused here, which the test expects to leave the text in
      // the field.
      if (parts.length != 2)
        throw new IllegalArgumentException(text);
      setValue(new Point(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])));
    }
  }

  @Test
  public void editorsWriteThroughTheSetters() throws Exception
  {
    // Registers the editor with PropertyEditorManager before the model is built, so the Point
    // field finds it.
    PropertyEditorManager.registerEditor(Point.class, PointEditor.class);
    final Bean bean = new Bean();
    final JTable table = onEdt(() ->
      {
        PropertyInspector inspector = new PropertyInspector();
        inspector.setUnderlyingPropertyModel(new BeansModel(bean));
        show(inspector);
        JTable t = inspector.getPropertyTable();

        editValue(t, rowOf(t, "text"), JTextField.class).setText("hello");
        commit(t);
        editValue(t, rowOf(t, "count"), NumberTextField.class).setText("42");
        commit(t);
        editValue(t, rowOf(t, "on"), JComboBox.class).setSelectedItem(Boolean.TRUE);
        commit(t);
        editValue(t, rowOf(t, "letter"), JTextField.class).setText("q");
        commit(t);
        editValue(t, rowOf(t, "color"), ColorChoice.class).setSelectedColor(Color.blue);
        commit(t);
        // a public field, through the text editor the caller registered for its type
        JTextField where = editValue(t, rowOf(t, "where"), JTextField.class);
        where.setText("10");
        commit(t);
        assertEquals("text the editor refuses stays for correction", "10", where.getText());
        where.setText("10,20");
        commit(t);

        return t;
      });
    assertEquals("hello", bean._text);
    assertEquals(42, bean._count);
    onEdt(() ->
      {
        // a change the bean fires refreshes its row
        bean.setCount(7);
        assertEquals("7", String.valueOf(table.getValueAt(rowOf(table, "count"), 1)));
        return null;
      });
    assertEquals(true, bean._on);
    assertEquals('q', bean._letter);
    assertEquals(Color.blue, bean._color);
    assertEquals(new Point(10, 20), bean.where);
    // None of the valid edits above may raise an error dialog.
    assertEquals(0, closeErrorDialogs());

    // A value the bean refuses, twice: one dialog each time and the bean unchanged
    for (String text : new String[] {"-5", "abc"})
    {
      onEdt(() ->
        {
          editValue(table, rowOf(table, "count"), NumberTextField.class).setText(text);
          commit(table);
          return null;
        });
      // closeErrorDialogs waits, counts, and disposes the dialogs; exactly one must appear per
      // refused value, and the count stays at the 7 set earlier.
      assertEquals(text, 1, closeErrorDialogs());
      assertEquals(7, bean._count);
    }
  }
}
