/*
 * Tests drilling into the parts of a compound value. Expanding a bean's Font and Color rows and
 * editing their part rows must give the bean a new whole value, and expanding an array property
 * that is null must add no rows. partOf searches only below the expanded row, so part names are
 * matched under the right parent.
 */
package oracle.bali.inspector;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JTable;

import oracle.bali.ewt.text.NumberTextField;
import oracle.bali.inspector.beans.BeansModel;

import org.junit.Test;

/**
 * Job 5: editing a drilled part of a Font or a Color gives the bean a new value.
 */
public class DrillDownTest extends EdtTestCase
{
  /**
   * Returns the view row of the part named name below the row parent.
   */
  private static int partOf(JTable table, int parent, String name)
  {
    // The search starts just after the parent, so a row of the same name above it never matches;
    // it returns the first match anywhere below.
    for (int row = parent + 1; row < table.getRowCount(); row++)
      if (name.equals(table.getValueAt(row, 0)))
        return row;
    return -1;
  }

  @Test
  public void editingAPartSetsANewValue() throws Exception
  {
    final StyledBean bean = new StyledBean();
    onEdt(() ->
      {
        PropertyInspector inspector = new PropertyInspector();
        inspector.setUnderlyingPropertyModel(new BeansModel(bean));
        show(inspector);
        JTable table = inspector.getPropertyTable();

        int font = rowOf(table, "font");
        clickIcon(table, font, 1);
        // The size 30 and the bold flag are merged with the existing SERIF ITALIC, which gives
        // Font(SERIF, ITALIC | BOLD, 30).
        editValue(table, partOf(table, font, "size"), NumberTextField.class).setText("30");
        commit(table);
        editValue(table, partOf(table, font, "bold"), JComboBox.class)
          .setSelectedItem(Boolean.TRUE);
        commit(table);

        int color = rowOf(table, "color");
        clickIcon(table, color, 1);
        // Only red changes; green 20 and blue 30 are kept, which gives Color(200, 20, 30).
        editValue(table, partOf(table, color, "red"), NumberTextField.class).setText("200");
        commit(table);
        return null;
      });
    assertEquals(new Font(Font.SERIF, Font.ITALIC | Font.BOLD, 30), bean._font);
    assertEquals(new Color(200, 20, 30), bean._color);
  }

  /** A bean whose array, which is read-only to the inspector, is not set. */
  public static class Holder
  {
    public String[] getNames() { return null; }
    public void setNames(String[] names) { }
  }

  @Test
  public void aMissingArrayHasNothingToExpand() throws Exception
  {
    onEdt(() ->
      {
        PropertyInspector inspector = new PropertyInspector();
        inspector.setUnderlyingPropertyModel(new BeansModel(new Holder()));
        // The array is read-only to the inspector, so its row is shown only with read-only
        // properties included.
        inspector.setReadOnlyIncluded(true);
        show(inspector);
        JTable table = inspector.getPropertyTable();
        // The table is painted first, so the null array is rendered before the click.
        paint(table);
        int rows = table.getRowCount();
        clickIcon(table, rowOf(table, "names"), 1);
        // An unchanged row count means the click expanded nothing.
        assertEquals(rows, table.getRowCount());
        return null;
      });
  }
}
