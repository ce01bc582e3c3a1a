/*
 * Provides one shared text-field table cell editor for property rows, which converts typed text
 * through the row's JavaBeans PropertyEditor when one exists. For each edit,
 * getTableCellEditorComponent must run first: it records the row's editor, which stopCellEditing
 * then uses to reject text the editor cannot parse, and getCellEditorValue uses to turn the text
 * into the editor's value.
 */
package oracle.bali.inspector.beans;

import java.awt.Component;
import java.beans.PropertyEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import oracle.bali.inspector.BorderlessTextField;
import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.PropertyModel;

/**
 * TableCellEditor for properties of arbitrary type.
 */
class BeansPropertyEditorValueEditor extends DefaultCellEditor
    {

    /** Private constructor for a property value tablecell editor. */
    private BeansPropertyEditorValueEditor()
        {
        super(new BorderlessTextField());
        }

    /**
     * Requires the table's model to be a PropertyModel, or the cast throws ClassCastException.
     * Returns null for factories that are not an AbstractPropertyEditorFactory, so those rows edit
     * and return plain text.
     */
    private static PropertyEditor _getEditor(JTable table, int row)
        {
        PropertyModel model = (PropertyModel)table.getModel();
        PropertyEditorFactory factory = model.getPropertyEditorFactory(row);

        PropertyEditor editor = null;
        if(factory instanceof AbstractPropertyEditorFactory)
            {
            AbstractPropertyEditorFactory factoryBase =
                (AbstractPropertyEditorFactory)factory;

            editor = factoryBase.__getPropertyEditor();
            }

        return editor;
        }

    // documentation inherited from DefaultCellEditor
    public Object getCellEditorValue(
        )
        {
        Object value;
        if(_editor != null)
            {
            // The text is parsed again because stopCellEditing only checked it; the value returned
            // is whatever the editor holds after setAsText, not the raw string.
            _editor.setAsText((String)super.getCellEditorValue());
            value = _editor.getValue();
            }
        else
            {
            value = super.getCellEditorValue();
            }
        return value;
        }

    // documentation inherited from DefaultCellEditor
    public Component getTableCellEditorComponent(
        JTable   table,
        Object   value,
        boolean  isSelected,
        int      row,
        int      column
        )
        {
        // Reset on every edit because the one shared instance serves all rows, so the editor must
        // always match the row being edited.
        _editor = _getEditor(table, row);
        _table = table;
        _row = row;

        return super.getTableCellEditorComponent(table, value, isSelected,
                                                 row, column);
        }

    /** Gets the shared text field TableCellEditor. */
    public static TableCellEditor getTextFieldEditor()
        {
        // Created lazily on first call; every later call returns the same instance.
        if(_sTextInstance == null)
            _sTextInstance = new BeansPropertyEditorValueEditor();

        return _sTextInstance;
        }

    // documentation inherited from DefaultCellEditor
    public boolean stopCellEditing()
        {
        if(_editor != null)
            {
            try
                {
                _editor.setAsText((String)super.getCellEditorValue());
                }
            catch(Exception e)
                {
                // Returning false keeps the cell in editing mode, so text the editor rejects never
                // reaches the model.
                return false;
                }
            }

        return super.stopCellEditing();
        }

    private PropertyEditor _editor;
    private JTable _table;
    private int    _row;

    private static TableCellEditor _sTextInstance;
    }
