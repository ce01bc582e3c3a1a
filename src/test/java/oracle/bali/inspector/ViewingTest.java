/*
 * Tests what a PropertyInspector shows of a single bean and how the caller steers it, with every
 * step run on the event thread through onEdt. inspect builds an inspector over a BeansModel, shows
 * it and keeps its property table in the fields, and names collects column 0 of every row so that
 * row order can be compared. The tests cover sorting and categorizing, expanding and collapsing
 * groups, find, status text, filters on fields and on read-only, write-only and expert properties,
 * column widths, renderers and visibility, and a disabled inspector.
 */
package oracle.bali.inspector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import oracle.bali.inspector.beans.BeansModel;

import org.junit.Test;

/**
 * Jobs 3, 4, 6, 7, 12, 13 and 18: what an inspector shows of one bean, and how.
 */
public class ViewingTest extends EdtTestCase
{
  /**
   * Set by inspect, which each test calls first.
   */
  private PropertyInspector _inspector;
  private JTable _table;

  private void inspect(Object bean)
  {
    _inspector = new PropertyInspector();
    _inspector.setUnderlyingPropertyModel(new BeansModel(bean));
    show(_inspector);
    _table = _inspector.getPropertyTable();
  }

  /**
   * Group rows are included as well, such as "General".
   */
  private List<Object> names()
  {
    List<Object> names = new ArrayList<Object>();
    for (int row = 0; row < _table.getRowCount(); row++)
      names.add(_table.getValueAt(row, 0));
    return names;
  }

  /** A bean whose display names are in another order than its property names. */
  public static class Pair
  {
    /**
     * The getters return a fixed 0 and the setters ignore their argument; only the descriptors of
     * PairBeanInfo matter.
     */
    public int getA() { return 0; }
    public void setA(int a) { }
    public int getB() { return 0; }
    public void setB(int b) { }
  }

  /**
   * java.beans.Introspector finds this class by its name, the bean class name plus "BeanInfo", so
   * it supplies Pair's properties.
   */
  public static class PairBeanInfo extends SimpleBeanInfo
  {
    public PropertyDescriptor[] getPropertyDescriptors()
    {
      try
      {
        // The PropertyDescriptor constructor throws a checked IntrospectionException, so it is
        // wrapped in an unchecked exception.
        PropertyDescriptor a = new PropertyDescriptor("a", Pair.class);
        a.setDisplayName("Zulu");
        PropertyDescriptor b = new PropertyDescriptor("b", Pair.class);
        b.setDisplayName("Alpha");
        return new PropertyDescriptor[] {a, b};
      }
      catch (Exception e)
      {
        throw new IllegalStateException(e);
      }
    }
  }

  @Test
  public void sortsByNameOrByGroup() throws Exception
  {
    onEdt(() ->
      {
        inspect(new Pair());
        // Unsorted, the rows keep the descriptor order, a before b, so Zulu comes before Alpha
        // under the General group row.
        assertEquals(List.of("General", "Zulu", "Alpha"), names());
        _inspector.setAlphabetizeGroupProperties(true);
        assertEquals(List.of("General", "Alpha", "Zulu"), names());
        _inspector.setAlphabetizeGroupProperties(false);

        // The toolbar item switches categorizing off: the group row goes away and the names come
        // out sorted.
        _inspector.getStandardToolBarItem(PropertyInspector.ID_CATEGORIZED_SORTED).doClick();
        assertFalse(_inspector.isCategorized());
        assertEquals(List.of("Alpha", "Zulu"), names());
        _inspector.setCategorized(true);
        assertEquals(List.of("General", "Zulu", "Alpha"), names());
        return null;
      });
  }

