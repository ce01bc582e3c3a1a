package oracle.bali.inspector.beans;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

/**
 * The PropertyEditor used for indexed bean properties.
 *
 * @see BeansPropertyEditorFactory
 */
class IndexedPropertyEditor extends PropertyEditorSupport
    {
    /** Private constructor */
    private IndexedPropertyEditor()
        {
        }

    /**
     * Gets the singleton instance of this property editor.
     *
     * @return an IndexPropertyEditor instance.
     */
    public static PropertyEditor getPropertyEditor()
        {
        // This is a lazy singleton with no synchronization. It is shared by all indexed
        // properties, so it holds only one value at a time.
        if(_sInstance == null)
            _sInstance = new IndexedPropertyEditor();

        return _sInstance;
        }

    // documentation inherited from PropertyEditor
    public boolean isPaintable()
        {
        // It reports itself paintable while paintValue draws nothing.
        return true;
        }

    // documentation inherited from PropertyEditor
    public void paintValue(Graphics g, Rectangle rect)
        {
        }

    private static PropertyEditor _sInstance;
    }
