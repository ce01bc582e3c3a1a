/*
 * A table cell editor that never starts editing: it records the cell value and returns its panel.
 * The shared instance from getTableCellEditor has no child, so it shows an empty panel. When built
 * with a child component, the panel gets a label on its west side and an ImageGenerator listening
 * for panel resizes. On each resize to a new size, the generator lays out and paints the child
 * offscreen and shows the result as the label's icon. _clearImage resets the cached size, so the
 * next resize always repaints.
 */
package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyEditor;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import oracle.bali.inspector.swing.AbstractTableCellEditor;

//
// A TableCellEditor that does nothing, but will optionally
// capture a child components image and display that in the table
//

class NullEditor extends AbstractTableCellEditor 
{
    private NullEditor()
    {
    }
    
    /**
     * A non-null child sets up the label and resize listener; a null child leaves _label and
     * _listener null, which the other methods check for through _label.
     */
    protected NullEditor(Component child)
    {
        this();
        _child = child;
        if (_child != null)
        {
            _label = new JLabel();
            _panel.setLayout(new BorderLayout());
            _panel.add("West", _label);
             _listener = new ImageGenerator(this);
            _panel.addComponentListener(_listener);
        }
    }

    /**
     * Removes the current icon and flushes its image. It then resets the generator's remembered
     * size so the next resize rebuilds the image even at an unchanged size.
     */
    private void _clearImage()
    {
        if (_label != null)
        {
            ImageIcon icon = (ImageIcon) _label.getIcon();
            _label.setIcon(null);
            if (icon != null)
            {
                icon.getImage().flush();
            }
            _listener.init();
        }
     }

    //
    // TableCellEditor
    //

    public void dispose()
    {
        // This must run before _listener is nulled, because _clearImage calls _listener.init.
        _clearImage();
        if (_label != null)
        {
            _panel.removeComponentListener(_listener);
            _panel.remove(_label);
        }
        _label = null;
        _child = null;
        _value = null;
        _listener = null;
    }

    @Override
    public Object getCellEditorValue()
    {
        return _value;
    }

    public static TableCellEditor getTableCellEditor()
    {
        return _sInstance;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column)
    {
        // Stored so the ImageGenerator can push this value into a PropertyEditorRenderer child's
        // editor before painting it.
        _value = value;
        _clearImage();
        return _panel;
    }

     @Override
    public boolean isCellEditable(EventObject event)
    {
        return false;
    }

     //
    // State
    //
    
    private Object _value; // Current value
    private Component _child;
    private JPanel _panel = new JPanel();
    private JLabel _label; // Display the image
    private ImageGenerator _listener; // Capture the image

     /**
      * Built without a child, so it has no label or listener and just returns an empty panel.
      */
     private static final TableCellEditor _sInstance =
            new NullEditor();

    //
    // ImageGenerator
    //

    private static class ImageGenerator extends ComponentAdapter
    {
        ImageGenerator(NullEditor client)
        {
            super();
            this.client = client;
            _width = -1;
            _height = -1;
        }

        /**
         * Repaints only when the size differs from the last one; the initial -1 by -1 makes the
         * first resize to, say, 120 by 18 always draw.
         */
        private void _createImage(Component comp)
        {
            Rectangle bounds = comp.getBounds();
            int w = bounds.width;
            int h = bounds.height;

            // Recreate the image
            if ((w != _width) || (h != _height))
            {
                _width = w;
                _height = h;
                Image image = comp.createImage(w, h);
                Graphics g = image.getGraphics();
                // The image starts at 0,0 wherever the panel stands.
                g.setClip(0, 0, w, h);
                g.setColor(comp.getBackground());
                g.fillRect(0, 0, w, h);
                g.setColor(comp.getForeground());
                g.setFont(comp.getFont());
                // The child takes the panel's bounds and is validated, so its layout fits the
                // image it is painted into.
                client._child.setBounds(bounds.x, bounds.y, _width, _height);
                client._child.validate();
                JComponent jc = (client._child instanceof JComponent) ?
                    (JComponent)client._child : null;
                // Double buffering is switched off for the paint so the child draws straight into
                // the offscreen graphics; the earlier setting is restored afterwards.
                boolean wasDoubleBuffered = (jc == null) ? false : jc.isDoubleBuffered();
                if (jc != null)
                {
                    jc.setDoubleBuffered(false);
                }
                // A PropertyEditorRenderer paints through its editor, so that editor gets the
                // current cell value first.
                if (client._child instanceof PropertyEditorRenderer)
                {
                    PropertyEditor editor =
                        ((PropertyEditorRenderer)client._child).__getEditor();
                    editor.setValue(client._value);
                }
                client._child.paint(g);
                g.dispose();
                if (jc != null)
                {
                    jc.setDoubleBuffered(wasDoubleBuffered);
                }
                // The old icon is flushed only after the new one is set, so the label never refers
                // to a flushed image.
                ImageIcon icon = (ImageIcon) client._label.getIcon();
                client._label.setIcon(new ImageIcon(image));
                if (icon != null)
                {
                    icon.getImage().flush();
                }
            }
        }

        @Override
        public void componentResized(ComponentEvent event)
        {
            // Resizes are ignored after dispose has cleared the child.
            if (client._child == null)
            {
                return;
            }
            _createImage(event.getComponent());
        }
        
        public void init()
        {
            _width = -1;
            _height = -1;
        }

        
        //
        // State
        //
        
        private final NullEditor client;
        private int _width;
        private int _height;
    }
}
