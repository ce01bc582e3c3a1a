/*
 * Shares one PropertyModel, built by createPropertyModel from a SelectionModel, among the
 * registered inspectors. A pinned inspector gets its own model over a copy of the selection and
 * stops following setSelectionModel. The group also opens editors supplied by a
 * PropertyEditorFactory: a modal advanced dialog, and non-modal tear-off windows tracked in three
 * hashtables. Both kinds write the editor value back with setPropertyByID and report failures
 * through the delayed dialog of showErrorMessage. While an advanced dialog is open, its inspector,
 * factory and id are recorded, so tear-off listeners for the same property leave the write to the
 * dialog.
 */
package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.button.DialogButtonBar;
import oracle.bali.ewt.button.PushButton;
import oracle.bali.ewt.help.HelpUnavailableException;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.util.LocaleUtils;
import oracle.bali.ewt.util.StringUtils;
import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.bali.share.thread.Task;
import oracle.bali.share.thread.TaskEvent;
import oracle.bali.share.thread.TaskScheduler;

/**
 * A group of PropertyInspectors.
 */
public class InspectorGroup
{
  /**
   * Action commands that CustomDialogHandler dispatches on; SimulateHelp is bound to the F1 and
   * Help keys and is turned into a click on the help button.
   */
  private static final String _OK_COMMAND   = "OK";
  private static final String _CANCEL_COMMAND   = "Cancel";
  private static final String _HELP_COMMAND   = "Help";
  private static final String _SIMULATE_HELP_COMMAND = "SimulateHelp";

  /**
   * Keys into the inspector resource bundle; SHORT_ERROR is used when the rejected value is null,
   * LONG_ERROR otherwise.
   */
  private static final String _KEY_HELP     = "HELP";
  private static final String _KEY_OK     = "OK";
  private static final String _KEY_CANCEL   = "CANCEL";
  private static final String _KEY_SHORT_ERROR  = "SHORT_ERROR";
  private static final String _KEY_LONG_ERROR    = "LONG_ERROR";
  
  /**
   * Looks the bundle up for the given locale on every call; a missing bundle or key surfaces as a
   * MissingResourceException from ResourceBundle.
   */
  private static String _getTranslatedString(Locale locale, String key)
  {
    return ResourceBundle.getBundle(
                        "oracle.bali.inspector.resource.InspectorBundle", locale).getString(key);
  }
  
  /**
   * Adds a PropertyInspector to this group.
   */
    protected void addInspector(PropertyInspector inspector)
    {
        if (inspector == null) throw new IllegalArgumentException();
        // Adding the same inspector twice does nothing, so its pinned state is kept; each new
        // inspector starts unpinned, and its model is not set here.
        if (_inspectors.indexOf(inspector) == -1)
        {
            _inspectors.addElement(inspector);
            _isPinned.put(inspector, Boolean.FALSE);
        }
    }

  /**
   * Reverses what showTearOffEditor registered: the window's property id comes from the reverse
   * map, both maps and the listener entry are cleared, and then the window is hidden and disposed.
   * Disposing the listener unhooks it from the factory and queues focus back to the property
   * table.
   */
  protected final void closeTearOffEditor(
    Container  editorParent
  )
  {
    Object   property = _propertyIDs.remove(editorParent);
    _tearOffEditors.remove(property);
    TearOffListener theListener = (TearOffListener)_listeners.remove(editorParent);
    editorParent.setVisible(false);
    disposeEditorParent(editorParent);
    theListener.dispose();
  }

  /**
   * Builds a non-modal dialog owned by the inspector's frame, with the editor view in the centre;
   * WindowCloser routes its close box to closeTearOffEditor. sizeAndPositionTearOffEditor and
   * raiseTearOffEditor cast the result to Window.
   */
  protected Container createEditorParent(
    PropertyInspector inspector,
    Component   view
  )
  {
    Frame frame = WindowUtils.parentFrame(inspector);
    JDialog   editorFrame = new JDialog(frame, false);
    editorFrame.addWindowListener(new WindowCloser(this));

    editorFrame.getContentPane().add(BorderLayout.CENTER, view);
    return editorFrame;
  }

  /**
   * A null selection gives a null model, which callers pass on to the inspectors unchanged;
   * otherwise a new MultiObjectModel wraps the selection.
   */
  protected PropertyModel createPropertyModel(
    SelectionModel selectionModel
  )
  {
    if (selectionModel != null)
    {
      MultiObjectModel model = new MultiObjectModel();
      model.setSelectionModel(selectionModel);
      return model;
    }

    return null;
  }

