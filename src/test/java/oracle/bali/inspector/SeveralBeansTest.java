/*
 * Tests a PropertyInspector that shows several beans at once through an InspectorGroup, with every
 * step run on the event thread through onEdt. select wraps each bean in its own BeansModel inside
 * an ArraySelectionModel, and inspectorIn joins a new inspector to the group before handing the
 * group that selection. Each test then finds rows by name with rowOf and reads them with
 * getValueAt. The tests cover the union and intersection of properties, an edit written to every
 * bean, changes to the selection, rereading values, pinning, regrouping by a group provider, and a
 * model whose selection is taken away.
 */
package oracle.bali.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.bali.inspector.beans.BeansModel;
import oracle.bali.inspector.beans.DefaultBeansGroupProvider;
import oracle.bali.inspector.multi.ArraySelectionModel;
import oracle.bali.inspector.multi.MultiObjectModel;

import org.junit.Test;

/**
 * Jobs 8 and 9: an inspector group showing several beans, and pinning.
 */
public class SeveralBeansTest extends EdtTestCase
{
  /**
   * The selection holds the beans in the order given; with no beans it is empty, which
   * startsEmptyAndThenShowsItsItem relies on.
   */
  private static ArraySelectionModel select(Object... beans)
  {
    Vector models = new Vector();
    for (Object bean : beans)
      models.addElement(new BeansModel(bean));
    return new ArraySelectionModel(models);
  }

  /**
   * Shows an inspector that joins the group before the group's selection is set, as a caller
   * does, so that the group hands it its model.
   */
  private static PropertyInspector inspectorIn(InspectorGroup group, ArraySelectionModel selection)
  {
    PropertyInspector inspector = new PropertyInspector();
    inspector.setInspectorGroup(group);
    group.setSelectionModel(selection);
    show(inspector);
    return inspector;
  }

  /**
   * Renders the value cell, column 1, of the row and looks inside the result for a JLabel, so the
   * check works whether the renderer is the label itself or a panel holding one. The tests below
   * find italic on text, where the button and label differ, and not on enabled, where they agree.
   */
  private static boolean isItalic(JTable table, int row)
  {
    Component cell = table.prepareRenderer(table.getCellRenderer(row, 1), row, 1);
    return find(cell, JLabel.class).getFont().isItalic();
  }

  @Test
  public void showsAndEditsSeveralBeans() throws Exception
  {
    final JButton button = new JButton("OK");
    final JLabel label = new JLabel("Name");
    onEdt(() ->
      {
        ArraySelectionModel selection = select(button, label);
        PropertyInspector inspector = inspectorIn(new InspectorGroup(), selection);
        JTable table = inspector.getPropertyTable();
        // Two targets are expected to show the display name "multiple".
        assertEquals("multiple", inspector.getPropertyModel().getTargetDisplayName());

        // The row count is taken before intersection is switched on, because a JButton and a
        // JLabel share only part of their properties, so the intersection must show fewer rows.
        int union = table.getRowCount();
        inspector.setIntersection(true);
        assertTrue(union > table.getRowCount());
        int text = rowOf(table, "text");
        assertTrue(isItalic(table, text));
        assertFalse(isItalic(table, rowOf(table, "enabled")));

        // Committing one edit must write both beans, and once their texts match the cell is no
        // longer italic.
        editValue(table, text, JTextField.class).setText("Same");
        commit(table);
        assertEquals("Same", button.getText());
        assertEquals("Same", label.getText());
        assertFalse(isItalic(table, rowOf(table, "text")));

        // Empties the selection, as the following check for zero rows confirms; the paint then
        // checks that an empty table still paints.
        selection.removeItems(0, 2);
        assertEquals(0, table.getRowCount());
        paint(table);
        // Adding a bean back to the emptied selection must rebuild the rows from that bean.
        selection.addItem(0, new BeansModel(new JButton("Back")));
        assertEquals("Back", table.getValueAt(rowOf(table, "text"), 1));
        return null;
      });
  }

