/*
 * Tests four features. A DefaultBeansGroupProvider moves a property under a group named from a
 * resource bundle, and unregistering it returns the property to its default place. A locale set on
 * the container and inspector reaches the model, and the labels and tab titles the test expects
 * appear. PropertyInspectorContainer adds, inserts, selects, renames, removes and disables
 * inspector tabs, and fires a selection event. A right click opens the group menu on a group row
 * and the row menu on a property row.
 */
package oracle.bali.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import oracle.bali.inspector.beans.BeansModel;
import oracle.bali.inspector.beans.DefaultBeansGroupProvider;

import org.junit.Test;

/**
 * Jobs 14, 15, 16 and 17: group providers, locales, the tab container and menus.
 */
public class GroupsLocaleContainerMenuTest extends EdtTestCase
{
  @Test
  public void groupProviderPlacesProperties() throws Exception
  {
    onEdt(() ->
      {
        JButton button = new JButton("OK");
        DefaultBeansGroupProvider provider = new DefaultBeansGroupProvider();
        // The group's name comes from key TEXTS in the TestGroups bundle; the next assertions
        // expect it to read "Texts".
        provider.registerProperty("text", new ResourceBundlePropertyGroup(
          "oracle.bali.inspector.TestGroups", "TEXTS"));
        BeansModel model = new BeansModel(button);
        model.setGroupProvider(provider);
        PropertyInspector inspector = new PropertyInspector();
        inspector.setUnderlyingPropertyModel(model);
        JTable table = inspector.getPropertyTable();
        // "text" must be the row directly under the "Texts" heading.
        assertEquals(rowOf(table, "Texts") + 1, rowOf(table, "text"));

        // A null type removes the placement registered by name alone.
        provider.unregisterProperty("text", null);
        // A new model is built with the provider, so the unregistered placement takes effect.
        model = new BeansModel(button);
        model.setGroupProvider(provider);
        inspector.setUnderlyingPropertyModel(model);
        // Without its own group, "text" falls back to a place above the "Visual" heading.
        assertTrue(rowOf(table, "text") < rowOf(table, "Visual"));
        return null;
      });
  }

  @Test
  public void localeRelabelsAndReachesTheModel() throws Exception
  {
    onEdt(() ->
      {
        PropertyInspectorContainer container = new PropertyInspectorContainer();
        PropertyInspector inspector = container.getSelectedInspector();
        BeansModel model = new BeansModel(new JButton("OK"));
        inspector.setUnderlyingPropertyModel(model);
        // Index 0 makes this the first tab, which the title check below reads.
        container.addInspector(new PropertyInspector(), "Other", 0);
        show(container);
        container.setLocale(Locale.FRENCH);
        inspector.setLocale(Locale.FRENCH);
        // The inspector's locale must be passed on to its model.
        assertEquals(Locale.FRENCH, model.getLocale());
        assertEquals("Other", find(container, JTabbedPane.class).getTitleAt(0));
        assertEquals("Properties", container.getComponentTitle(inspector));
        JLabel findLabel = (JLabel)find(inspector, JLabel.class);
        assertEquals("Find:", findLabel.getText());
        assertEquals('F', findLabel.getDisplayedMnemonic());
        // Setting a locale on an empty container must not fail.
        container.removeAllInspectors();
        container.setLocale(Locale.GERMAN);
        return null;
      });
  }

  @Test
  public void containerHoldsInspectorsInTabs() throws Exception
  {
    onEdt(() ->
      {
        PropertyInspectorContainer container = new PropertyInspectorContainer();
        List<Object> selected = new ArrayList<Object>();
        // Records the new value of each selected-component change, so the test can count the
        // events.
        container.addPropertyChangeListener(PropertyInspectorContainer.PROPERTY_SELECTED_COMPONENT,
                                            e -> selected.add(e.getNewValue()));
        PropertyInspector first = container.getSelectedInspector();
        PropertyInspector last = new PropertyInspector();
        PropertyInspector middle = new PropertyInspector();
        container.addInspector(last, "Last");
        // Index 1 places middle between first and last.
        container.addInspector(middle, "Middle", 1);
        assertEquals(3, container.getInspectorCount());
        assertSame(middle, container.getInspector(1));

        container.setSelectedComponent(last);
        assertSame(last, container.getSelectedComponent());
        // Exactly one event is expected, from setSelectedComponent; adding inspectors fires none.
        assertEquals(List.of(last), selected);
        container.setComponentTitle(last, "Renamed");
        assertEquals("Renamed", container.getComponentTitle(last));
        container.removeInspector(middle);
        assertEquals(2, container.getInspectorCount());

        container.setEnabled(false);
        // Disabling the container must disable every inspector it holds.
        assertFalse(first.isEnabled() || last.isEnabled());
        return null;
      });
  }

  private static void rightClick(JTable table, int row)
  {
    Rectangle cell = table.getCellRect(row, 0, false);
    // A button-3 press marked as a popup trigger, 30 pixels into the name cell.
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0,
                                       MouseEvent.BUTTON3_DOWN_MASK, cell.x + 30, cell.y + 2, 1,
                                       true, MouseEvent.BUTTON3));
  }

  @Test
  public void rightClickShowsTheRowOrGroupMenu() throws Exception
  {
    final JPopupMenu rowMenu = new JPopupMenu();
    final JPopupMenu groupMenu = new JPopupMenu();
    onEdt(() ->
      {
        PropertyInspector inspector = new PropertyInspector()
          {
            // Both overrides return fixed menus, so whether each menu is visible shows which one
            // the inspector chose.
            protected JPopupMenu getMenuForRow(int row, PropertyModel pm, Object column)
            {
              return rowMenu;
            }

            protected JPopupMenu getMenuForPropertyGroup(PropertyGroup group, PropertyModel pm,
                                                         Object column)
            {
              return groupMenu;
            }
          };
        inspector.setUnderlyingPropertyModel(new BeansModel(new JButton("OK")));
        show(inspector);
        JTable table = inspector.getPropertyTable();
        // "General" is a group heading row, so the group menu must open.
        rightClick(table, rowOf(table, "General"));
        assertTrue(groupMenu.isVisible() && !rowMenu.isVisible());
        // The group menu is hidden first, so the next assertion sees only the effect of the second
        // click.
        groupMenu.setVisible(false);
        rightClick(table, rowOf(table, "text"));
        assertTrue(rowMenu.isVisible() && !groupMenu.isVisible());
        return null;
      });
  }
}
