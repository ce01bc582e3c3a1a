package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This interface defines a factory for the editors of a property value.
 * A factory may provide an in place editor, an advanced editor, a tear off
 * editor, and a value renderer.
 */
public interface PropertyEditorFactory
{
    /**
     * Add a listener for when the value returned by getEditorValue changes.
     *
     * @param cl the listener to add.
     */
    public void addPropertyChangeListener(PropertyChangeListener cl);
    
    /**
     * Get the advanced property editor for this factory.
     */
    public Component getAdvancedEditor();

    /**
     * Get the current edited value.
     */
    public Object getEditorValue();

    /**
     * May return null when no in-place editor applies.
     */
    public TableCellEditor getInPlaceEditor(Locale locale);

    /**
     * Only meaningful when hasTearOffEditor returns true.
     */
    public Component getTearOffEditor();
    
    /**
     * Callers use this only when hasValueRenderer returns true.
     */
    public TableCellRenderer getValueRenderer();

    /**
     * Indicates if an advanced editor is available.
     */
    public boolean hasAdvancedEditor();

    /**
     * Indicates if an in place editor is available.
     */
    public boolean hasInPlaceEditor();
    
    /**
     * Indicates if an tear off editor is available.
     */
    public boolean hasTearOffEditor();
    
    public boolean hasValueRenderer();

    /**
     * Remove a listener for when the value returned by getEditorValue changes.
     *
     * @param cl the listener to remove.
     */
    public void removePropertyChangeListener(PropertyChangeListener cl);

    /**
     * Callers set each row's value here before asking for that row's editors or renderer.
     */
    public void setEditorValue(Object value);
}