  @Test
  public void invalidateValueDataReadsTheBeansAgain() throws Exception
  {
    final StyledBean first = new StyledBean();
    final StyledBean second = new StyledBean();
    onEdt(() ->
      {
        PropertyInspector inspector = inspectorIn(new InspectorGroup(), select(first, second));
        JTable table = inspector.getPropertyTable();
        // Both beans start with the same default color, so the cell shows it rather than a mixed
        // value.
        assertEquals(first._color, table.getValueAt(rowOf(table, "color"), 1));

        // these beans fire no property changes
        first._color = Color.RED;
        second._color = Color.RED;
        // The check after this call expects the table to show RED, read again from the beans.
        inspector.getPropertyModel().invalidateValueData();
        assertEquals(Color.RED, table.getValueAt(rowOf(table, "color"), 1));
        return null;
      });
  }

  @Test
  public void startsEmptyAndThenShowsItsItem() throws Exception
  {
    onEdt(() ->
      {
        ArraySelectionModel selection = select();
        PropertyInspector inspector = inspectorIn(new InspectorGroup(), selection);
        JTable table = inspector.getPropertyTable();
        selection.addItem(0, new BeansModel(new JButton("Late")));
        // Rows are expected to be grouped even for an item added after the inspector was shown:
        // actionCommand comes right after the General group row.
        assertEquals(rowOf(table, "General") + 1, rowOf(table, "actionCommand"));
        assertEquals("Late", table.getValueAt(rowOf(table, "text"), 1));
        return null;
      });
  }

  @Test
  public void pinnedInspectorKeepsTheOldBeans() throws Exception
  {
    onEdt(() ->
      {
        InspectorGroup group = new InspectorGroup();
        PropertyInspector inspector = inspectorIn(group, select(new JButton("First")));
        JTable table = inspector.getPropertyTable();

        // The toolbar's pin item pins the inspector, so the group's next selection must not reach
        // it, and the check below still reads "First".
        inspector.getStandardToolBarItem(PropertyInspector.ID_UNPIN_PIN).doClick();
        assertTrue(group.isInspectorPinned(inspector));
        group.setSelectionModel(select(new JButton("Second")));
        assertEquals("First", table.getValueAt(rowOf(table, "text"), 1));

        // Unpinning must hand the inspector the group's current model, which holds the "Second"
        // button.
        group.setInspectorPinned(inspector, false);
        assertSame(group.getPropertyModel(), inspector.getUnderlyingPropertyModel());
        assertEquals("Second", table.getValueAt(rowOf(table, "text"), 1));
        return null;
      });
  }

  @Test
  public void aTargetsGroupProviderRegroupsTheRows() throws Exception
  {
    onEdt(() ->
      {
        ArraySelectionModel selection = select(new JButton("A"), new JButton("B"));
        PropertyInspector inspector = inspectorIn(new InspectorGroup(), selection);
        JTable table = inspector.getPropertyTable();
        // The provider is set on the first item's BeansModel only, and it puts text in a group
        // named from the TEXTS key of the TestGroups bundle; the check expects text right under
        // the Texts group row.
        DefaultBeansGroupProvider provider = new DefaultBeansGroupProvider();
        provider.registerProperty("text", new ResourceBundlePropertyGroup(
          "oracle.bali.inspector.TestGroups", "TEXTS"));
        ((BeansModel)selection.getSelectedItem(0)).setGroupProvider(provider);
        assertEquals(rowOf(table, "Texts") + 1, rowOf(table, "text"));
        return null;
      });
  }

  @Test
  public void aModelLeftWithoutSelectionShowsNothing() throws Exception
  {
    onEdt(() ->
      {
        // This model is given to the inspector directly, with no group, and the check expects zero
        // rows once its selection model is set to null.
        MultiObjectModel model = new MultiObjectModel();
        model.setSelectionModel(select(new JButton("A")));
        PropertyInspector inspector = new PropertyInspector();
        inspector.setUnderlyingPropertyModel(model);
        show(inspector);
        model.setSelectionModel(null);
        assertEquals(0, inspector.getPropertyTable().getRowCount());
        return null;
      });
  }
}
