package oracle.bali.inspector;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.button.DialogButtonBar;
import oracle.bali.ewt.chooser.color.ColorGrid;
import oracle.bali.ewt.chooser.font.FontPane;
import oracle.bali.inspector.beans.BeansModel;

import org.junit.Test;

/**
 * Jobs 10 and 11: the advanced and tear-off editors of a value cell.
 */
public class PopupEditorsTest extends EdtTestCase
{
  private final StyledBean _bean = new StyledBean();
  private JTable _table;

  /**
   * Clicks the value cell's button for the row named name, and returns the dialog it opens.
   */
  private JDialog open(String name, String command) throws Exception
  {
    final AbstractButton button = onEdt(() ->
      {
        if (_table == null)
        {
          PropertyInspector inspector = new PropertyInspector();
          inspector.setUnderlyingPropertyModel(new BeansModel(_bean));
          show(inspector);
          _table = inspector.getPropertyTable();
        }
        editValue(_table, rowOf(_table, name), Component.class);
        return button(_table.getEditorComponent(), command);
      });
    // the advanced dialog is modal, so it is opened by a later event
    SwingUtilities.invokeLater(() -> button.doClick());
    return waitForDialog();
  }

  /**
   * Checks that the font dialog starts from the bean's font, ticks Bold and closes it with the
   * button labelled text.
   */
  private static void tickBoldAndClose(JDialog dialog, String text) throws Exception
  {
    onEdt(() ->
      {
        FontPane pane = find(dialog, FontPane.class);
        assertEquals(new Font(Font.SERIF, Font.ITALIC, 20), pane.getCurrentFont());
        find(pane, JCheckBox.class).doClick();
        for (Component button : find(dialog, DialogButtonBar.class).getComponents())
          if (text.equals(((JButton)button).getText()))
            ((JButton)button).doClick();
        return null;
      });
    // the value is written by a later event
    onEdt(() -> null);
  }

  @Test
  public void advancedDialogStartsFromTheValue() throws Exception
  {
    tickBoldAndClose(open("font", "showAdvanced"), "Cancel");
    assertEquals(new Font(Font.SERIF, Font.ITALIC, 20), _bean._font);
    tickBoldAndClose(open("font", "showAdvanced"), "OK");
    assertEquals(new Font(Font.SERIF, Font.ITALIC | Font.BOLD, 20), _bean._font);
  }

  @Test
  public void tearOffPaletteWritesAtOnce() throws Exception
  {
    JDialog palette = open("color", "showTearOff");
    onEdt(() ->
      {
        palette.dispatchEvent(new WindowEvent(palette, WindowEvent.WINDOW_CLOSING));
        return null;
      });
    assertEquals(new Color(10, 20, 30), _bean._color);

    JDialog again = open("color", "showTearOff");
    onEdt(() ->
      {
        find(find(again, ColorGrid.class), JToggleButton.class).doClick();
        assertEquals(Color.black, _bean._color);
        again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING));
        return null;
      });
    assertEquals(Color.black, _bean._color);
  }
}