  /**
   * Only Window parents are disposed; any other container is left as it is.
   */
  protected void disposeEditorParent(
    Container   editorParent
  )
  {
    if (editorParent instanceof Window)
      ((Window)editorParent).dispose();
  }

  /**
   * The title is the display-name cell of the property's row; a null name gives a null dialog
   * title.
   */
  protected String getAdvancedEditorTitle(
    Object            id,
    PropertyEditorFactory factory,
    PropertyInspector     inspector
  )
  {
    PropertyModel model = inspector.getPropertyModel();
    Object property = model.getPropertyByID(model.getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME), id);

    return(((property == null) || (property == "")) ? null : property.toString());
  }
  
  /**
   * Returns the model of values to display in all inspectors in this group.
   */
  public PropertyModel getPropertyModel()
  {
    return(_model);
  }

  /**
   * Returns the model of objects to display in this group.
   */
  public SelectionModel getSelectionModel()
  {
    return(_selectionModel);
  }

  /**
   * Same lookup as getAdvancedEditorTitle, applied to the tear-off window each time it is shown or
   * raised.
   */
  protected String getTearOffTitle(
    Object            id,
    PropertyEditorFactory factory,
    PropertyInspector     inspector
  )
  {
    PropertyModel model = inspector.getPropertyModel();
    Object property = model.getPropertyByID(model.getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME), id);

    return(((property == null) || (property == "")) ? null : property.toString());
  }

  /**
   * Returns false here, so showAdvancedEditorDialog adds no help button unless a subclass
   * overrides this.
   */
  protected boolean isHelpDisplayed(
    Object            id,
    PropertyEditorFactory factory,
    PropertyInspector inspector
  )
  {
    return(false);
  }
  
  /**
   * Returns true if the inspector is pinned.
   */
  public boolean isInspectorPinned(PropertyInspector inspector)
  {
    // An inspector that was never added, or has been removed, has no entry and reports unpinned.
    Object valueObj = _isPinned.get(inspector);
        return (valueObj == null) ? false : Boolean.TRUE.equals(valueObj);
  }

  /**
   * Assumes a Window parent, as createEditorParent returns.
   */
  protected void raiseTearOffEditor(
    Container editorParent
  )
  {
    ((Window)editorParent).toFront();
  }

  /**
   * Removes a PropertyInspector from this group.
   */
    protected void removeInspector(PropertyInspector inspector)
    {
        if (inspector == null)
        {
            throw new IllegalArgumentException();
        }

        // Removing an inspector that is not in the group does nothing; the removed inspector keeps
        // whatever model it had.
        if (_inspectors.indexOf(inspector) != -1)
        {
            _inspectors.removeElement(inspector);
            _isPinned.remove(inspector);
        }
    }
  
  /**
   * Selectively pins inspector to a copy of the model.
   */
  public void setInspectorPinned(PropertyInspector inspector, boolean isPinned)
  {
    // The inspector must already be in the group, because its stored flag is read and unboxed; a
    // call that does not change the flag does nothing.
    if (isPinned != ((Boolean)_isPinned.get(inspector)).booleanValue())
    {
      _isPinned.put(inspector,
            isPinned ? Boolean.TRUE : Boolean.FALSE);

      PropertyModel model = getPropertyModel();
      // Unpinning returns the inspector to the group's shared model; pinning builds a fresh model
      // over a snapshot of the selection, so later setSelectionModel calls no longer reach it.
      if (isPinned)
      {
        SelectionModel selectionModel = getSelectionModel();
        // Without a selection model the copy is null, and createPropertyModel then returns a null
        // model.
        SelectionModel selection = selectionModel != null ? selectionModel.copyContents()
                                              : null;

        model = createPropertyModel(selection);
      }

      inspector.setUnderlyingPropertyModel(model);
    }
  }
  
  /**
   * Sets the model of objects to display in this group.
   */
  public void setSelectionModel(SelectionModel selectionModel)
  {
    // Setting the same selection model again is a no-op, so the shared model is not rebuilt.
    if (selectionModel != _selectionModel)
    {
      _selectionModel = selectionModel;
      // A new model is built each time; pinned inspectors keep the models they were given.
      _model = createPropertyModel(selectionModel);

      // The inspectors that are not pinned show the group's new model.
      for (int i = 0; i < _inspectors.size(); i++)
      {
        PropertyInspector inspector = (PropertyInspector)_inspectors.elementAt(i);
        if (!isInspectorPinned(inspector))
          inspector.setUnderlyingPropertyModel(_model);
      }
    }
  }
  
  /**
   * Builds a modal OK/Cancel dialog, with Help when isHelpDisplayed allows it, around the
   * factory's advanced editor, seeded with the property's current value. setVisible blocks until
   * the dialog closes; only then are listeners and key bindings removed and the advanced fields
   * cleared.
   */
  protected void showAdvancedEditorDialog(
    final Object      id,
    final PropertyEditorFactory factory,
    final PropertyInspector         inspector
  )
  {
    Locale locale = LocaleUtils.getDefaultableLocale(inspector);
    Frame frame = WindowUtils.parentFrame(inspector);
    JDialog   dialog = new JDialog(frame, getAdvancedEditorTitle(id, factory, inspector), true);
    PropertyModel model = inspector.getPropertyModel();
    // The editor is asked for first: it builds its panes then, and only passes a value to panes
    // that exist.
    Component   editor = factory.getAdvancedEditor();
    factory.setEditorValue(model.getPropertyByID(model.getColumnIndex(PropertyModel.COLUMN_VALUE), id));
    // Holds OK, Cancel and, optionally, Help, each placed by its DialogButtonBar constraint.
    Container   helpBar = new DialogButtonBar();
    
    // One handler serves the buttons, the key bindings and the window events; the editor is also
    // the component passed to HelpUtils.showHelp.
    CustomDialogHandler handler = new CustomDialogHandler(this, id, factory, inspector, editor);
    
    String s = _getTranslatedString(locale, _KEY_OK);
    PushButton ok = new PushButton(s);
    ok.setActionCommand(_OK_COMMAND);
    ok.addActionListener(handler);
    ok.setDefaultCapable(true);
    // As the root pane's default button, OK fires on Enter anywhere in the dialog.
    dialog.getRootPane().setDefaultButton(ok);
    
    helpBar.add(ok, DialogButtonBar.CONSTRAINT_YES);
    
    s = _getTranslatedString(locale, _KEY_CANCEL);
    PushButton cancel = new PushButton(s);
    cancel.addActionListener(handler);
    cancel.setActionCommand(_CANCEL_COMMAND);
    // Escape anywhere in the focused dialog sends the Cancel command to the handler.
    cancel.registerKeyboardAction(handler, _CANCEL_COMMAND,
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    helpBar.add(cancel, DialogButtonBar.CONSTRAINT_CANCEL);
    
    PushButton help = null;
    if (isHelpDisplayed(id, factory, inspector))
    {
      s = _getTranslatedString(locale, _KEY_HELP);
      // The button text and its mnemonic key are both derived by StringUtils from the same
      // translated string.
      help = new PushButton(StringUtils.stripMnemonic(s));
      help.setMnemonic(StringUtils.getMnemonicKeyCode(s));
      help.setActionCommand(_HELP_COMMAND);
      help.addActionListener(handler);
      // F1 and the Help key send SimulateHelp, which the handler turns into a click, so they
      // follow the same path as pressing the button.
      help.registerKeyboardAction(handler, _SIMULATE_HELP_COMMAND,
          KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      help.registerKeyboardAction(handler, _SIMULATE_HELP_COMMAND,
          KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      helpBar.add(help, DialogButtonBar.CONSTRAINT_HELP);
    }

    // Update the component hierarchy to pick up the UI class.
    SwingUtilities.updateComponentTreeUI(editor);
    
    dialog.getContentPane().add(BorderLayout.CENTER, editor);
    dialog.getContentPane().add(BorderLayout.SOUTH, helpBar);
    dialog.addWindowListener(handler);
    dialog.setLocale(locale);
    dialog.pack();
    WindowUtils.centerWindow(dialog, inspector);
    
    // Recorded before the modal call, so TearOffListener.propertyChange sees that this inspector,
    // factory and property belong to the dialog and skips its own write.
    _advancedInspector = inspector;
    _advancedFactory = factory;
    _advancedID = id;
    dialog.setVisible(true);
    // Runs only after the modal dialog has closed, when the handler has already disposed the
    // window.
    cancel.removeActionListener(handler);
    cancel.unregisterKeyboardAction(
          KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    ok.removeActionListener(handler);
    if (help != null)
    {
      help.removeActionListener(handler);
      help.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
      help.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0));
    }
    // Clears the handler's id, factory and help component; windowClosed clears its inspector.
    handler.dispose();
    _advancedInspector = null;
    _advancedFactory = null;
    _advancedID = null;
  }

  
  /**
   * Builds the message now but shows it later: a new TaskScheduler runs the option dialog after a
   * delay of 100. The message holds only the property's display name and, when present, the
   * rejected value; the error itself is not displayed.
   */
  public static void showErrorMessage(
    Object          id,
    PropertyEditorFactory factory,
    JTable            table,
    Throwable       error,
    Object          newValue
  )
  {
    TaskScheduler scheduler = new TaskScheduler();
    scheduler.setName("Error thread");
    PropertyModel model = (PropertyModel)table.getModel();
    Locale locale = LocaleUtils.getDefaultableLocale(table);
    // The display name is looked up by row index in the table's locale and becomes argument 0 of
    // the message.
    String      propertyName = model.getPropertyDisplayName(model.getPropertyIndex(id), locale);
    String      value = newValue != null ? newValue.toString() : null;
    // Example: a null value selects SHORT_ERROR with {0} as the name; a value of 5 selects
    // LONG_ERROR with {0} as the name and {1} as "5".
    String s = _getTranslatedString(locale, (value == null) ? _KEY_SHORT_ERROR
                                                            : _KEY_LONG_ERROR);
    MessageFormat format = new MessageFormat(s);
    Object[]    propertyValueArgs;
    if (value == null)
    {
      propertyValueArgs = new Object[]
      {
        propertyName
      };
    }
    else
    {
      propertyValueArgs = new Object[]
      {
        propertyName,
        value
      };
    }

    final String  message = format.format(propertyValueArgs);
    scheduler.schedule(new Task()
    {
      public void runTask(TaskEvent e) 
      {
        // Parented to the table, with no title, the default option set and the error icon style.
        JOptionPane.showOptionDialog(table, message, null,
                              JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
                              null, null, null);
      }
    }, 100);           
  }
  
  /**
   * Instance form for inspectors; forwards to the static form with the inspector's property table.
   */
  protected void showErrorMessage(
    Object          id, 
    PropertyEditorFactory factory,
    PropertyInspector inspector, 
    Throwable       error,
    Object          newValue
  )
  {
    showErrorMessage(id, factory, inspector.getPropertyTable(), error, newValue);
  }

  /**
   * Handles the pop up or raising of a tear off editor dialog.
   * For multiple object inspectors, raises the first dialog seen for the selected property.
   */
  public void showTearOffEditor(
    Object            id,
    PropertyEditorFactory factory,
    PropertyInspector inspector
  )
  {
    // One tear-off window exists per property id and is shared by every inspector that asks for
    // it; an existing window is reused, and only its listener, title, size and position are
    // refreshed.
    Container   editorParent = (Container)_tearOffEditors.get(id);
    if (editorParent != null)
    {
      // Editor parent is shown or hidden, dispose of the listener
      TearOffListener listener = (TearOffListener)_listeners.remove(editorParent);
      // The old listener is dropped so that a new one, bound to the requesting inspector, replaces
      // it below; its dispose also queues focus to the old inspector's table.
      listener.dispose();
    }

    if (editorParent == null)
    {
      // Only one editor for all objects owned by the selected property
      PropertyModel model = inspector.getPropertyModel();
      // Asked for before the value is set, as in showAdvancedEditorDialog.
      Component   editor = factory.getTearOffEditor();
      factory.setEditorValue(model.getPropertyByID(model.getColumnIndex(PropertyModel.COLUMN_VALUE), id));
      // Update the component hierarchy to pick up the UI class.
      SwingUtilities.updateComponentTreeUI(editor);
      // A new window is registered in both directions: id to window for reuse here, window to id
      // for closeTearOffEditor.
      editorParent = createEditorParent(inspector, editor);
      editorParent.setLocale(LocaleUtils.getDefaultableLocale(inspector));
      _tearOffEditors.put(id, editorParent);
      _propertyIDs.put(editorParent, id);
      // Sized before it is first shown, then again below once the title is set.
      sizeAndPositionTearOffEditor(editorParent, inspector);
      editorParent.setVisible(true);
    }
    String title = getTearOffTitle(id, factory, inspector);
    if (editorParent instanceof Frame)
      ((Frame)editorParent).setTitle(title);
    else if (editorParent instanceof Dialog)
      ((Dialog)editorParent).setTitle(title);
    // Each call attaches a fresh listener to the factory, so edits in the window go to the
    // inspector that asked most recently.
    TearOffListener listener = new TearOffListener(id, factory, inspector);
    _listeners.put(editorParent, listener);
    sizeAndPositionTearOffEditor(editorParent, inspector);
    raiseTearOffEditor(editorParent);    
  }

  /**
   * Packs the window to its editor's preferred size and centres it on the inspector; the cast
   * needs a Window parent.
   */
  protected void sizeAndPositionTearOffEditor(
    Container editorParent,
    PropertyInspector      inspector
  )
  {
    // Frame pack() or dialog pack() will work on both 
    Window editorFrame = (Window)editorParent;
    editorFrame.pack();
    WindowUtils.centerWindow(editorFrame, inspector);
  }

  /**
   * Copies each new factory value into the inspector's model while a tear-off window is bound to
   * it; it registers itself with the factory in the constructor, and dispose unregisters it.
   */
  class TearOffListener implements PropertyChangeListener
  {
    public TearOffListener(
      Object              id,
      PropertyEditorFactory factory,
      PropertyInspector inspector
    )
    {
      _editedProperty = id;
      _editorFactory = factory;
      _editingInspector = inspector;
      _editorFactory.addPropertyChangeListener(this);
    }

    /**
     * Must be the last call on this listener: it unregisters from the factory, queues focus to the
     * inspector's table and clears all three fields.
     */
    public void dispose()
    {
      _editorFactory.removePropertyChangeListener(this);
      PropertyInspector  inspector = _editingInspector;
      SwingUtilities.invokeLater(new PropertyTableFocuser(inspector));
      _editedProperty = null;
      _editorFactory = null;
      _editingInspector = null;
    }

    public void propertyChange(
      PropertyChangeEvent event
    )
    {
      // Compared by reference with the fields set by showAdvancedEditorDialog; while a modal
      // dialog edits this same inspector, factory and property, its OK handling does the write
      // instead.
      if (_advancedInspector == _editingInspector &&
        _advancedFactory == _editorFactory && _editedProperty == _advancedID)
      {
        // do nothing - advanced dialog has control
      }
      else
      {
        PropertyModel model = _editingInspector.getPropertyModel();
        Object property = ((PropertyEditorFactory)event.getSource()).getEditorValue();
        int column = model.getColumnIndex(PropertyModel.COLUMN_VALUE);
        try
        {
          // An open in-place edit in the table is cancelled, so it is discarded rather than
          // committed over the value written next.
          CellEditor cellEditor = _editingInspector.getPropertyTable().getCellEditor();
          if (cellEditor != null)
            cellEditor.cancelCellEditing();
          model.setPropertyByID(column, _editedProperty, property);
        }
        catch (ThreadDeath death)
        {
          // ThreadDeath is rethrown so thread stopping still works; any other failure becomes an
          // error message showing the rejected value.
          throw death;
        }
        catch (Throwable error)
        {
          InspectorGroup.showErrorMessage(_editedProperty, _editorFactory,
            _editingInspector.getPropertyTable(), error, property);
        }
      }
    }
    /**
     * All three fields are cleared by dispose.
     */
    private PropertyEditorFactory _editorFactory;
    private Object              _editedProperty;
    private PropertyInspector         _editingInspector;
  }  // end TearOffListener
  
  /**
   * Turns the close box of a tear-off window into closeTearOffEditor, then detaches itself from
   * that window.
   */
  private static class WindowCloser extends WindowAdapter
  {
    private final InspectorGroup _group;

    WindowCloser(
      InspectorGroup   group
    )
    {
      super();
      _group = group;
    }
    
    public void windowClosing(
      WindowEvent event
    )
    {
      _group.closeTearOffEditor(event.getWindow());
      event.getWindow().removeWindowListener(this);
    }
  }  // end WindowCloser

  
  /**
   * Handles the advanced dialog's buttons, key bindings and window events; the editor component is
   * kept only as the help target.
   */
  static class CustomDialogHandler extends WindowAdapter implements ActionListener
  {
    private final InspectorGroup _group;

    public CustomDialogHandler(
      InspectorGroup   group,
      Object          id,
      PropertyEditorFactory factory,
      PropertyInspector     inspector,
      Component       helpComponent
    )
    {
      super();
      _group = group;
      _editedProperty = id;
      _editorFactory = factory;
      _editingInspector = inspector;
      _helpComponent = helpComponent;
    }
    
    /**
     * Hides the dialog; on OK it cancels any open cell edit and queues a PropertyValueSetter, so
     * the model is written on a later event-dispatch turn. The window is disposed in both cases.
     */
    private void _dismissDialog(Window window, boolean isOk)
    {
      window.setVisible(false);
      if (isOk)
      {
        // inject value into inspector
        PropertyInspector   inspector = _editingInspector;
        PropertyModel model = inspector.getPropertyModel();
        Object            property = _editedProperty;
        PropertyEditorFactory factory = _editorFactory;
        // Captured here and handed to the setter, so the queued write uses the value the factory
        // held when OK was pressed.
        Object newValue = factory.getEditorValue();
        int column = model.getColumnIndex(PropertyModel.COLUMN_VALUE);
        // stop editing before the value is set
        CellEditor cellEditor = inspector.getPropertyTable().getCellEditor();
        if (cellEditor != null)
          cellEditor.cancelCellEditing();
        SwingUtilities.invokeLater(new PropertyValueSetter(column, factory,
                                                           inspector, model, newValue, property));
      }
      window.dispose();
    }
    
    public void actionPerformed(
      ActionEvent   event
    )
    {
      String    command = event.getActionCommand();
      // Both commands dismiss the dialog; only OK leads to a write.
      if (_OK_COMMAND.equals(command) || _CANCEL_COMMAND.equals(command))
      {
        Window    window = WindowUtils.getWindow((Component)event.getSource());
        _dismissDialog(window, command == _OK_COMMAND);
      }
      else if (_SIMULATE_HELP_COMMAND.equals(command))
      {
        // handle all the multiple ways of generating help on the button
        if (event.getSource() instanceof AbstractButton)
          ((AbstractButton)event.getSource()).doClick();
      }
      else if (_HELP_COMMAND.equals(command))
      {
        try
        {
          HelpUtils.showHelp(_helpComponent);
        }
        catch (HelpUnavailableException helpException)
        {
          // help not installed
        }
      }
    }
    
    /**
     * _editingInspector is not cleared here; windowClosed uses it and then clears it.
     */
    public void dispose()
    {
      _editedProperty = null;
      _editorFactory = null;
      _helpComponent = null;   
    }

    /**
     * Unhooks the handler and returns focus to the inspector's property table.
     */
    public void windowClosed(
      WindowEvent event
    )
    {
      event.getWindow().removeWindowListener(this);
      PropertyInspector   inspector = _editingInspector;
      JTable      outline = inspector.getPropertyTable();
      outline.requestFocus();
      _editingInspector = null;
    }

    public void windowClosing(
      WindowEvent event
    )
    {
      /* if exited with window controls, treat as cancel */
      _dismissDialog(event.getWindow(), false);
    }
    
    private Component           _helpComponent;
    private PropertyEditorFactory _editorFactory;
    private Object              _editedProperty;
    private PropertyInspector         _editingInspector;
  }

  /**
   * The selection that unpinned inspectors follow, and the model createPropertyModel built from
   * it.
   */
  private SelectionModel _selectionModel;
  private PropertyModel _model;  
  /**
   * Inspectors in the order added; _isPinned holds one Boolean per inspector, and both are updated
   * together.
   */
  private Vector _inspectors = new Vector();
  private Hashtable  _isPinned = new Hashtable(7);
  /**
   * Tear-off bookkeeping: property id to window, window to id, and window to its current
   * TearOffListener; closeTearOffEditor removes all three entries.
   */
  private Hashtable  _tearOffEditors = new Hashtable(7);
  private Hashtable  _propertyIDs = new Hashtable(7);
  private Hashtable  _listeners = new Hashtable(7);
  /**
   * Set only while showAdvancedEditorDialog's modal dialog is open; null otherwise.
   */
  private Object              _advancedID;
  private PropertyEditorFactory _advancedFactory;
  private PropertyInspector         _advancedInspector;
}
