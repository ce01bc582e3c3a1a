/*
 * One shared panel that renders a row's value by letting the row's java.beans PropertyEditor paint
 * it. Each render call takes the editor from the row's factory if that factory is a
 * PropertyEditorAdapter, and clears it otherwise. Painting then delegates to that editor, or draws
 * nothing when there is none. NullEditor reads the same editor through __getEditor to set a value
 * before painting.
 */
package oracle.bali.inspector;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

//
// Paints the value of a row through its property editor
//

class PropertyEditorRenderer extends JPanel implements TableCellRenderer
{
    private PropertyEditorRenderer()
    {
        super();
    }

    PropertyEditor __getEditor()
    {
        return _editor;
    }

    //
    // State
    //

    private PropertyEditor _editor;
    private static final PropertyEditorRenderer _sINSTANCE =
        new PropertyEditorRenderer();

    //
    // TableCellRenderer
    //

    public static TableCellRenderer getTableCellRenderer()
    {
        return _sINSTANCE;
    }

    public Component getTableCellRendererComponent(
            JTable table, 
            Object value,
            boolean isSelected,
            boolean isFocused,
            int row,
            int col
            )
    {
        // The table model must be a PropertyModel for this cast to succeed.
        PropertyModel model = (PropertyModel)table.getModel();
        PropertyEditorFactory editorFactory =
            model.getPropertyEditorFactory(row);

        if (editorFactory instanceof PropertyEditorAdapter)
        {
            _editor = ((PropertyEditorAdapter)editorFactory).getPropertyEditor();
        }
        else
        {
            _editor = null;
        }
        setOpaque(true);
        return this;
    }

    @Override
    public void paintComponent(Graphics g)
    {
        if (_editor == null)
        {
            return;
        }
        // The bounds are moved to the origin, so the background fill and paintValue cover the
        // panel's own area instead of being offset by its position in the parent.
        Rectangle r = getBounds();
        r.x = 0;
        r.y = 0;
        Color color = g.getColor();
        g.setColor(getBackground());
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(color);
        _editor.paintValue(g, r);
    }
}
