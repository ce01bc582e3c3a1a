package oracle.bali.inspector;

import java.awt.Component;
import java.beans.PropertyEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import oracle.bali.inspector.swing.NonNullComboBoxModel;

/**
 * DefaultCellEditor sublcass for editing property sheet values.
 **/
class PropertyEditorValueEditor extends DefaultCellEditor
{
  //--- Private constructors ---
  /**
   * Create a property editor for a text field.
   */
  private PropertyEditorValueEditor()
  {
    // Use our border-less text field instead of regular annoying default one
    super(new BorderlessTextField());

    // Change over the ActionListener: the replacement delegate maps an
    // empty text field to a null value.
    final JTextField editorComponent = (JTextField)this.editorComponent;
    // The superclass constructor registered its own delegate as the text field's action listener.
    // Remove it before swapping delegates, or pressing Enter would also notify the discarded
    // delegate.
    editorComponent.removeActionListener(this.delegate);

    this.delegate = new EditorDelegate()
      {
        public Object getCellEditorValue()
        {
          String text = editorComponent.getText();
          // An empty field reads as null rather than an empty string, so clearing the text means
          // "no value".
          if (text != null && text.length() == 0)
            text = null;
          return text;
        }

        public void setValue(Object o)
        {
          String text = null;
          // A null value clears the field instead of showing the text "null".
          if (o != null)
            text = o.toString();
          editorComponent.setText(text);
        }
      };

    // Re-registering lets Enter in the field end editing through the replacement delegate.
    editorComponent.addActionListener(this.delegate);
  }

  /**
   * Create a property editor from the specified JComboBox.
   * @param comboBox a JComboBox containing the possible values
   * for the property and which the user can then select
   */
  private PropertyEditorValueEditor(JComboBox comboBox)
  {
    super(comboBox);
  }


  //--- Public methods ---
  /**
   * Return the value of the editor.
   */
  public Object getCellEditorValue()
  {
   if (_editor != null)
   {
     // This cast assumes the delegate yields a String or null, which holds for the text field and
     // for combo boxes built from String values.
     String textValue = (String)super.getCellEditorValue();
     _editor.setAsText(textValue);

     return _editor.getValue();
   }
   else
   {
     return super.getCellEditorValue();
   }
  }

  /**
   * Each call builds a new editor around its own model, unlike the shared text field editor.
   */
  public static TableCellEditor getComboBoxEditor(String[] values)
  {
    NonNullComboBoxModel model = new NonNullComboBoxModel(values);
    return new PropertyEditorValueEditor(new JComboBox(model));
  }

  //--- Methods implementing javax.swing.table.TableCellEditor ---
  /**
   * Uses the property editor's text as the initial value when the row has a
   * property editor.
   * @see javax.swing.table.TableCellEditor
   */
  public Component getTableCellEditorComponent(JTable table,
                                      Object value,
                                      boolean isSelected,
                                      int row,
                                      int column)
  {
    PropertyEditorAdapter adapter = _getEditorFactory(table, row);
    if (adapter != null)
    {
      _editor = adapter.getPropertyEditor();
      _table = table;
      _row = row;
      // The field starts from the property editor's text form, not from the raw cell value.
      value = _editor.getAsText();
    }
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  /**
   * Return an instance of a PropertyEditorValueEditor for use as a table cell editor.
   */
  public static TableCellEditor getTextFieldEditor()
  {
    // All callers share one text field editor, so its _editor, _table and _row hold the state of
    // whichever cell was set up last.
    if (_sTextInstance == null)
      _sTextInstance = new PropertyEditorValueEditor();
    return _sTextInstance;
  }

  /**
   * Convert the String value typed into an object value that our Inspector
   * can utilize and properly set.
   * @return true if the current value is acceptable
   * 
   */
  public boolean stopCellEditing()
  {
    if (_editor != null)
    {
      // check to see if it is a valid value
      String value = null;

      try
      {
        value = (String)super.getCellEditorValue();
        // setAsText throwing is how a typed value gets rejected.
        _editor.setAsText(value);
      }
      catch (Exception e)
      {
        PropertyModel model = (PropertyModel)_table.getModel();
        InspectorGroup.showErrorMessage(model.getPropertyID(_row),
          model.getPropertyEditorFactory(_row), _table, e , value);
        // The edit is cancelled after the error is shown, and true is returned so the table treats
        // editing as finished with the typed text discarded.
        cancelCellEditing();
        return true;
      }
    }

    return super.stopCellEditing();
  }

  //--- Private methods ---
  private static PropertyEditorAdapter _getEditorFactory(JTable table, int row)
  {
    PropertyModel model = (PropertyModel)table.getModel();
    return (PropertyEditorAdapter)model.getPropertyEditorFactory(row);
  }

  //--- Private variables ---
  private PropertyEditor _editor;
  private JTable         _table;
  private int            _row;

  private static TableCellEditor _sTextInstance;
}
