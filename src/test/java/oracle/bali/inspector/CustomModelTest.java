/*
 * Tests the inspector over a hand-written PropertyModel instead of a bean model: two rows whose
 * editor factories are PropertyEditorAdapters. Each test builds a Model or a Parent, shows it
 * through inspect, and then drives the JTable on the event thread with the EdtTestCase helpers.
 * The tests check that rendered and edited values pass through the adapters into the model's
 * arrays. They also check that a row whose writable column turns false leaves the table without
 * the selection running past its end, and that invalidateValueData on the inspector's model
 * reaches a drilled child model.
 */
package oracle.bali.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Job 19: a caller's own PropertyModel whose rows carry PropertyEditorAdapters.
 */
public class CustomModelTest extends EdtTestCase
{
  /**
   * Supplying tags is what makes the "shade" row edit through a JComboBox, which the first test
   * expects.
   */
  static class ShadeEditor extends PropertyEditorSupport
  {
    public String[] getTags()
    {
      return new String[] {"light", "dark"};
    }
  }

  static class Model extends PropertyModel
  {
    public Object[] getColumnMapping()
    {
      // The order of this mapping fixes the column indices that getValueAt switches on: 0 name, 1
      // value, 2 factory, 3 writable, 4 id, 5 display value.
      return new Object[] {COLUMN_DISPLAY_NAME, COLUMN_VALUE, COLUMN_EDITOR_FACTORY,
                           COLUMN_IS_WRITABLE, COLUMN_ID, COLUMN_DISPLAY_VALUE};
    }

    public int getRowCount()
    {
      return 2;
    }

    public String getTargetDisplayName()
    {
      return "custom";
    }

    public Object getValueAt(int row, int column)
    {
      switch (column)
      {
        case 0: return _names[row];
        case 1: return _values[row];
        case 2: return _factories[row];
        case 3: return _writable[row];
        // The display value is the value's text, so the "size" row renders as "3".
        case 5: return String.valueOf(_values[row]);
        // Column 4, the id, falls to this branch and reuses the row's name.
        default: return _names[row];
      }
    }

    public void setValueAt(Object value, int row, int column)
    {
      // The value is stored whatever the column index; the tests only ever edit column 1.
      _values[row] = value;
      fireTableCellUpdated(row, column);
    }

    public void invalidateValueData()
    {
      // Counts calls, so that a test can see whether invalidation was forwarded to this model.
      _invalidated++;
    }

    int _invalidated;

    final String[] _names = {"size", "shade"};
    /**
     * "light" matches ShadeEditor's first tag, and 3 is the text that the first test expects to
     * see rendered.
     */
    final Object[] _values = {Integer.valueOf(3), "light"};
    /**
     * Not fixed per row: a test flips entry 1 to make "shade" read-only.
     */
    final Boolean[] _writable = {Boolean.TRUE, Boolean.TRUE};
    /**
     * Row 0 uses whatever editor PropertyEditorManager finds for Integer, and row 1 uses
     * ShadeEditor.
     */
    final PropertyEditorAdapter[] _factories =
    {
      new PropertyEditorAdapter(PropertyEditorManager.findEditor(Integer.class), Integer.class),
      new PropertyEditorAdapter(new ShadeEditor(), String.class)
    };
  }

  /** Its "size" row drills into a model of its own, which it leaves to the inspector. */
  static class Parent extends Model
  {
    public Object[] getColumnMapping()
    {
      // Columns 6 (drillable) and 7 (model) follow the six columns of Model, and getValueAt below
      // answers them by index.
      return new Object[] {COLUMN_DISPLAY_NAME, COLUMN_VALUE, COLUMN_EDITOR_FACTORY,
                           COLUMN_IS_WRITABLE, COLUMN_ID, COLUMN_DISPLAY_VALUE,
                           COLUMN_IS_DRILLABLE, COLUMN_MODEL};
    }

    public Object getValueAt(int row, int column)
    {
      // Only row 0, "size", can be drilled into.
      if (column == 6)
        return Boolean.valueOf(row == 0);
      if (column == 7)
        return (row == 0) ? _child : null;
      return super.getValueAt(row, column);
    }

    /**
     * The child has its own two rows, so expanding "size" brings the table to 2 + 2 = 4 rows.
     */
    final Model _child = new Model();
  }

  private static PropertyInspector inspect(PropertyModel model)
  {
    PropertyInspector inspector = new PropertyInspector();
    inspector.setUnderlyingPropertyModel(model);
    show(inspector);
    return inspector;
  }

  @Test
  public void editsReachTheModelThroughTheAdapters() throws Exception
  {
    final Model model = new Model();
    onEdt(() ->
      {
        JTable table = inspect(model).getPropertyTable();
        int size = rowOf(table, "size");
        // prepareRenderer returns the configured cell component, and find digs the JLabel out of
        // it to read the rendered text.
        JLabel shown = find(table.prepareRenderer(table.getCellRenderer(size, 1), size, 1),
                            JLabel.class);
        assertEquals("3", shown.getText());

        JTextField field = editValue(table, rowOf(table, "size"), JTextField.class);
        assertEquals("3", field.getText());
        field.setText("12");
        // Stopping the edit sends "12" through the Integer adapter into setValueAt, so Integer 12
        // lands in _values[0].
        commit(table);
        editValue(table, rowOf(table, "shade"), JComboBox.class).setSelectedItem("dark");
        commit(table);
        return null;
      });
    // Asserted after onEdt returns, once every edit has been committed on the event thread.
    assertEquals(Integer.valueOf(12), model._values[0]);
    assertEquals("dark", model._values[1]);
  }

  @Test
  public void aRowThatTurnsReadOnlyLeavesTheTable() throws Exception
  {
    final Model model = new Model();
    onEdt(() ->
      {
        JTable table = inspect(model).getPropertyTable();
        int shade = rowOf(table, "shade");
        table.setRowSelectionInterval(shade, shade);

        // The writable column is changed first and its cell is then fired, so the inspector
        // re-reads row 1 and finds it read-only.
        model._writable[1] = Boolean.FALSE;
        model.fireTableCellUpdated(1, 3);
        assertEquals(-1, rowOf(table, "shade"));
        // The selected row was the one removed, so the selection must end up inside the shorter
        // table; -1 also passes.
        assertTrue(table.getSelectedRow() < table.getRowCount());
        return null;
      });
  }

  @Test
  public void invalidateValueDataReachesTheDrilledModel() throws Exception
  {
    final Parent model = new Parent();
    onEdt(() ->
      {
        PropertyInspector inspector = inspect(model);
        JTable table = inspector.getPropertyTable();
        // Expands "size", clicking its icon at depth 1.
        clickIcon(table, rowOf(table, "size"), 1);
        assertEquals(4, table.getRowCount());

        // Invalidation is called on the inspector's own model, not on the Parent, and the count of
        // 1 shows that it was forwarded once to the child.
        inspector.getPropertyModel().invalidateValueData();
        assertEquals(1, model._child._invalidated);
        return null;
      });
  }
}
