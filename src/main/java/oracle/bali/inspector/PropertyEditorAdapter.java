package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.util.Locale;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A PropertyEditorFactory that wraps a java.beans PropertyEditor and
 * forwards its property change events to its own listeners.
 */
public class PropertyEditorAdapter implements PropertyEditorFactory
{
    /**
     * A null editor is rejected. Changes from the editor are re-fired with this adapter as the
     * source.
     */
    public PropertyEditorAdapter(PropertyEditor editor)
    {
        if (editor == null)
            throw new IllegalArgumentException();

        _editor = editor;
        _editor.addPropertyChangeListener(new PropListen());
    }
    
    public PropertyEditorAdapter(PropertyEditor editor, Class valueType)
    {
        this(editor);
        _type = valueType;
    }

    /**
     * Get the extended property editor interface. Will return null if
     * this interface is not supported.
     */
    private final ExtendedPropertyEditor _getExtendedEditor()
    {
        ExtendedPropertyEditor result = null;
        PropertyEditor pe = getPropertyEditor();

        if (pe instanceof ExtendedPropertyEditor)
            result = (ExtendedPropertyEditor) pe;

        return result;
    }

    /**
     * Add a listener for when the value returned by getEditorValue changes.
     *
     * @param cl the listener to add.
     */
    public void addPropertyChangeListener(PropertyChangeListener cl)
    {
        _changeSupport.addPropertyChangeListener(cl);
    }

    // return an advanced editor associated with this value
    public Component getAdvancedEditor()
    {
        return getPropertyEditor().getCustomEditor();
    }

    // return the edited value
    public Object getEditorValue()
    {
        return getPropertyEditor().getValue();
    }

    public TableCellEditor getInPlaceEditor(Locale locale)
    {
        TableCellEditor tce = null;
        PropertyEditor pe = getPropertyEditor();
        String[] tags = pe.getTags();
        
        // Tags give a combo box. A text form or a String value type gives a text field. Otherwise
        // the result is null.
        if (tags != null)
            tce = PropertyEditorValueEditor.getComboBoxEditor(tags);
        else if ((pe.getAsText() != null) ||
            (_type == String.class))
            tce = PropertyEditorValueEditor.getTextFieldEditor();

        return tce;
    }
    
    public PropertyEditor getPropertyEditor()
    {
        return _editor;
    }

    public Component getTearOffEditor()
    {
        Component result = null;
        ExtendedPropertyEditor pe = _getExtendedEditor();

        if (pe != null)
            result = pe.getSmallCustomEditor();

        return result;
    }
    
    public TableCellRenderer getValueRenderer()
    {
        PropertyEditor pe = getPropertyEditor();
        TableCellRenderer result;
        // Paintable editors are drawn through the shared PropertyEditorRenderer.
        if (pe.isPaintable())
            result = PropertyEditorRenderer.getTableCellRenderer();
        else
            result = DisplayValueRenderer.getTableCellRenderer();
        return result;
    }
    
    // return true if getAdvancedEditor will return a non-null component
    public boolean hasAdvancedEditor()
    {
        return getPropertyEditor().supportsCustomEditor();
    }

    public boolean hasInPlaceEditor()
    {
        // Matches the text-field condition in getInPlaceEditor.
        return getPropertyEditor().getAsText() != null || 
          String.class == _type;
    }
    
    // return true if getTearOffEditor will return a non-null component
    public boolean hasTearOffEditor()
    {
        boolean result = false;
        ExtendedPropertyEditor pe = _getExtendedEditor();

        if (pe != null)
            result = pe.supportsSmallCustomEditor();

        return result;
    }
    
    // return true if getValueRenderer will return a renderer; otherwise, false
    public boolean hasValueRenderer()
    {
        // getValueRenderer always returns a renderer, so this is always true.
        return true;
    }

    /**
     * Remove a listener for when the value returned by getEditorValue changes.
     *
     * @param cl the listener to remove.
     */
    public void removePropertyChangeListener(PropertyChangeListener cl)
    {
        _changeSupport.removePropertyChangeListener(cl);
    }

    public void setEditorValue(Object value)
    {
        getPropertyEditor().setValue(value);
    }

    //
    // PropListen
    //

    private class PropListen implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            _changeSupport.firePropertyChange(event.getPropertyName(), 
                event.getOldValue(), event.getNewValue());
        }
    }

    //
    // State
    //
    
    private transient PropertyChangeSupport _changeSupport = 
        new PropertyChangeSupport(this);

    private PropertyEditor _editor; 
    /**
     * Null unless the two-argument constructor was used.
     */
    private Class _type;
}