  @Test
  public void expandsAndCollapsesGroups() throws Exception
  {
    onEdt(() ->
      {
        inspect(new JButton("OK"));
        List<Object> events = new ArrayList<Object>();
        // Records the new value of each change of the expanded groups, and one collapse must fire
        // exactly one event.
        _inspector.addPropertyChangeListener(PropertyInspector.PROPERTY_EXPANDED_GROUPS,
                                             e -> events.add(e.getNewValue()));
        PropertyGroup[] all = _inspector.getExpandedGroups();
        // all[0] is the group that the click below collapses, the General row.
        PropertyGroup visual = all[1];
        assertEquals("Visual", visual.getName(Locale.getDefault()));

        int rows = _table.getRowCount();
        _inspector.setGroupExpanded(visual, false);
        // Collapsing Visual hides all its rows, so its group row becomes the last row: with Visual
        // at row r, the count becomes r + 1.
        assertEquals(rowOf(_table, "Visual") + 1, _table.getRowCount());
        assertFalse(_inspector.isGroupExpanded(visual));
        assertArrayEquals(new PropertyGroup[] {all[0]}, _inspector.getExpandedGroups());
        assertEquals(1, events.size());

        _inspector.setExpandedGroups(all);
        assertEquals(rows, _table.getRowCount());
        assertArrayEquals(all, _inspector.getExpandedGroups());

        // A click on the expand icon of General, at row 0, hides its properties, so Visual moves
        // up to row 1.
        clickIcon(_table, rowOf(_table, "General"), 0);
        assertFalse(_inspector.isGroupExpanded(all[0]));
        assertEquals(1, rowOf(_table, "Visual"));

        // Enter on the group row's name cell
        _table.changeSelection(0, 0, false, false);
        // Enter on the selected group row is expected to expand General again.
        _table.getActionForKeyStroke(KeyStroke.getKeyStroke("ENTER"))
          .actionPerformed(new ActionEvent(_table, 0, null));
        assertTrue(_inspector.isGroupExpanded(all[0]));
        return null;
      });
  }

  @Test
  public void findsMatchingRowsAndWraps() throws Exception
  {
    onEdt(() ->
      {
        inspect(new JButton("OK"));
        _inspector.getStandardToolBarItem(PropertyInspector.ID_FIND).doClick();
        assertTrue(_inspector.isFindVisible());
        JTextField field = find(_inspector, JTextField.class);
        // The tests expect "fo" to match focusCycleRoot first, then focusPainted, while pressing
        // Enter in the field acts as next.
        field.setText("fo");
        button(_inspector, "next").doClick();
        int first = _table.getSelectedRow();
        assertEquals("focusCycleRoot", _table.getValueAt(first, 0));
        field.postActionEvent();
        assertEquals("focusPainted", _table.getValueAt(_table.getSelectedRow(), 0));
        button(_inspector, "previous").doClick();
        assertEquals(first, _table.getSelectedRow());
        // Going back past the first match wraps around to foreground.
        button(_inspector, "previous").doClick();
        assertEquals("foreground", _table.getValueAt(_table.getSelectedRow(), 0));

        _table.clearSelection();
        // An empty search text selects nothing, so the selection stays at -1.
        field.setText("");
        button(_inspector, "next").doClick();
        assertEquals(-1, _table.getSelectedRow());
        return null;
      });
  }

  @Test
  public void statusShowsTheSelectedDescription() throws Exception
  {
    onEdt(() ->
      {
        inspect(new JButton("OK"));
        int text = rowOf(_table, "text");
        _table.setRowSelectionInterval(text, text);
        assertEquals("The text of the component.", _inspector.getStatusText());
        _table.setRowSelectionInterval(text, text + 1);
        assertEquals("Multiple properties are selected.", _inspector.getStatusText());
        _table.clearSelection();
        assertEquals("", _inspector.getStatusText());

        // Hiding the status must remove its text area from the inspector, so find returns null.
        _inspector.setStatusVisible(false);
        assertNull(find(_inspector, JTextArea.class));
        return null;
      });
  }

  /**
   * kind is read-only, secret is write-only, name is read and written, and count and label are
   * public fields with no accessors.
   */
  public static class Fields
  {
    public String getKind() { return "fields"; }
    public void setSecret(String secret) { }
    public String getName() { return "n"; }
    public void setName(String name) { }
    public int count;
    public String label = "x";
  }

