/*
 * Tests that a BeansModel on a JButton shows its properties under group rows: "General" comes
 * first, "text" falls after it and before "Visual", and the text row's value cell holds "OK".
 */
package oracle.bali.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import javax.swing.JTable;

import oracle.bali.inspector.beans.BeansModel;

import org.junit.Test;

/**
 * Job 1: an inspector on a bean shows its properties under group rows.
 */
public class InspectBeanTest extends EdtTestCase
{
  @Test
  public void showsPropertiesUnderGroupRows() throws Exception
  {
    onEdt(() ->
      {
        PropertyInspector inspector = new PropertyInspector();
        inspector.setUnderlyingPropertyModel(new BeansModel(new JButton("OK")));
        show(inspector);
        JTable table = inspector.getPropertyTable();
        int general = rowOf(table, "General");
        int visual = rowOf(table, "Visual");
        int text = rowOf(table, "text");
        // general == 0 puts the heading above every property row.
        assertTrue(general == 0 && visual > text && text > general);
        assertEquals("OK", table.getValueAt(text, 1));
        return null;
      });
  }
}
