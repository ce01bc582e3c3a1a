/*
 * A table cell renderer and editor that delegates editing to a wrapped TableCellEditor. It reads
 * each row's value and PropertyEditorFactory from a PropertyModel. When editing starts, the
 * wrapped component is placed in a panel next to a button bar holding advanced and tear-off
 * buttons, each added only if the row's factory offers that editor. The edited row is stored in
 * _row, and button actions send it to the inspector. Cancelling or stopping resets _row to -1 and
 * drops the buttons. Rendering asks the factory for a value renderer and falls back to the default
 * label rendering.
 */
package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

//
// An object that holds on to the real property editor, plus it is responsible for 
// creating the additional tear off and advanced view buttons and for handling
// of button actions
//

class PropertyEditorHandler extends DefaultTableCellRenderer 
    implements TableCellEditor, ActionListener
{
    public PropertyEditorHandler(PropertyInspector inspector,
        TableCellEditor editor)
    {
        _editor = editor;
        _inspector = inspector;
    }
    
    /**
     * Resetting _row to -1 makes actionPerformed ignore button events that arrive after editing
     * ends. Detaching and dropping the buttons makes the next edit build fresh ones.
     */
    private void _clear()
    {
        _row = -1;
        if (_tearOffButton != null)
        {
            _tearOffButton.removeActionListener(this);
        }
        _tearOffButton = null;
        if (_advancedButton != null)
        {
            _advancedButton.removeActionListener(this);
        }
        _advancedButton = null;
    }

    /**
     * Created on first use and reused until _clear. The icon comes from the inspector under the
     * key "advanced".
     */
    private Component _getAdvancedButton()
    {
        if (_advancedButton == null)
        {
            _advancedButton = new JButton();
            _advancedButton.setMargin(new Insets(2, 2, 2, 2));
            _advancedButton.setActionCommand(_ADVANCED_COMMAND);
            _advancedButton.addActionListener(this);
            _advancedButton.setIcon(_inspector.getIcon("advanced"));
        }
        return _advancedButton;
    }

    /**
     * The column is looked up from the model only when _factoryIndex is -1 and is cached
     * afterwards. Otherwise the index stored through setIndicies is used. A cell that is not a
     * PropertyEditorFactory yields null.
     */
    private PropertyEditorFactory _getEditorFactory(PropertyModel model, int row)
    {
        if (_factoryIndex == -1)
        {
            _factoryIndex = model.getColumnIndex(
                PropertyModel.COLUMN_EDITOR_FACTORY);
        }
        Object obj = model.getValueAt(row, _factoryIndex);
        return (obj instanceof PropertyEditorFactory) ?
            (PropertyEditorFactory) obj : null;
    }

    /**
     * Same lazy creation as the advanced button, with the "tearoff" icon and its own action
     * command.
     */
    private Component _getTearOffButton()
    {
        if (_tearOffButton == null)
        {
            _tearOffButton = new JButton();
            _tearOffButton.setMargin(new Insets(2, 2, 2, 2));
            _tearOffButton.setActionCommand(_TEAR_OFF_COMMAND);
            _tearOffButton.addActionListener(this);
            _tearOffButton.setIcon(_inspector.getIcon("tearoff"));
        }
        return _tearOffButton;
    }

    /**
     * Same caching rule as _getEditorFactory, applied to the value column.
     */
    private Object _getValue(PropertyModel model, int row)
    {
        if (_valueIndex == -1)
        {
            _valueIndex = model.getColumnIndex(PropertyModel.COLUMN_VALUE);
        }
        return model.getValueAt(row, _valueIndex);
    }

    //
    // ActionListener
    //

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // No edit is active, so a late button press does nothing.
        if (_row == -1)
            return;

        String cmd = event.getActionCommand();

        if (_ADVANCED_COMMAND.equals(cmd))
        {
            _inspector.showAdvancedEditorDialog(_row);
        }
        else if (_TEAR_OFF_COMMAND.equals(cmd))
        {
            _inspector.showTearOffEditorPalette(_row);
        }
    }

    //
    // CellEditor
    //
    
    @Override
    public void addCellEditorListener(CellEditorListener l)
    {
        _editor.addCellEditorListener(l);
    }

    @Override
    public void cancelCellEditing()
    {
        _clear();
        _editor.cancelCellEditing();
    }

    @Override
    public Object getCellEditorValue()
    {
        return _editor.getCellEditorValue();
    }

    @Override
    public Component getTableCellEditorComponent(
        JTable table, 
        Object value,
        boolean isSelected,
        int row,
        int col)
    {
        // The table model must be a PropertyModel; any other model fails this cast with
        // ClassCastException.
        PropertyModel model = (PropertyModel)table.getModel();
        Component comp = _editor.getTableCellEditorComponent(table,
            value, isSelected, row, col);
        PropertyEditorFactory editorFactory = _getEditorFactory(model, row);
        Container buttonBar = new JPanel(new BorderLayout(0, 0));
        Component tearOffButton = null;
        Component advButton = null;
        
        if (editorFactory != null)
        {
            // The factory gets the row's value before the has-checks, since whether an editor is
            // offered can depend on the value it holds.
            editorFactory.setEditorValue(_getValue(model, row));

            if (editorFactory.hasAdvancedEditor())
            {
                advButton = _getAdvancedButton();
                buttonBar.add("East", advButton);
            }
            if (editorFactory.hasTearOffEditor())
            {
                tearOffButton = _getTearOffButton();
                buttonBar.add("West", tearOffButton);
            }            
        }
        // Focus goes to the wrapped component if it can take focus, else to the tear-off button,
        // else to the advanced button, else to the panel itself.
        final Component defaultFocusComp = comp != null && 
            comp.isFocusTraversable() ? comp :
            (tearOffButton != null ? tearOffButton :
            (advButton != null ? advButton : null));
        // Overriding requestFocus lets the table focus the returned panel while focus actually
        // lands on the chosen inner component.
        JPanel result = new JPanel(new BorderLayout(0, 0))
            {
                public void requestFocus()
                {
                    if (defaultFocusComp != null)
                    {
                        defaultFocusComp.requestFocus();
                    }
                    else
                    {
                        super.requestFocus();
                    }
                }
            };
        result.add("Center", comp);
        result.add("East", buttonBar);
        // The row is recorded last, so button actions refer to the row this component was built
        // for.
        _row = row;
        return result;
    }

    //
    // TableCellRenderer
    //

    @Override
    public Component getTableCellRendererComponent (
        JTable table, 
        Object value,
        boolean isSelected,
        boolean isFocusCell,
        int row,
        int col
        )
    {
        // This label renderer is reused across cells, so the previous cell's text is cleared
        // first.
        setValue(null); // Clear any previous value
        TableCellRenderer renderer = null;
        PropertyModel model = (PropertyModel)table.getModel();
        PropertyEditorFactory propFactory = _getEditorFactory(model, row);
        if (propFactory != null)
        {
            // The row's value is set before asking for a renderer, so a renderer that paints
            // through the factory's editor shows this row's value.
            propFactory.setEditorValue(_getValue(model, row));
            if (propFactory.hasValueRenderer())
            {
                renderer = propFactory.getValueRenderer();
            }
        }
        // Use the default implementation if none
        return renderer == null ? 
            super.getTableCellRendererComponent(table,
            value, isSelected, isFocusCell, row, col) :
            renderer.getTableCellRendererComponent(table,
            value, isSelected, isFocusCell, row, col);
    }

    /**
     * An input event that something else already consumed does not start editing, whatever the
     * wrapped editor would say.
     */
    @Override
    public boolean isCellEditable(EventObject event)
    {
        if (event instanceof InputEvent)
            if (((InputEvent)event).isConsumed())
                return false;

        return _editor.isCellEditable(event);
    }

    /**
     * Fills the bounds with the background color before the label paints, then restores the
     * graphics color.
     */
    @Override
    public void paintComponent(Graphics g)
    {
        Rectangle r = getBounds();
        Color color = g.getColor();
        g.setColor(getBackground());
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(color);
        super.paintComponent(g);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l)
    {
        _editor.removeCellEditorListener(l);
    }

    /**
     * Passing -1 for either index makes that column be looked up from the model on first use.
     */
    public void setIndicies(int valueIndex, int factoryIndex)
    {
        _valueIndex = valueIndex;
        _factoryIndex = factoryIndex;
    }

    @Override
    public boolean shouldSelectCell(EventObject event)
    {
        return _editor.shouldSelectCell(event);
    }

    @Override
    public boolean stopCellEditing()
    {
        // Clears the row and buttons once the wrapped editor has stopped, so no button action
        // follows the end of editing; an edit that goes on keeps its buttons.
        if (!_editor.stopCellEditing())
            return false;
        _clear();
        return true;
    }
     
    //
    // State
    //
    
    // The row number of current editing cell in the inspector
    private int _row;  
    private PropertyInspector _inspector; 
    private TableCellEditor _editor;
    private int _valueIndex;
    private int _factoryIndex;

    private JButton _advancedButton;
    private JButton _tearOffButton;

    /**
     * Action commands that actionPerformed uses to tell the two buttons apart.
     */
    private static final String _ADVANCED_COMMAND = "showAdvanced";
    private static final String _TEAR_OFF_COMMAND = "showTearOff";
}