  @Test
  public void filtersChangeTheRows() throws Exception
  {
    onEdt(() ->
      {
        inspect(new JButton("OK"));
        BeansModel fields = new BeansModel(new Fields());
        // Public fields are switched off before the model is shown, so label has no row until they
        // are switched on.
        fields.setDisplayFields(false);
        _inspector.setUnderlyingPropertyModel(fields);
        paint(_table);
        assertEquals(-1, rowOf(_table, "label"));
        fields.setDisplayFields(true);
        paint(_table);
        assertEquals("x", _table.getValueAt(rowOf(_table, "label"), 1));

        // A property with only a getter is left out until read-only properties are included.
        assertEquals(-1, rowOf(_table, "kind"));
        _inspector.setReadOnlyIncluded(true);
        assertEquals("fields", _table.getValueAt(rowOf(_table, "kind"), 1));
        _inspector.setReadOnlyIncluded(false);
        _inspector.setWriteOnlyIncluded(true);
        assertNotEquals(-1, rowOf(_table, "secret"));
        _inspector.setWriteOnlyIncluded(false);
        assertEquals(-1, rowOf(_table, "secret"));

        // hide the expert properties of the shown model, and of the next one
        _inspector.setUnderlyingPropertyModel(new BeansModel(new JButton("OK")));
        int rows = _table.getRowCount();
        // This filter on the expert column must remove rows, enabled among them, and the check on
        // the next model shows that the filter stays on when the model changes.
        _inspector.setColumnFilter(PropertyModel.COLUMN_IS_EXPERT, Boolean.TRUE, Boolean.FALSE);
        int filtered = _table.getRowCount();
        assertTrue(filtered < rows);
        assertEquals(-1, rowOf(_table, "enabled"));
        _inspector.setUnderlyingPropertyModel(new BeansModel(new JButton("Next")));
        assertEquals(filtered, _table.getRowCount());
        return null;
      });
  }

  @Test
  public void columnsFollowTheCaller() throws Exception
  {
    onEdt(() ->
      {
        inspect(new JButton("OK"));
        // Validating first gives the columns real widths, so the comparison does not run on the
        // initial sizes.
        _inspector.validate();
        Object name = PropertyModel.COLUMN_DISPLAY_NAME;
        Object value = PropertyModel.COLUMN_VALUE;
        assertTrue(_inspector.getColumnWidth(name) < _inspector.getColumnWidth(value));
        _inspector.setColumnWidth(name, 300);
        _table.doLayout();
        assertTrue(_inspector.getColumnWidth(name) > _inspector.getColumnWidth(value));
        // a drag from the edge between the columns widens the name column by its distance
        int edge = _inspector.getColumnWidth(name);
        // Presses at the edge, then drags and releases 20 pixels to the right at y 5 with the
        // first button; the name column is expected to grow by exactly 20.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED,
                                 MouseEvent.MOUSE_RELEASED})
          _table.dispatchEvent(new MouseEvent(_table, id, 0, 0, (id == MouseEvent.MOUSE_PRESSED)
                                              ? edge : edge + 20, 5, 1, false, MouseEvent.BUTTON1));
        // The new width is applied only after the table lays out again.
        _table.doLayout();
        assertEquals(edge + 20, _inspector.getColumnWidth(name));

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText("caller's");
        _inspector.setColumnRenderer(name, renderer);
        assertSame(renderer, _inspector.getColumnRenderer(name));
        int text = rowOf(_table, "text");
        // the group cell, with the expand icon's indent, holds the caller's renderer
        Component cell = _table.prepareRenderer(_table.getCellRenderer(text, 0), text, 0);
        // The rendered cell is not the caller's renderer but a component that contains it.
        assertNotEquals(renderer, cell);
        assertTrue(SwingUtilities.isDescendingFrom(renderer, cell));

        // Leaving only the value column visible must shrink the table to one column, keyed by
        // COLUMN_VALUE.
        _inspector.setVisibleColumns(new Object[] {value});
        assertEquals(1, _table.getColumnCount());
        assertEquals(value, _table.getColumnModel().getColumn(0).getIdentifier());
        // a column hidden while the inspector had its first model reads the BeansModel's column
        _inspector.setVisibleColumns(new Object[] {value, PropertyModel.COLUMN_LEVEL});
        // Column 1 is now COLUMN_LEVEL, and a property row inside a group is expected to read
        // level 1.
        assertEquals(1, _table.getValueAt(text, 1));
        return null;
      });
  }

  @Test
  public void disabledInspectorIgnoresSelection() throws Exception
  {
    onEdt(() ->
      {
        inspect(new JButton("OK"));
        int text = rowOf(_table, "text");
        // While disabled, the inspector must drop a selection request, so no row is selected;
        // enabled again, the same request selects the row.
        _inspector.setEnabled(false);
        _table.setRowSelectionInterval(text, text);
        assertEquals(-1, _table.getSelectedRow());
        _inspector.setEnabled(true);
        _table.setRowSelectionInterval(text, text);
        assertEquals(text, _table.getSelectedRow());
        return null;
      });
  }
}
