/*
 * Paints the value cells of a property table through the java.beans PropertyEditor of each row's
 * editor factory. getTableCellRendererComponent finds the row's factory through the table's
 * PropertyModel and keeps that factory's editor in _editor, and the table then paints the returned
 * component, where paintComponent fills the background and calls paintValue. One shared instance
 * carries _editor from the lookup to the paint, so each cell's lookup must come before its paint.
 */
package oracle.bali.inspector.beans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import oracle.bali.inspector.PropertyEditorFactory;
import oracle.bali.inspector.PropertyModel;

/**
 * Paints the value of a row through the paintable property editor of its
 * AbstractPropertyEditorFactory. The factory holds the row's value when the renderer is asked.
 */
class BeansPropertyEditorRenderer extends JPanel implements TableCellRenderer
    {
    private BeansPropertyEditorRenderer()
        {
        setOpaque(true);
        }

    public static TableCellRenderer getTableCellRenderer()
        {
        return _sINSTANCE;
        }

    // documentation inherited from TableCellRenderer
    public Component getTableCellRendererComponent(
        JTable  table,
        Object  value,
        boolean isSelected,
        boolean isFocused,
        int     row,
        int     col
        )
        {
        PropertyModel model = (PropertyModel)table.getModel();
        PropertyEditorFactory factory = model.getPropertyEditorFactory(row);

        // Any other kind of factory sets _editor to null, so that row is left unpainted instead of
        // showing the editor kept from the row painted before it.
        _editor = (factory instanceof AbstractPropertyEditorFactory)
                    ? ((AbstractPropertyEditorFactory)factory).__getPropertyEditor()
                    : null;
        return this;
        }

    public void paintComponent(Graphics g)
        {
        if(_editor == null)
            return;
        Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
        Color color = g.getColor();
        // The background is filled first, so that paintValue draws over the cell's own color and
        // not over whatever was painted there before.
        g.setColor(getBackground());
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(color);
        _editor.paintValue(g, r);
        }

    private PropertyEditor _editor;

    private static final BeansPropertyEditorRenderer _sINSTANCE =
        new BeansPropertyEditorRenderer();
    }
