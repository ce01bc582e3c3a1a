package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.EventObject;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.AbstractButton;
import javax.swing.CellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.ewt.statusBar.StatusBar;
import oracle.bali.ewt.util.LocaleUtils;
import oracle.bali.ewt.util.MenuUtils;
import oracle.bali.ewt.util.StringUtils;

/**
 * A component for viewing and editing a list of property values. You set the
 * properties by specifying a PropertyModel that provides the information
 * about the properties of the configuration that you need. The Inspector
 * provides find, filter, and sort capabilities; a way to specify which
 * property columns are viewable and editable; and a place to display
 * search results and status messages. You can customize the components of the
 * Inspector using the getSetXXX methods, or replace any of the Inspector's
 * display components entirely. For example, there are methods to set the
 * column renderers and editors, to change icons and tooltips, and to
 * specify new menus. You can also set the layout, listeners, alignment,
 * and other properties.
 */
public class PropertyInspector extends JComponent implements Accessible
{
  /**
   * Property key for the expansion states of the groups in the inspector.
   */
  public static final String PROPERTY_EXPANDED_GROUPS = "expandedGroups";

  /**
   * Property key for whether or not the inspector is sorted by group.
   */
  public static final String PROPERTY_CATEGORIZED = "categorized";

  /**
   * Property key for whether or not the find region is visible.
   */
  public static final String PROPERTY_FIND_VISIBLE = "findVisible";

  /**
   * Property key for the selection mode of the inspector.
   */
  public static final String PROPERTY_INTERSECTION = "intersection";

  /**
   * Property key for whether group properties are ordered alphabetically by
   * name even if the inspector is categorized.
   */
  public static final String PROPERTY_ALPHABETIZE_GROUP_PROPERTIES =
    "alphabetizeGroupProperties";

  /**
   * Property key for whether or not the inspector status text
   * is visible.
   */
  public static final String PROPERTY_STATUS_VISIBLE = "statusVisible";

  /**
   * Property key for the component that should be used as the source
   * component for status changes, tooltips, and help requests.
   */
  public static final String PROPERTY_ACTION_COMPONENT = "actionComponent";

  /**
   * Property key for whether or not the inspector shows properties
   * that have setters but not getters.
   */
  public static final String PROPERTY_WRITE_ONLY = "writeOnlyIncluded";

  /**
   * Property key for whether or not the inspector shows properties
   * that have getters but not setters.
   */
  public static final String PROPERTY_READ_ONLY = "readOnlyIncluded";

  /**
   * Identifier for the items in the inspector.
   */
  public static final String ID_UNION_INTERSECTION = "union";

  /**
   * Identifier for the items in the inspector.
   */
  public static final String ID_FIND = "find";

  /**
   * Identifier for the items in the inspector.
   */
  public static final String ID_CATEGORIZED_SORTED = "categorized";

  /**
   * Identifier for the items in the inspector.
   */
  public static final String ID_UNPIN_PIN = "pin";

  /**
   * Name of icon to lookup in the property inspector bundle.
   */
  protected static final String ICON_FIND = "find";

  /**
   * Name of icon to lookup in the property inspector bundle.
   */
  protected static final String ICON_UNION = "union";

  /**
   * Name of icon to lookup in the property inspector bundle.
   */
  protected static final String ICON_INTERSECTION = "intersection";

  /**
   * Name of icon to lookup in the property inspector bundle.
   */
  protected static final String ICON_PIN = "link";

  /**
   * Name of icon to lookup in the property inspector bundle.
   */
  protected static final String ICON_UNPIN = "unlink";

  /**
   * Name of icon to lookup in the property inspector bundle.
   */
  protected static final String ICON_CATEGORIZED = "categorized";
  
  /**
   * Name of icon to lookup in the property inspector bundle.
   */
  protected static final String ICON_ALPHABETIZED = "alphabetized";

  /**
   * Name of icon to lookup in the property inspector bundle.
   */
  protected static final String ICON_FIND_NEXT = "findNext";

  /**
   * Name of icon to lookup in the property inspector bundle.
   */
  protected static final String ICON_FIND_PREVIOUS = "findPrevious";

  /**
   * Fixed square size for the toolbar buttons. ToggleButton and MultiIconButton reapply it after
   * every look-and-feel update, so switching look and feel never resizes the toolbar.
   */
  private static final Dimension _BUTTON_SIZE = new Dimension(26, 26);
  /**
   * Share of the splitter height given to the property table. In a 500-pixel splitter the divider
   * lands near 460, leaving about 40 pixels for the status text. It is applied once, at the first
   * non-zero layout, and again after each updateUI.
   */
  private static final float _SPLITTER_LOCATION = 0.92f;

  /**
   * The name of an internal property we should fire under to notify everyone
   * that the target has changed.
   */
  static final String __PROPERTY_TARGET_NAME = "targetName";

  /**
   * Key for the tooltip for the Find button.
   */
  private static final String _KEY_FIND = "FIND";

  /**
   * Key for the tooltip for the union button.
   */
  private static final String _KEY_UNION = "UNION";

  /**
   * Key for the tooltip for the intersection button.
   */
  private static final String _KEY_INTERSECTION = "INTERSECTION";

  /**
   * Key for the tooltip for the pin button.
   */
  private static final String _KEY_UNPIN = "UNPIN";

  /**
   * Key for the tooltip for the unpin button.
   */
  private static final String _KEY_PIN = "PIN";

  /**
   * ID for the next button.
   */
  private static final String _FIND_NEXT_ID = "next";

  /**
   * ID for the previous button.
   */
  private static final String _FIND_PREVIOUS_ID = "previous";

  /**
   * ID for the sort for group button.
   */
  static final String _SORTED_ID = "sorted";

  /**
   * Key for the tooltip for the categorized button.
   */
  private static final String _KEY_CATEGORIZED = "CATEGORIZED";

  /**
   * Key for the tooltip for the sort for group button.
   */
  private static final String _KEY_SORTED = "SORTED";

  /**
   * Looked up again on every _getTranslatedString call, so a locale change takes effect the next
   * time a label or tooltip is read.
   */
  private static final String __RESOURCE_BUNDLE =
    "oracle.bali.inspector.resource.InspectorBundle";

  private static final String _KEY_FIND_LABEL = "FIND_LABEL";

  private static final String _KEY_FIND_NEXT = "FIND_NEXT";

  private static final String _KEY_FIND_PREVIOUS = "FIND_PREVIOUS";

  private static final String _KEY_MULTIPLE_SELECTION = "MULTIPLE_SELECTION";

  /**
   * Find compares the typed text against display names only.
   */
  private static Object[]_sDEFAULT_FIND_ARRAY =
    {PropertyModel.COLUMN_DISPLAY_NAME};

  /**
   * These flags are kept here as well as in the filterer. setUnderlyingPropertyModel copies them
   * to each new filterer, so they survive a model swap.
   */
  private boolean _readOnlyIncluded;
  private boolean _writeOnlyIncluded;

  // True if we've ever set the location of our splitter
  private boolean _splitterSet;

  // An editor handler that switches between different underlying editors
  // depending on the row being edited.
  private SwitchingCellEditor _editingInputHandler;
  private InspectorGroup _group;
  private ColumnModel _columnModel;
  private JTextArea _statusText;
  private ExtendedTable _table;
  private JPanel _findArea;

  private Listener _listener;


  private JTextField _findText;
  private JLabel _findLabel;
  private JButton _findPreviousItem;
  private JButton _findNextItem;
  private JToggleButton _sorted;
  private JSplitPane _splitter;
  private JScrollPane _tableScrollBox;
  private JScrollPane _statusTextScrollBox;

  // A cell editor/cell renderer handler that is put over the
  // renderer/editor for the display name column.
  transient GroupCellHandler _groupCellHandler;


  // A cell editor/cell renderer handler that is put over the
  // renderer/editor for the property column.
  private PropertyEditorHandler _propertyEditorHandler;


  private JToggleButton _findItem;
  private MultiIconButton _categorizedItem;
  private MultiIconButton _unionItem;
  private MultiIconButton _pinItem;

  private Component _actionToolBar;
  private transient JPanel _toolbarLabelArea;

  private boolean _statusDisplayed;
  private boolean _alphabetizeGroups;

  private JLabel _accessibleLabel;

  /**
   * Creates an inspector in a new inspector group, showing an empty model.
   */
  public PropertyInspector()
  {
    this(new InspectorGroup());
  }

  /**
   * Creates an inspector in the given group.
   */
  public PropertyInspector(
    InspectorGroup newGroup)
  {
    setInspectorGroup(newGroup);
    // The handlers must exist before the model is installed below. setUnderlyingPropertyModel runs
    // _updateCaches, which writes column indices into them.
    _editingInputHandler = new SwitchingCellEditor(this);
    _propertyEditorHandler = new PropertyEditorHandler(this,
                                                       _editingInputHandler);

    _groupCellHandler = new GroupCellHandler();
    _listener = new Listener(this);

    setLayout(new BorderLayout(0, 2));

    // Build the status bar portion of the inspector
    _statusText = new JTextArea();
    _statusText.setEditable(false);
    _statusText.setWrapStyleWord(true);
    _statusText.setLineWrap(true);
    // Gaining focus selects all of the status text; see Listener.focusGained.
    _statusText.addFocusListener(_listener);

    // Build the property list portion of the inspector
    _table = new ExtendedTable(this);
    // Each selection change updates the status text with the selected property's description.
    _table.getSelectionModel().addListSelectionListener(_listener);
    // Columns come from ColumnModel, which follows the filterer. Left on, JTable would rebuild its
    // columns from the model on each model change.
    _table.setAutoCreateColumnsFromModel(false);
    _table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    // create the scrollbox for the property model
    _tableScrollBox = new JScrollPane(_table,
                                      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // The viewport and scroll pane only receive presses that miss the table's rows. Listener
    // treats those as clicks on whitespace.
    _tableScrollBox.getViewport().addMouseListener(_listener);
    _tableScrollBox.addMouseListener(_listener);

    // and the scrollbox for the status text
    _statusTextScrollBox = new JScrollPane(_statusText,
                                           JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // Build a split pane that contains both components.
    _splitter = new Splitter(this, _tableScrollBox, _statusTextScrollBox);
    // add that to the center of the inspector
    add(BorderLayout.CENTER, _splitter);
    _statusDisplayed = true;

    // Build the title of the inspector:
    add(BorderLayout.NORTH, _buildTitleArea());

    // Initialize the columns the first time
    _columnModel = new ColumnModel();

    // The column model must be in place before the model is installed, because
    // setUnderlyingPropertyModel hands it the new filterer. The width, renderer and editor calls
    // after that look up column indices through getPropertyModel, which stays null until a
    // filterer is installed. The table's initial model is not a PropertyFilterer, so the first
    // model starts categorized and in union mode.
    _table.setColumnModel(_columnModel);
    // Start with an empty model.
    setUnderlyingPropertyModel(new EmptyModel());

    // Set default column widths
    setColumnWidth(PropertyModel.COLUMN_DISPLAY_NAME, 160);
    setColumnWidth(PropertyModel.COLUMN_VALUE, 180);

    // A width of 340 equals the two default column widths, 160 + 180.
    _table.setPreferredScrollableViewportSize(new Dimension(340, 400));

    // Set default column renderers and editors
    setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME, _groupCellHandler);
    // The argument is already a GroupCellHandler, so setColumnRenderer and setColumnEditor install
    // it as is, without wrapping it again.
    setColumnEditor(PropertyModel.COLUMN_DISPLAY_NAME, _groupCellHandler);

    setColumnRenderer(PropertyModel.COLUMN_VALUE, _propertyEditorHandler);
    setColumnEditor(PropertyModel.COLUMN_VALUE, _propertyEditorHandler);

    // Clears _splitterSet so the next layout applies the default divider position. Also refreshes
    // the group handler.
    updateUI();
  }

  /**
   * Null while the table holds no PropertyFilterer.
   */
  final String __getTargetDisplayName()
  {
    PropertyModel filterer = _getPropertyFilterer();
    return (filterer == null) ? null : filterer.getTargetDisplayName();
  }

  // Returns a panel containing the find widgets
  private JPanel _buildFindArea()
  {
    JPanel area = new JPanel();
    // The find area stays hidden until the Find toggle, or setFindVisible, shows it.
    area.setVisible(false);
    area.setLayout(new BorderLayout(3, 0));

    // Build the text box and its label
    JPanel textPanel = new JPanel();
    textPanel.setLayout(new BorderLayout(5, 0));

    textPanel.setBorder(new EmptyBorder(2, 0, 5, 2));

    JTextField textField = new JTextField();
    textField.setActionCommand(_FIND_NEXT_ID);
    textField.addActionListener(_listener);
    _findText = textField;

    // One bundle string supplies both the label text and its mnemonic key. _updateLabels repeats
    // this when the locale changes.
    String text = _getTranslatedString(_KEY_FIND_LABEL);
    _findLabel = new JLabel(StringUtils.stripMnemonic(text));
    _findLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
    _findLabel.setLabelFor(_findText);

    textPanel.add(BorderLayout.WEST, _findLabel);
    textPanel.add(BorderLayout.CENTER, textField);

    // Build the Find Next button
    String findNextText = _getTranslatedString(_KEY_FIND_NEXT);

    _findNextItem = new JButton();
    _findNextItem.setMargin(new Insets(0,2,0,2));
    _findNextItem.setIcon(getIcon(ICON_FIND_NEXT));
    _findNextItem.setActionCommand(_FIND_NEXT_ID);
    _findNextItem.setToolTipText(findNextText);
    _findNextItem.addActionListener(_listener);

    // Build the Find Previous button
    String findPreviousText = _getTranslatedString(_KEY_FIND_PREVIOUS);
    _findPreviousItem = new JButton();
    _findPreviousItem.setMargin(new Insets(0,2,0,2));
    _findPreviousItem.setIcon(getIcon(ICON_FIND_PREVIOUS));
    _findPreviousItem.setActionCommand(_FIND_PREVIOUS_ID);
    _findPreviousItem.setToolTipText(findPreviousText);
    _findPreviousItem.addActionListener(_listener);

    // Now put together the two buttons

    JPanel buttonPanel = new JPanel(new BorderLayout(3, 0));
    buttonPanel.add(BorderLayout.WEST, _findNextItem);
    buttonPanel.add(BorderLayout.EAST, _findPreviousItem);

    area.add(BorderLayout.CENTER, textPanel);
    area.add(BorderLayout.EAST, buttonPanel);

    return area;
  }

  // Returns a panel containing:
  // A toolbar containing: find, union/intersection, categorized/sorted
  // A find panel, invisible by default
  private JPanel _buildTitleArea()
  {
    // Contains the toolbar and the find panel
    _toolbarLabelArea = new JPanel(new BorderLayout());
    _toolbarLabelArea.setBorder(new EmptyBorder(3, 3, 0, 3));

    // Constructs the Find item
    String findText = _getTranslatedString(_KEY_FIND);
    _findItem  = new ToggleButton(this, getIcon(ICON_FIND));
    _findItem.addItemListener(_listener);
    _findItem.setToolTipText(findText);

    // Constructs the Union/Intersection item
    Icon[] unionIcons =
    {
      getIcon(ICON_UNION),
      getIcon(ICON_INTERSECTION)
    };

    String unionText = _getTranslatedString(_KEY_UNION);
    // Icon index 0 is union and 1 is intersection. The action command "union" equals
    // ID_UNION_INTERSECTION, which Listener dispatches on.
    _unionItem = new MultiIconButton(this, ICON_UNION, unionIcons);
    _unionItem.addActionListener(_listener);
    _unionItem.setToolTipText(unionText);

    // Constructs the Pin/Unpin item
    Icon[] pinIcons =
    {
      getIcon(ICON_UNPIN),
      getIcon(ICON_PIN)
    };

    String pinText = _getTranslatedString(_KEY_UNPIN);
    // Icon index 0 is unpinned and 1 is pinned. This button is not added to the toolbar below;
    // getStandardToolBarItem("pin") is how it is reached.
    _pinItem = new MultiIconButton(this, ID_UNPIN_PIN, pinIcons);
    _pinItem.addActionListener(_listener);
    _pinItem.setToolTipText(pinText);

    // Constructs the Categorized/Alphabetized item
    Icon[] categorizedIcons =
    {
      getIcon(ICON_CATEGORIZED),
      getIcon(ICON_ALPHABETIZED)
    };

    String categorizedText = _getTranslatedString(_KEY_CATEGORIZED);
    // The action command "categorized" equals ID_CATEGORIZED_SORTED. Icon index 0 means
    // categorized and 1 means alphabetized.
    _categorizedItem = new MultiIconButton(this, ICON_CATEGORIZED,
                                           categorizedIcons);
    _categorizedItem.addActionListener(_listener);
    _categorizedItem.setToolTipText(categorizedText);

    // Assemble the toolbar
    JToolBar bar = new JToolBar();
    bar.setBorder(new EmptyBorder(0, 0, 0, 0));
    bar.add(_findItem);
    bar.add(_unionItem);
    bar.add(_categorizedItem);

    // Installed through setActionToolBar so the bar becomes the replaceable action component. This
    // needs _toolbarLabelArea, created above.
    setActionToolBar(bar);
    _findArea = _buildFindArea();
    _toolbarLabelArea.add(BorderLayout.SOUTH, _findArea);

    return _toolbarLabelArea;
  }

  /**
   * Ends any edit in progress, pushing its value through ExtendedTable.editingStopped. Call it
   * before anything that reorders or replaces rows, so the value lands on the row where the edit
   * began.
   */
  final void _commitEdit()
  {
    JTable table = getPropertyTable();
    CellEditor editor = table.getCellEditor();

    if (editor != null)
    {
      editor.stopCellEditing();
    }
  }

  /**
   * The label exists only after getAccessibleContext has run. Before that, announcements are
   * dropped.
   */
  private void _fireAccessibleChange(String text)
  {
    if(_accessibleLabel != null)
     _accessibleLabel.setText(text);
  }

  // Returns the PropertyFilterer for the model in our table.
  private PropertyFilterer _getPropertyFilterer()
  {
    // This shouldn't be null
    if (_table != null)
    {
      // This is null before the first model is installed, and whenever the table's model is not a
      // PropertyFilterer.
      TableModel model = _table.getModel();

      if (model instanceof PropertyFilterer)
      {
        return (PropertyFilterer)model;
      }
    }

    return null;
  }

  // returns the translated string for the passed-in key
  private String _getTranslatedString(String key)
  {
    // The bundle is resolved from the current locale on each call. A key missing from the bundle
    // throws MissingResourceException.
    Locale locale = LocaleUtils.getDefaultableLocale(this);
    ResourceBundle bundle = ResourceBundle.getBundle(__RESOURCE_BUNDLE, locale);
    return bundle.getString(key);
  }

  // Determines the next row to select based upon the given search
  // "forward" represents find next (true), and find previous (false).
  // Wraps around if necessary.
  private static int _nextRow(
    int     row,
    boolean forward,
    int     count)
  {
    // Steps one row and wraps at either end. With count 5, forward from 4 gives 0, and backward
    // from 0 gives 4. count must be greater than zero.
    if (forward)
    {
      if (++row == count)
      {
        row = 0;
      }
    }
    else
    {
      if (--row == -1)
      {
        row = count - 1;
      }
    }

    return row;
  }

  // Updates the inspector based upon pushing the categorized button
  private void _setCategorized(boolean categorized)
  {
    _updateCategorizedItem(categorized);
    setCategorized(categorized);
  }

  // Updates the inspector based upon pushing the Union/Intersection button
  private void _setIntersection(boolean intersection)
  {
    _updateIntersectionItem(intersection);
    setIntersection(intersection);
  }

  /**
   * Resolves each model column's position once and hands it to the renderers and editors, so
   * per-cell code need not look it up. Listener reruns this on every table model change. An absent
   * column is passed on as -1.
   */
  private void _updateCaches(boolean resetPropertyModel)
  {
    if (resetPropertyModel)
    {
      PropertyModel model = getPropertyModel();
      int editorFactoryIndex = model.getColumnIndex(PropertyModel.COLUMN_EDITOR_FACTORY);
      int levelIndex = model.getColumnIndex(PropertyModel.COLUMN_LEVEL);
      int propertyValueIndex = model.getColumnIndex(PropertyModel.COLUMN_VALUE);
      int displayNameIndex = model.getColumnIndex(PropertyModel.COLUMN_DISPLAY_NAME);
      int writableIndex = model.getColumnIndex(PropertyModel.COLUMN_IS_WRITABLE);
      int drillableIndex = model.getColumnIndex(PropertyModel.COLUMN_IS_DRILLABLE);

      _groupCellHandler.setIndicies(levelIndex,
                                    drillableIndex);
      _propertyEditorHandler.setIndicies(propertyValueIndex,
                                         editorFactoryIndex);
      ((ExtendedTable)getPropertyTable()).setIndicies(displayNameIndex,
                                                      levelIndex,
                                                      propertyValueIndex,
                                                      writableIndex);
    }

    // The switching editor is reinitialised even when the column indices are kept, but not while a
    // cell is being edited: the table still holds the editor in use.
    if (!getPropertyTable().isEditing())
      _editingInputHandler.init();
  }

  // Sets the tooltip and icon for the categorized button based upon
  // the new state.
  private void _updateCategorizedItem(boolean categorized)
  {
    // Categorized shows icon 0 with the CATEGORIZED tooltip. Sorted shows icon 1 with the SORTED
    // tooltip.
    String text = (categorized)
        ? _getTranslatedString(_KEY_CATEGORIZED)
        : _getTranslatedString(_KEY_SORTED);

    _categorizedItem.setToolTipText(text);
    _categorizedItem.setIconIndex(categorized ? 0 : 1);
  }

  // Sets the tooltip and icon for the Union/Intersection button based upon
  // the intersection state.
  private void _updateIntersectionItem(boolean intersection)
  {
    String text = (intersection)
                  ? _getTranslatedString(_KEY_INTERSECTION)
                  : _getTranslatedString(_KEY_UNION);

    _unionItem.setToolTipText(text);
    // Listener reads icon index 0 as "currently union" and toggles from there.
    _unionItem.setIconIndex(intersection ? 1 : 0);
  }

  // Updates the labels throughout the status line and toolbars.
  private void _updateLabels(Locale locale)
  {
    // The find widgets do not exist until the title area is built, so an earlier locale change has
    // nothing to relabel.
    if (_findLabel == null)
    {
      return;
    }

    String text = _getTranslatedString(_KEY_FIND_LABEL);
    _findLabel.setText(StringUtils.stripMnemonic(text));
    _findLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));

    text = _getTranslatedString(_KEY_FIND_NEXT);
    _findNextItem.setToolTipText(text);

    text = _getTranslatedString(_KEY_FIND_PREVIOUS);
    _findPreviousItem.setToolTipText(text);

    PropertyModel model = _getPropertyFilterer();

    if (model != null)
    {
      model.setLocale(locale);
    }
  }

  // Sets the tooltip and icon for the Pin button based upon
  // the new state.
  private void _updatePinState(boolean pinned)
  {
    String text = (pinned)
        ? _getTranslatedString(_KEY_PIN)
        : _getTranslatedString(_KEY_UNPIN);

    _pinItem.setToolTipText(text);
    _pinItem.setIconIndex(pinned ? 1 : 0);
    // The group records the pin state for each inspector.
    InspectorGroup group = this.getInspectorGroup();
    group.setInspectorPinned(this, pinned);
  }

  /**
   * @hides JComponent
   */
  public void addNotify()
  {
    super.addNotify();
    // Once attached, getLocale can come from the parent, so the labels are refreshed here.
    _updateLabels(getLocale());
  }


  /**
   * @hides JComponent
   */
  public void doLayout()
  {
    super.doLayout();

    // If we haven't set the splitter and we have a non-zero height,
    // set the splitter.
    if (!_splitterSet)
    {
      // A proportional divider location means nothing at zero height, so it waits for the first
      // real size. _splitterSet makes this one-time until updateUI clears it.
      if (getHeight() != 0)
      {
        _splitter.setDividerLocation(_SPLITTER_LOCATION);
        _splitterSet = true;
      }
    }
  }

  /**
   * Searches for a string in the inspector, using a case-insensitive,
   * accent-insensitive, partial-string comparison. Searches through the
   * inspector rows sequentially, looking for a match with the given
   * prefix in any of the columns specified by the <code>columnIdentifiers</code>
   * parameter. If a match is found, it returns the row.
   *
   * <p>If the string is found in several places, the search will return the
   * first or last occurrence of it, depending on the direction (true is forward).
   * If the string is not found, it returns a value of -1.
   * @param model the PropertyModel to search through
   * @param prefix The string to find
   * @param startingRow The row to start searching at
   * @param forward A boolean that is true if the search starts at the beginning of
   * and proceeds to the end of the inspector, and false if the search begins
   * at the end and proceeds to the beginning until it finds a match
   * @param columnIdentifiers An array indicating the identifiers of the columns
   * the textToFind may be in.  These identifiers must be objects
   * contained in the model.
   * @return int The row number where the prefix is present, or -1 if it does not exist
   * @see PropertyModel#COLUMN_DISPLAY_NAME COLUMN_DISPLAY_NAME
   * @see java.lang.String#equals String
   * @see java.text.Collator#equals Collator
   */
  protected int findText(
    PropertyModel model,
    String        prefix,
    int           startingRow,
    boolean       forward,
    Object[]      columnIdentifiers)
  {
    // Accent-insensitive comparison
    int prefixLength = prefix.length();
    // Visits each row exactly once. It starts at startingRow, moves in the given direction, wraps,
    // and stops on returning to startingRow. Example with rows 0 to 4, starting at 3 and going
    // backward: 3, 2, 1, 0, 4. startingRow must lie in 0..rowCount-1, and rowCount must be above
    // zero.
    Collator collator = Collator.getInstance(getLocale());
    // PRIMARY strength ignores case and accents, so "fo" matches both "Font" and "FOREGROUND".
    collator.setStrength(Collator.PRIMARY);
    int rowCount = model.getRowCount();
    int row = startingRow;

    do
    {
      for (int c = 0; c < columnIdentifiers.length; c++)
      {
        // Identifiers the model does not contain are skipped.
        int column = model.getColumnIndex(columnIdentifiers[c]);

        if (column != -1)
        {
          // See if the prefix is there.
          Object object = model.getValueAt(row, column);
          String string = null;

          // Only String cell values are searched. Other values never match.
          if (object instanceof String)
          {
            string = (String)object;
          }

          if (string != null)
          {
            // Only the leading prefixLength characters are compared, so "Fo" against "Font"
            // compares "Fo" with "Fo". A string shorter than the prefix cannot match. An empty
            // prefix matches the first String cell reached.
            if (string.length() >= prefixLength)
            {
              String substring = string.substring(0, prefixLength);

              if (collator.equals(prefix, substring))
              {
                return row;
              }
            }
          }
        }
      }

      row = _nextRow(row, forward, rowCount);
    } while (row != startingRow);

    return -1;
  }

  /**
   * @hides JComponent
   */
  protected void firePropertyChange(
    String property,
    Object oldValue,
    Object newValue)
  {
    super.firePropertyChange(property, oldValue, newValue);
  }

  /**
   * @hides JComponent
   */
  public javax.accessibility.AccessibleContext getAccessibleContext()
  {
    if (accessibleContext == null)
    {
      // Built lazily. The first call also adds a hidden status bar holding the label that
      // announces found rows. accessibleContext is non-null afterwards, so that bar is added only
      // once.
      accessibleContext = new Access(this);

      // Hidden status bar holding a label that announces found rows
      StatusBar accessBar = new StatusBar();
      _accessibleLabel = new AccessLabel(this);
      accessBar.add(_accessibleLabel);
      accessBar.setVisible(false);
      add(BorderLayout.SOUTH, accessBar);
    }

    return accessibleContext;
  }

  /**
   * Gets the component that will be used as the source component for status
   * change events, tooltip requests, and help events.
   * @see #setActionComponent
   */
  public Component getActionComponent()
  {
    // Returns whatever was passed to setActionComponent, which need not be a toolbar.
    return _actionToolBar;
  }

  /**
   * Returns the action toolbar.
   */
  public JToolBar getActionToolBar()
  {
    Component comp = getActionComponent();

    return (comp instanceof JToolBar)
      ? (JToolBar)comp
      : null;
  }

  /**
   * Returns a TableCellEditor for a specified column.
   */
  public TableCellEditor getColumnEditor(
    Object id)
  {
    PropertyModel model = getPropertyModel();
    int column = model.getColumnIndex(id);

    if (column == -1)
    {
      return null;
    }

    TableColumn tc = _columnModel.getTableColumn(column);
    TableCellEditor editor = tc.getCellEditor();

    // The display name column always holds a GroupCellHandler. It is unwrapped so callers get back
    // the editor they supplied. The identifier is compared by reference with the constant.
    if ((id == PropertyModel.COLUMN_DISPLAY_NAME) &&
        (editor instanceof GroupCellHandler))
    {
      GroupCellHandler cellHandler = (GroupCellHandler)editor;
      editor = cellHandler.getDefaultEditor();
    }

    return editor;
  }

  /**
   * Returns a TableCellRenderer for a specified column.
   */
  public TableCellRenderer getColumnRenderer(
    Object id)
  {
    PropertyModel model = getPropertyModel();
    int column = model.getColumnIndex(id);

    if (column == -1)
    {
      return null;
    }

    TableColumn tc = _columnModel.getTableColumn(column);
    TableCellRenderer renderer = tc.getCellRenderer();

    // The renderer is unwrapped the same way as in getColumnEditor.
    if ((id == PropertyModel.COLUMN_DISPLAY_NAME) &&
        (renderer instanceof GroupCellHandler))
    {
      GroupCellHandler cellHandler = (GroupCellHandler)renderer;
      renderer = cellHandler.getDefaultRenderer();
    }

    return renderer;
  }

  /**
   * Returns the width of a specified column.
   * Returns -1 if the column is not found.
   */
  public int getColumnWidth(
    Object id)
  {
    PropertyModel model = getPropertyModel();
    int column = model.getColumnIndex(id);

    if (column != -1)
    {
      TableColumn tc = _columnModel.getTableColumn(column);
      return tc.getWidth();
    }

    return -1;
  }

  /**
   * Returns the groups in the Inspector that are expanded.
   * @return null if the property filterer for the model has not
   * been initialized.
   */
  public PropertyGroup[] getExpandedGroups()
  {
    PropertyFilterer filterer = _getPropertyFilterer();
    return (filterer == null) ? null : filterer.getExpandedGroups();
  }

  /**
   * Gets the default value for the filter for the specified column.
   * Returns an empty string if there is no property filterer.
   */
  public Object getFilterDefaultValue(
    Object id)
  {
    PropertyFilterer propertyFilterer = _getPropertyFilterer();

    return (propertyFilterer != null)
      ? propertyFilterer.getFilterDefaultValue(id)
      : "";
  }

  /**
   * Gets the filter for a specified column.
   * Returns an empty string if there is no property filterer.
   */
  public Object getFilterValue(
    Object id)
  {
    PropertyFilterer propertyFilterer = _getPropertyFilterer();

    return (propertyFilterer != null) ? propertyFilterer.getFilterValue(
      id) : "";
  }

  /**
   * @param name A key to a local icon resource
   */
  protected Icon getIcon(
    String name)
  {
    // Resources are named "images/" + name + ".gif" relative to this class, so ICON_FIND loads
    // "images/find.gif".
    Image image = ImageUtils.getImageResource(PropertyInspector.class,
      "images/" + name + ".gif");

    return new ImageIcon(image);
  }

  /**
   * Returns the Inspector group with which the Inspector is associated.
   * Never returns null.
   */
  public InspectorGroup getInspectorGroup()
  {
    return _group;
  }

  /**
   * Returns a menu that is displayed when a group label is right-clicked.
   * This default implementation of this method returns null.
   * @param group The group for which to return the specific menu
   */
  protected JPopupMenu getMenuForPropertyGroup(
    PropertyGroup group,
    PropertyModel pm,
    Object        columnIdentifier)
  {
    return null;
  }

  /**
   * Returns a menu that is displayed when a cell in the table is right-clicked.
   * This default implementation of this method returns null, which means
   * that no menu is shown. Instead, please override this method
   * and return the menu that you want displayed when a cell is right-clicked.
   * @param row              A row (zero-based) that is right-clicked
   * @param pm               The current property model
   * @param columnIdentifier A column id that is right-clicked
   * */
  protected JPopupMenu getMenuForRow(
    int    row,
    PropertyModel pm,
    Object        columnIdentifier)
  {
    return null;
  }

  /**
   * Returns the model that goes into the table of properties.
   */
  public final PropertyModel getPropertyModel()
  {
    return _getPropertyFilterer();
  }

  /**
   * Returns the table component that displays results entries.
   */
  public JTable getPropertyTable()
  {
    return _table;
  }

  /**
   * Gets a specific component that you can use in the inspector toolbar.
   * @param id The id of the component
   * @return The specified component.
   * @see #ID_CATEGORIZED_SORTED ID_CATEGORIZED_SORTED
   * @see #ID_UNION_INTERSECTION ID_UNION_INTERSECTION
   * @see #ID_FIND ID_FIND
   */
  public AbstractButton getStandardToolBarItem(
    String id)
  {
    // ID_UNPIN_PIN returns the pin button, and any other id returns null.
    if (ID_UNION_INTERSECTION.equals(id))
    {
      return _unionItem;
    }
    else if (ID_CATEGORIZED_SORTED.equals(id))
    {
      return _categorizedItem;
    }
    else if (ID_FIND.equals(id))
    {
      return _findItem;
    }
    else if (ID_UNPIN_PIN.equals(id))
    {
      return _pinItem;
    }

    return null;
  }

  /**
   * Returns the current status text.
   */
  public String getStatusText()
  {
    return _statusText.getText();
  }

  /**
   * Returns the PropertyModel passed in to the Inspector.
   * No matter how many times the model is filtered or sorted, this method
   * always returns the unmodified model.
   * Returns null if no underlying model has been set.
   */
  public PropertyModel getUnderlyingPropertyModel()
  {
    PropertyFilterer filterer = _getPropertyFilterer();

    return (filterer != null)
           ? filterer.getFilteredModel()
           : null;
  }

  /**
   * Returns the current list of visible columns.
   */
  public Object[] getVisibleColumns()
  {
    return _columnModel.getVisibleColumnIDs();
  }

  /**
   * Returns whether group properties are ordered alphabetically by name
   * even if the inspector is in the categorized view mode.
   * The default value is false.
   * @see #setAlphabetizeGroupProperties(boolean)
   */
  public boolean isAlphabetizeGroupProperties()
  {
    return _alphabetizeGroups;
  }

  /**
   * Returns true if you are in categorized mode, and false if you are
   * in sorted mode.
   */
  public boolean isCategorized()
  {
    PropertyFilterer filterer = _getPropertyFilterer();

    // With no filterer this reports categorized.
    return (filterer == null)
           ? true
           : (filterer.isSorted() == PropertyFilterer.SORT_MODE_CATEGORIZED);
  }

  /**
   * Returns whether or not the find pane is visible.
   */
  public boolean isFindVisible()
  {
    return _findArea.isVisible();
  }

  /**
   * Checks for whether or not a specified group is expanded.
   * If the property model is empty, this method returns false.
   * If the property model is not empty, and the group identifier
   * corresponds to a group, it returns true if the group is expanded,
   * and false if the group is collapsed. If the group identifier is invalid
   * it also returns false.
   */
  public boolean isGroupExpanded(
   PropertyGroup group)
  {
    PropertyFilterer filterer = _getPropertyFilterer();
    return (filterer == null)
            ? false
            : filterer.isGroupExpanded(group);
  }

  /**
   * Returns true if the inspector is showing objects contained in all
   * selected inspectors; and returns
   * false if the inspector is showing objects contained in any of the
   * inspectors. The default value is false.
   */
  public boolean isIntersection()
  {
    PropertyFilterer filterer = _getPropertyFilterer();
    return (filterer == null) ? false : filterer.getUseIntersection();
  }

  /**
   * Returns whether or not the inspector includes properties that have getters
   * but not setters. The default value is false.
   * @see #setReadOnlyIncluded(boolean)
   */
  public boolean isReadOnlyIncluded()
  {
    return _readOnlyIncluded;
  }

  /**
   * Returns whether the status text is visible. The default is true.
   */
  public boolean isStatusVisible()
  {
    return _statusDisplayed;
  }

  /**
   * Returns whether or not the inspector includes properties that have setters
   * but not getters. The default value is false.
   * @see #setWriteOnlyIncluded(boolean)
   */
  public boolean isWriteOnlyIncluded()
  {
    return _writeOnlyIncluded;
  }

  /**
   * Sets the component that should be used as the source component for
   * status change events, tooltip requests, and help events.
   * The component is placed at the top of the toolbar area.
   * @see #getActionComponent
   * @param c The component
   */
  public void setActionComponent(
    Component c)
  {
    // Setting the same component does nothing and fires nothing. The old component comes out of
    // the NORTH region before the new one goes in.
    if (_actionToolBar != c)
    {
      Component old = _actionToolBar;

      if (_actionToolBar != null)
      {
        _toolbarLabelArea.remove(_actionToolBar);
      }

      _actionToolBar = c;

      if (_actionToolBar != null)
      {
        _toolbarLabelArea.add(BorderLayout.NORTH, _actionToolBar);
      }

      firePropertyChange(
        PROPERTY_ACTION_COMPONENT,
        old,
        _actionToolBar);
    }
  }

  /**
   * Sets the inspector toolbar to display any object.
   */
  public void setActionToolBar(
    JToolBar bar)
  {
    setActionComponent(bar);
  }

  /**
   * Sets whether Group properties are ordered alphabetically by name even
   * if the inspector is in the categorized view mode.
   * @see #isAlphabetizeGroupProperties()
   */
  public void setAlphabetizeGroupProperties(boolean alphabetizeGroupProperties)
  {
    if (_alphabetizeGroups != alphabetizeGroupProperties)
    {
      _alphabetizeGroups = alphabetizeGroupProperties;
      // The flag is stored even without a filterer, so the next model installed picks it up.
      PropertyFilterer filterer = _getPropertyFilterer();

      if (filterer != null)
      {
        filterer.setAlphabetizeGroupProperties(_alphabetizeGroups);
      }

      // Fired only on an actual change, so the old value is always the negation of the new one.
      firePropertyChange(
        PROPERTY_ALPHABETIZE_GROUP_PROPERTIES,
        !_alphabetizeGroups,
        _alphabetizeGroups);
    }
  }

  /**
   * Sets whether the inspector is categorized. If b is false, then
   * the inspector is sorted.
   */
  public void setCategorized(
    boolean b)
  {
    if (isCategorized() != b)
    {
      // Commits before re-sorting, so the edited value reaches the row the edit started on.
      _commitEdit();

      int sortMode = (b) ? PropertyFilterer.SORT_MODE_CATEGORIZED
                         : PropertyFilterer.SORT_MODE_ALPHABETIZED;
      _updateCategorizedItem(b);

      PropertyFilterer filterer = _getPropertyFilterer();

      if (filterer != null)
      {
        filterer.setSortMode(sortMode);
      }

      // Notify anyone who's listening
      firePropertyChange(PROPERTY_CATEGORIZED, !b, b);
    }
  }

  /**
   * Sets the TableCellEditor for a specified column.
   */
  public void setColumnEditor(
    Object       id,
    TableCellEditor editor)
  {
    // For the display name column, we always want to wrap it
    // with our GroupCellHandler
    if ((id == PropertyModel.COLUMN_DISPLAY_NAME) &&
        !(editor instanceof GroupCellHandler))
    {
      // getColumnRenderer returns the inner renderer, not the handler, so the new handler never
      // nests another handler. setColumnRenderer below receives a GroupCellHandler and does not
      // wrap it again, so the mutual call stops after one step.
      TableCellRenderer renderer = getColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME);
      _groupCellHandler = new GroupCellHandler(renderer, editor);
      editor            = _groupCellHandler;

      // Reset the renderer for the cell, too, thus wrapping it so
      // that the other GroupCellHandler pieces won't be blown away.
      setColumnRenderer(id, _groupCellHandler);
      // Pushes the column indices into the newly created handler.
      _updateCaches(true);
    }

    PropertyModel model = getPropertyModel();
    // If the model lacks the column, nothing is installed on the table. For the display name the
    // handler field has still been replaced.
    int column = model.getColumnIndex(id);

    if (column != -1)
    {
      TableColumn tc = _columnModel.getTableColumn(column);
      tc.setCellEditor(editor);
      getPropertyTable().repaint();
    }
  }

  /**
   * Sets the filter value for a specified column.
   * @param id the column identifier.
   * @param aFilter the filter that the column identifier value must match.
   * @param defaultValue the default value of the filter.
   * @see javax.swing.table.TableColumn#setIdentifier(Object)
   */
  public void setColumnFilter(
    Object id,
    Object aFilter,
    Object defaultValue)
  {
    PropertyFilterer filterer = _getPropertyFilterer();

    if (filterer != null)
    {
      filterer.setColumnFilter(id, aFilter, defaultValue);
    }
  }

  /**
   * Sets the TableCellRenderer for a specified column.
   */
  public void setColumnRenderer(
    Object          id,
    TableCellRenderer renderer)
  {
    // For the display name column, we always want to wrap it
    // with our GroupCellHandler
    if ((id == PropertyModel.COLUMN_DISPLAY_NAME) &&
        !(renderer instanceof GroupCellHandler))
    {
      // Mirrors setColumnEditor. The current inner editor is kept, and the mutual call ends after
      // one step.
      TableCellEditor editor = getColumnEditor(PropertyModel.COLUMN_DISPLAY_NAME);
      _groupCellHandler = new GroupCellHandler(renderer, editor);
      renderer          = _groupCellHandler;

      // Reset the editor for the cell, too, thus wrapping it so
      // that the other GroupCellHandler pieces won't be blown away.
      setColumnEditor(PropertyModel.COLUMN_DISPLAY_NAME, _groupCellHandler);
      _updateCaches(true);
    }

    PropertyModel model = getPropertyModel();
    int column = model.getColumnIndex(id);

    if (column != -1)
    {
      TableColumn tc = _columnModel.getTableColumn(column);
      tc.setCellRenderer(renderer);
      getPropertyTable().repaint();
    }
  }

  /**
   * Sets the width for a specified column.
   */
  public void setColumnWidth(
    Object id,
    int           width)
  {
    PropertyModel model = getPropertyModel();
    int column = model.getColumnIndex(id);

    if (column != -1)
    {
      TableColumn tc = _columnModel.getTableColumn(column);
      // The table lays its columns out from their preferred widths
      tc.setPreferredWidth(width);
      tc.setWidth(width);
    }
  }

  /**
   * Sets whether the inspector is enabled.
   */
  public void setEnabled(
    boolean enable)
  {
    // Swing does not pass the enabled state down to children, so each widget is set here. While
    // disabled, ImmutableSelectionModel also freezes the table selection.
    super.setEnabled(enable);

    if (_actionToolBar != null)
    {
      _actionToolBar.setEnabled(enable);
    }

    _pinItem.setEnabled(enable);
    _findItem.setEnabled(enable);
    _unionItem.setEnabled(enable);
    _categorizedItem.setEnabled(enable);
    _findText.setEnabled(enable);
    _findLabel.setEnabled(enable);
    _findPreviousItem.setEnabled(enable);
    _findNextItem.setEnabled(enable);
    _statusText.setEnabled(enable);
    _splitter.setEnabled(enable);
    _tableScrollBox.setEnabled(enable);
    _tableScrollBox.getVerticalScrollBar().setEnabled(enable);
    _statusTextScrollBox.setEnabled(enable);
    _statusTextScrollBox.getVerticalScrollBar().setEnabled(enable);
    getPropertyTable().setEnabled(enable);
  }

  /**
   * Sets the the groups of the Inspector that are expanded.
   * This method isn't really oriented towards setting groups
   * that are expanded -- it is more for saving and restoring the
   * initial state of the Inspector. Please use {@link #setGroupExpanded}
   * instead to actually expand/collapse groups.
   */
  public void setExpandedGroups(
    PropertyGroup[] groups)
  {
    PropertyFilterer filterer = _getPropertyFilterer();

    // A null or empty array leaves the current expansion untouched.
    if (filterer != null &&
        groups != null && groups.length != 0)
    {
      filterer.setExpandedGroups(groups);
    }
  }

  /**
   * Shows or hides the find pane.  This pane shows the Find, Next, and
   * Previous widgets.
   */
  public void setFindVisible(
    boolean b)
  {
    // Selecting _findItem below fires itemStateChanged, which calls back into this method. This
    // equality check ends that re-entry.
    if (isFindVisible() != b)
    {
      _findArea.setVisible(b);

      if (b)
      {
        _findText.selectAll();
        _findText.requestFocus();
      }
      else
      {
        // Remove the component from focus (just in case it currently has it)
        _findText.transferFocus();
      }

      // Keep the item in sync. with the state of the Find pane.
      _findItem.setSelected(b);

      // Need to layout when we change the visibility state.
      revalidate();

      // Notify anyone who is listening.
      firePropertyChange(PROPERTY_FIND_VISIBLE, !b, b);
    }
  }

  /**
   * Expands or collapses a group in the Inspector.
   * @see #isGroupExpanded
   */
  public void setGroupExpanded(
    PropertyGroup group,
    boolean             b)
  {
    PropertyFilterer filterer = _getPropertyFilterer();

    if (filterer != null)
    {
      filterer.setGroupExpanded(group, b);
    }
  }

  /**
   * Sets the collection of inspectors associated with this component.
   * <p>
   * Passing in null is the same as passing in an empty InspectorGroup.
   */
  public void setInspectorGroup(
    InspectorGroup newGroup)
  {
    // A null argument becomes a fresh group, so _group is never null after construction.
    if (newGroup == null)
    {
      newGroup = new InspectorGroup();
    }

    if (newGroup != _group)
    {
      if (_group != null)
      {
        // The inspector leaves its old group before joining the new one, so it belongs to only one
        // group at a time.
        _group.removeInspector(this);
      }

      _group = newGroup;

      if (newGroup != null)
      {
        _group.addInspector(this);
      }
    }
  }

  /**
   * Sets whether the inspector is in intersection mode, which means
   * that it shows the intersection of all the configuration objects of when
   * multiple objects are in the group. For example, you might have a button
   * and a scrollbox selected, both of which have common properties like
   * font, foreground color, visibility, position, etc. In addition, though,
   * the scrollbox has unique properties. So, if you turn on intersection
   * mode, then the common properties will be shown. If you turn off
   * intersection mode, then all of the properties for the button
   * and scrollbox will be shown.
   */
  public void setIntersection(
    boolean flag)
  {
    if (isIntersection() != flag)
    {
      // Commits first, because a change of mode changes the set of rows.
      _commitEdit();
      PropertyFilterer filterer = _getPropertyFilterer();

      if (filterer != null)
      {
        filterer.setUseIntersection(flag);
      }

      _updateIntersectionItem(flag);
      firePropertyChange(PROPERTY_INTERSECTION, !flag, flag);
    }
  }

  /**
   * Sets the locale of the inspector.
   * @param locale the desired locale.
   * @see java.awt.Component#setLocale
   */
  public void setLocale(
    Locale locale)
  {
    super.setLocale(locale);
    _updateLabels(locale);
  }

  /**
   * Sets whether or not the inspector should include properties that
   * have getters but not setters. The default value is false.
   * @see #isReadOnlyIncluded
   */
  public void setReadOnlyIncluded(
    boolean flag)
  {
    if (_readOnlyIncluded != flag)
    {
      _readOnlyIncluded = flag;
      PropertyFilterer filterer = _getPropertyFilterer();

      if (filterer != null)
      {
        filterer.setReadOnlyIncluded(flag);
      }

      // Notify anyone who's listening
      firePropertyChange(PROPERTY_READ_ONLY, !_readOnlyIncluded,
                         _readOnlyIncluded);
    }
  }

  /**
   * Sets the text to be displayed in the status line.
   */
  public void setStatusText(
    String text)
  {
    _statusText.setText(text);
  }

  /**
   * Sets whether the inspector's status text is visible.
   */
  public void setStatusVisible(
    boolean flag)
  {
    if (_statusDisplayed != flag)
    {
      _statusDisplayed = flag;

      // A component has only one parent. The table's scroll pane therefore moves between the
      // splitter's top and the inspector's center, and is removed before it is added elsewhere.
      if (_statusDisplayed)
      {
        // Move the table back into the splitter
        remove(_tableScrollBox);
        _splitter.setTopComponent(_tableScrollBox);
        add(BorderLayout.CENTER, _splitter);
      }
      else
      {
        remove(_splitter);
        // The splitter lets go of the table pane while the status text is hidden.
        _splitter.setTopComponent(null);
        add(BorderLayout.CENTER, _tableScrollBox);
      }

      firePropertyChange(PROPERTY_STATUS_VISIBLE, !_statusDisplayed,
                         _statusDisplayed);
      revalidate();
    }
  }

  /**
   * Sets the model that you pass in as the model to display in the inspector.
   */
  public void setUnderlyingPropertyModel(
    PropertyModel model)
  {
    // A null argument becomes EmptyModel, so getPropertyModel never returns null after
    // construction.
    if (model == null)
    {
      model = new EmptyModel();
    }

    PropertyModel oldModel = getUnderlyingPropertyModel();

    // Compared by reference. Passing the current model again does nothing and fires no event.
    if (oldModel == model)
    {
      return;
    }

    // The pending edit is committed into the old model before it is disposed.
    _commitEdit();
    // Both modes are read from the old filterer before it goes. With none present they default to
    // union and categorized.
    boolean intersectionMode = isIntersection();
    boolean categorizedMode  = isCategorized();

    PropertyFilterer oldFilterer = null;
    PropertyFilterer newFilterer = null;
    String oldTargetName = null;
    String targetName = null;

    Object[] exclude = null;
    Object[] contain = null;
    Object[] dflt = null;

    if (oldModel != null)
    {
      oldFilterer = _getPropertyFilterer();
      // Column filters carry over to the new filterer. On the first call there is no old model,
      // exclude stays null, and the new filterer keeps its own filters.
      exclude     = oldFilterer.__getFilteredColumns();
      contain     = oldFilterer.__getFilteredValues();
      dflt        = oldFilterer.__getFilteredDefaults();
      oldTargetName = oldFilterer.getTargetDisplayName();
      // Listeners are detached before dispose, so the old filterer cannot call back into this
      // inspector.
      oldFilterer.removeTableModelListener(_listener);
      oldFilterer.removePropertyChangeListener(_listener);
      oldFilterer.dispose();
    }

    newFilterer = new PropertyFilterer(model, this);
    newFilterer.addPropertyChangeListener(_listener);
    // The column model gets the new filterer before the table is switched to it.
    _columnModel.setPropertyModel(newFilterer);
    getPropertyTable().setModel(newFilterer);
    // Replace the selection model with one that ignores changes while
    // the inspector is disabled.
    getPropertyTable().getSelectionModel().removeListSelectionListener(
      _listener);
    // The listener moves from the old selection model to the new one, so the status text keeps
    // following the selection.
    ImmutableSelectionModel selectionModel = new ImmutableSelectionModel(this);
    getPropertyTable().setSelectionModel(selectionModel);
    getPropertyTable().getSelectionModel().addListSelectionListener(_listener);

    // Attached only after setup; _updateCaches is instead called directly below.
    newFilterer.addTableModelListener(_listener);

    // Transfer the settings from the old model into the new model.
    newFilterer.setReadOnlyIncluded(isReadOnlyIncluded());
    newFilterer.setWriteOnlyIncluded(isWriteOnlyIncluded());
    newFilterer.setAlphabetizeGroupProperties(isAlphabetizeGroupProperties());

    if (exclude != null)
    {
      newFilterer.setFilterInfo(exclude, contain, dflt);
    }

    newFilterer.setLocale(LocaleUtils.getDefaultableLocale(this));

    newFilterer.setUseIntersection(intersectionMode);

    // Capture the target name before setting the sort mode.
    targetName = newFilterer.getTargetDisplayName();
    newFilterer.setSortMode(categorizedMode
                            ? PropertyFilterer.SORT_MODE_CATEGORIZED
                            : PropertyFilterer.SORT_MODE_ALPHABETIZED);
    _updateCaches(true);
    repaint();
    firePropertyChange(__PROPERTY_TARGET_NAME,
                       oldTargetName,
                       targetName);
  }

  /**
   * Sets which columns are visible, specified by an array of column identifiers
   * that are contained in the model.  To turn on all properties,
   * use the <code>getVisibleColumns()</code> method,
   * which returns an array of all of the currently visible columns.
   * @param columns An array that contains the IDs of every visible column.
   * @see #getVisibleColumns
   */
  public void setVisibleColumns(
    Object[] columns)
  {
    // A null argument means no visible columns.
    if (columns == null)
    {
      columns = new Object[0];
    }

    _columnModel.setVisibleColumnIDs(columns);
  }

  /**
   * Sets whether or not the inspector should include properties that
   * have setters but not getters. The default value is false.
   * @see #isWriteOnlyIncluded
   */
  public void setWriteOnlyIncluded(
    boolean flag)
  {
    if (_writeOnlyIncluded != flag)
    {
      _writeOnlyIncluded = flag;
      PropertyFilterer filterer = _getPropertyFilterer();

      if (filterer != null)
      {
        filterer.setWriteOnlyIncluded(flag);
      }

      // Notify anyone who's listening
      firePropertyChange(PROPERTY_WRITE_ONLY, !_writeOnlyIncluded,
                         _writeOnlyIncluded);
    }
  }

  /**
   * This implementation of this method pops up a dialog with a property
   * editor for the property you right-clicked.
   */
  protected final void showAdvancedEditorDialog(
    int row)
  {
    PropertyModel model = getPropertyModel();

    // Nothing opens for a property that cannot be written, or for a row without a property ID.
    if (!model.isPropertyWritable(row))
    {
      return;
    }

    Object identifier = model.getPropertyID(row);

    if ((identifier == null) || (identifier == ""))
    {
      return;
    }

    PropertyEditorFactory editorFactory = model.getPropertyEditorFactory(row);
    _group.showAdvancedEditorDialog(identifier, editorFactory, this);
  }

  /**
   * This implementation of this method pops up a property editor palette for
   * the property you right-clicked.
   */
  protected final void showTearOffEditorPalette(
    int row)
  {
    PropertyModel model = getPropertyModel();

    if (!model.isPropertyWritable(row))
    {
      return;
    }

    Object identifier = model.getPropertyID(row);

    if ((identifier == null) || (identifier == ""))
    {
      return;
    }

    PropertyEditorFactory editorFactory = model.getPropertyEditorFactory(row);
    _group.showTearOffEditor(identifier, editorFactory, this);
  }

  /**
   * @hides JComponent
   */
  public void updateUI()
  {
    super.updateUI();

    // A new UI can change sizes, so the default divider is applied again at the next layout.
    _splitterSet = false;
    _groupCellHandler.updateUI();
  }

  /**
   * A selection model that ignores every change while the inspector is disabled. Clicks, keys and
   * Find then leave the selection as it is. isEnabled is read at call time, so re-enabling needs
   * no reset.
   */
  private static class ImmutableSelectionModel extends
    DefaultListSelectionModel
  {
    private final PropertyInspector inspector;


    ImmutableSelectionModel(
      PropertyInspector inspectorToUse)
    {
      inspector = inspectorToUse;
    }

    public void addSelectionInterval(int index0, int index1)
    {
      if (inspector.isEnabled())
      {
        super.addSelectionInterval(index0, index1);
      }
    }

    public void clearSelection()
    {
      if (inspector.isEnabled())
      {
        super.clearSelection();
      }
    }

    public void insertIndexInterval(int index,
      int length,
      boolean before)
    {
      if (inspector.isEnabled())
      {
        super.insertIndexInterval(index, length, before);
      }
    }

    public void removeIndexInterval(int index0, int index1)
    {
      if (inspector.isEnabled())
      {
        super.removeIndexInterval(index0, index1);
      }
    }

    public void setAnchorSelectionIndex(int anchorIndex)
    {
      if (inspector.isEnabled())
      {
        super.setAnchorSelectionIndex(anchorIndex);
      }
    }

    public void setLeadSelectionIndex(int leadIndex)
    {
      if (inspector.isEnabled())
      {
        super.setLeadSelectionIndex(leadIndex);
      }
    }

    public void setSelectionInterval(int index0, int index1)
    {
      if (inspector.isEnabled())
      {
        super.setSelectionInterval(index0, index1);
      }
    }
  }

  // Table that shows the inspector's popup menus, key bindings and
  // editing behaviour.
  static class ExtendedTable extends JTable
  {
    final PropertyInspector inspector;
    private TableResizer _resizer;
    private InspectorAppearance _appearance;
    public ExtendedTable(
      PropertyInspector inspectorToUse)
    {
      inspector = inspectorToUse;
      // The table has no header row.
      setTableHeader(null);
      _appearance = new InspectorAppearance(this);
    }


    PropertyModel __getPropertyModel()
    {
      return inspector.getPropertyModel();
    }

    // Shows a popup menu for a given row and column position.  Normalizes
    // coordinates to the row/column location.

    final void _showMenu(
      int column,
      int row,
      int relativeX,
      int relativeY)
    {
      Object columnIdentifier = getColumnModel().getColumn(column).getIdentifier();
      PropertyFilterer filterer = inspector._getPropertyFilterer();
      // A non-negative index is a row of the underlying model and gets the row menu. A negative
      // index is passed to getPropertyGroupAtIndex, and the group menu is asked for instead.
      int      modelIndex = filterer.getModelIndex(row);
      JPopupMenu menu = null;

      if (modelIndex >= 0)
      {
        PropertyModel model = inspector.getUnderlyingPropertyModel();
        menu = inspector.getMenuForRow(modelIndex, model, columnIdentifier);
      }
      else
      {
        PropertyGroup group = filterer.getPropertyGroupAtIndex(modelIndex);
        menu = inspector.getMenuForPropertyGroup(group,
                                                 inspector.getUnderlyingPropertyModel(),
                                                 columnIdentifier);
      }

      if (menu != null)
      {
        MenuUtils.showPopupMenu(menu, this, relativeX, relativeY);
      }
    }

    /**
     * @hides JTable
     */
    public void columnMarginChanged(ChangeEvent e)
    {
      // Stop any cell editors
      inspector._commitEdit();

      super.columnMarginChanged(e);
    }

    /**
     * @hides JTable
     */
    public boolean editCellAt(
      int row,
      int column,
      EventObject event)
    {
      boolean value = super.editCellAt(row, column, event);

      if (value)
      {
        // Put the focus on the editor...
        Component component = getEditorComponent();

        if (component != null)
        {
          // Focus moves to the editor only for edits started by a key or by code. Edits started by
          // a mouse click leave focus to the click.
          if ((event == null) || (event instanceof KeyEvent))
          {
            // If it's null or a key event, make a focus request.
            component.requestFocus();
          }
        }
      }

      return value;
    }

    /**
     * @hides JTable
     */
    public void editingStopped(ChangeEvent e)
    {
      // See if we're editing anything
      int column = getEditingColumn();

      if (column == -1)
      {
        return;
      }

      // See if we're editing the value column...if not, just cancel
      // the edit
      TableColumn tc = inspector._columnModel.getColumn(column);
      int columnIndex = tc.getModelIndex();
      int propertyColumnIndex = inspector.getPropertyModel()
        .getColumnIndex(PropertyModel.COLUMN_VALUE);

      // Only the value column writes back to the model. Edits in any other column are cancelled.
      if (columnIndex != propertyColumnIndex)
      {
        super.editingCanceled(e);
        return;
      }

      PropertyModel       model      = (PropertyModel)getModel();
      int                 row        = getEditingRow();
      Object      oldValue = model.getPropertyValue(row);
      Object      newValue = oldValue;

      CellEditor editor = getCellEditor();

      if (editor != null)
      {
        newValue = editor.getCellEditorValue();
      }

      // An unchanged value removes the editor without writing anything, whether it is the same
      // object or an equal one. Retyping the current text therefore calls no setter.
      if (newValue != oldValue)
      {
        // If they don't == each other and aren't equal,
        // forward the stopping.
        if ((newValue == null) || !newValue.equals(oldValue))
        {
          // Tie up all exception handling...
          try{
            // A failure while writing the value is reported through the group's showErrorMessage
            // instead of propagating. ThreadDeath is rethrown so a thread stop is not swallowed.
            super.editingStopped(e);
          }
          catch (ThreadDeath de)
          {
            throw de;
          }
          catch (Throwable t)
          {
            Object propertyID = model.getPropertyID(row);
            PropertyEditorFactory factory = model.getPropertyEditorFactory(row);

            inspector.getInspectorGroup().showErrorMessage(propertyID,
                                                           factory,
                                                           inspector.getPropertyTable(),
                                                           t,
                                                           newValue);
            // JTable removes the editor only after a successful write
            removeEditor();
          }

          // Cached value data is dropped after every write attempt, whether it succeeded or
          // failed, so the cell shows the value re-read from the model.
          model.invalidateValueData();
        }
        else
        {
          removeEditor();
        }
      }
      else
      {
        removeEditor();
      }
    }

    /**
     * @hides JTable
     */
    public Component prepareEditor(
      javax.swing.table.TableCellEditor editor,
      int                               row,
      int                               column)
    {
      Component component = super.prepareEditor(editor, row, column);

      if (component != null)
      {
        // The editor component is brought up to the current look and feel each time it is shown,
        // in case it was built under an earlier one.
        SwingUtilities.updateComponentTreeUI(component);
      }

      return component;
    }

    /**
     * @hides JTable
     */
    public Component prepareRenderer(
      javax.swing.table.TableCellRenderer renderer,
      int                                 row,
      int                                 column)
    {
      Component component = super.prepareRenderer(renderer, row, column);
      boolean   selected  = isCellSelected(row, column);
      // The focus border goes only on the cell that anchors both the row and the column selection,
      // and only while the table has focus.
      boolean   rowLead = getSelectionModel().getAnchorSelectionIndex() ==
                          row;
      boolean   colLead = columnModel.getSelectionModel().getAnchorSelectionIndex() ==
                          column;
      boolean   hasFocus  = rowLead && colLead && hasFocus();
      _appearance.prepareRenderer(this, selected, hasFocus, row, column, component);

      return component;
    }

    /**
     * @hides JComponent
     */
    protected void processMouseEvent(MouseEvent e)
    {
      super.processMouseEvent(e);

      // super runs first, so the selection has already moved to the pressed cell when the menu
      // appears.
      if (isEnabled())
      {
        int id = e.getID();

        // If the right mouse button is pressed,
        // find the item that's underneath the mouse and show its menu.
        // If the click was not on a cell, nothing is shown.
        if (id == MouseEvent.MOUSE_PRESSED)
        {
          if (SwingUtilities.isRightMouseButton(e))
          {
            Point p  = new Point(e.getX(), e.getY());
            int   column = columnAtPoint(p);
            int   row  = rowAtPoint(p);

            // A press that misses every cell shows no menu here.
            if ((column != -1) && (row != -1))
            {
              _showMenu(column, row, e.getX(), e.getY());
            }
          }
        }
      }
    }

    public void setIndicies(
      int displayNameIndex,
      int levelIndex,
      int valueIndex,
      int writableIndex)
    {
      _appearance.setIndicies(displayNameIndex, levelIndex, valueIndex, writableIndex);
    }

    /**
     * @hides JTable
     */
    public void sizeColumnsToFit(
      int column)
    {
      // -1 lets the last column absorb the change. With two columns that is column 1.
      if (column == -1)
      {
        column = getColumnCount() - 1;
      }

      super.sizeColumnsToFit(column);
    }


    /**
     * @hides JTable
     */
    public void updateUI()
    {
      // JTable's constructor calls updateUI, so the first call happens before inspector is
      // assigned. The key actions below read inspector only when they fire. Any previous resizer
      // is disposed before its replacement is created.
      if (_resizer != null)
      {
        _resizer.dispose();
      }

      _resizer = new TableResizer(this);

      super.updateUI();

      // Register all of the keys that we want to overwrite.
      KeyStroke f2 = KeyStroke.getKeyStroke("F2");
      // F2 starts editing the anchor cell.
      registerKeyboardAction(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          int row = getSelectionModel().getAnchorSelectionIndex();
          int col = getColumnModel().getSelectionModel().getAnchorSelectionIndex();
          editCellAt(row, col);
        }

      }, f2, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

      // On the enter key, end the editing by telling the Inspector.
      KeyStroke enter = KeyStroke.getKeyStroke("ENTER");
      // Enter commits an edit in progress. Otherwise, on the display name column, it toggles the
      // anchor row's group if that row has children.
      registerKeyboardAction(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {

          int column = getEditingColumn();
          int row    = getEditingRow();

          if ((column != -1) && (row != -1))
          {
            inspector._commitEdit();
          }
          else
          {
            column = getColumnModel().getSelectionModel().getAnchorSelectionIndex();

            // If we're on a group, then toggle the expansion state
            // of the currently selected row. No column is the anchor before the first selection.
            if ((column != -1) && (getColumnModel().getColumn(column).getIdentifier() ==
                                   PropertyModel.COLUMN_DISPLAY_NAME))
            {
              row = getSelectionModel().getAnchorSelectionIndex();
              PropertyModel model = inspector.getPropertyModel();

              if (inspector._groupCellHandler.__cellHasChildren(model, row))
              {
                boolean expanded = !inspector._groupCellHandler
                                   .__isCellExpanded(model, row);
                inspector._groupCellHandler.__setCellExpanded(model,
                  row,
                  expanded);
              }
            }
          }
        }
      }, enter, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

      KeyStroke shiftEnter = KeyStroke.getKeyStroke("shift ENTER");
      // Shift+Enter is left without a table binding.
      unregisterKeyboardAction(shiftEnter);

      KeyStroke shiftF10 = KeyStroke.getKeyStroke("shift F10");
      registerKeyboardAction(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          int row = getSelectionModel().getAnchorSelectionIndex();
          int col = getColumnModel().getSelectionModel().getAnchorSelectionIndex();
          Rectangle rect = getCellRect(row, col, true);
          // The menu opens a third of the way across and halfway down the anchor cell. For a
          // 180x20 cell at (160, 40) that point is (220, 50).
          _showMenu(col, row, rect.x + rect.width / 3, rect.y + rect.height / 2);
        }

      }, shiftF10, JComponent.WHEN_FOCUSED);
    }
  }

  // A sub-classable inspector button
  private static class ToggleButton extends JToggleButton
  {
    private final PropertyInspector inspector;

    public ToggleButton(
      PropertyInspector inspectorToUse,
      Icon         icon)
    {
      super(icon);
      inspector = inspectorToUse;
    }

    // Resets the look-and-feel fixings
    public void updateUI()
    {
      super.updateUI();

      // Reapplied after super.updateUI so the fixed size outlasts any look-and-feel reinstall.
      setPreferredSize(_BUTTON_SIZE);
      setMinimumSize(_BUTTON_SIZE);
      setMaximumSize(_BUTTON_SIZE);
    }
  }

  // A sub-classable inspector button
  private static class MultiIconButton extends JButton
  {
    private final PropertyInspector inspector;
    private int   _index;
    private Icon _image0;
    private Icon _image1;

    public MultiIconButton(
      PropertyInspector inspectorToUse,
      String       action,
      Icon[]       images)
    {
      // images needs at least two entries. The first icon shows initially.
      super(images[0]);
      inspector = inspectorToUse;
      _index = 0;
      _image0 = images[0];
      _image1 = images[1];
      setActionCommand(action);
    }

    public int getIconIndex()
    {
      return _index;
    }

    public void setIconIndex(int index)
    {
      _index = index;

      // Any index other than 0 shows the second icon.
      if (index == 0)
      {
        setIcon(_image0);
      }
      else
      {
        setIcon(_image1);
      }
    }

    // Resets the look-and-feel fixings
    public void updateUI()
    {
      super.updateUI();

      setPreferredSize(_BUTTON_SIZE);
      setMinimumSize(_BUTTON_SIZE);
      setMaximumSize(_BUTTON_SIZE);
    }
  }

  private static class Splitter extends JSplitPane
  {
    private final PropertyInspector inspector;


    public Splitter(
      PropertyInspector inspectorToUse,
      Component    comp1,
      Component    comp2)
    {
      super(JSplitPane.VERTICAL_SPLIT, comp1, comp2);
      inspector = inspectorToUse;

      // Set the resize weight reflectively; failures are ignored.
      Class c = getClass();

      try
      {
        // Looked up reflectively, and any failure is ignored, so the splitter still works where
        // the method is missing. A weight of 1.0 gives extra height to the top pane, the table, so
        // the status area keeps its size.
        Method method = c.getMethod("setResizeWeight",
          new Class[] { Double.TYPE });
        method.invoke(this, new Double[] { new Double(1.0) });
      }
      catch (Exception ex)
      {
      }
    }

    /**
     * @hides JComponent
     */
    public void reshape(
      int x,
      int y,
      int width,
      int height)
    {
      // Keeps the bottom pane's height fixed across resizes: new divider = new height − (old
      // height − old divider). Old height 500 with the divider at 460 leaves 40 below. A new
      // height of 600 puts the divider at 560.
      int oldHeight     = getHeight();
      int oldDividerLocation = getDividerLocation();
      super.reshape(x, y, width, height);

      if ((oldHeight != 0) && (oldDividerLocation != 0))
      {
        setDividerLocation(height -
                           (oldHeight - oldDividerLocation));
      }
      else
      {
        // On the first sizing, when either value is zero, the default proportion is applied once.
        if (!inspector._splitterSet)
        {
          setDividerLocation(_SPLITTER_LOCATION);
          inspector._splitterSet = true;
        }
      }
    }
  }

  private static class Access extends JComponent.AccessibleJComponent
  {
    private final PropertyInspector inspector;

    Access(PropertyInspector inspectorToUse)
    {
      // Qualified superclass construction binds the inner AccessibleJComponent to this inspector.
      inspectorToUse.super();
      inspector = inspectorToUse;
    }

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.PANEL;
    }
  }

  // private class that extends JLabel and throws property change event
  // when text is changed.
  private static class AccessLabel extends JLabel
  {
    private final PropertyInspector inspector;


    AccessLabel(PropertyInspector inspectorToUse)
    {
      inspector = inspectorToUse;
    }

    public void setText(String text)
    {
      String oldText = getText();
      super.setText(text);

      // The change is fired only once the label's accessible context exists.
      if (accessibleContext != null)
      {
        accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_NAME_PROPERTY,
                                         oldText, text);
      }
    }
  }


  // Listener for the toolbar buttons, find widgets, status text,
  // table selection, table model and property filterer.
  private static class Listener extends MouseAdapter implements
    ActionListener, ItemListener, PropertyChangeListener,
    ListSelectionListener, TableModelListener, FocusListener
  {
    private final PropertyInspector inspector;


    Listener(PropertyInspector inspectorToUse)
    {
      inspector = inspectorToUse;
    }

    // Finds text within the Inspector.  Searches for the text in
    // each Inspector row sequentially, comparing the text to the first n
    // characters in string where n is the length of text to find.  The
    // boolean "forward" indicates whether to move forward in the Inspector
    // (down) or backwards (up).
    private void _findText(
      String  text,
      boolean forward)
    {
      PropertyModel model = inspector.getPropertyModel();

      if (model == null)
      {
        return;
      }

      int itemCount = model.getRowCount();

      if (itemCount == 0)
      {
        return;
      }

      // Empty text is ignored. Otherwise it would match the first row holding any string.
      if (text.length() == 0)
      {
        return;
      }

      // Determine the next index to start the process at
      JTable table = inspector.getPropertyTable();
      int row = table.getSelectedRow();

      // The search starts one row past the selection, so repeated Next or Previous moves on
      // instead of matching the same row again. With no selection it starts at the first or last
      // row.
      if (row != -1)
      {
        row = _nextRow(row, forward, itemCount);
      }
      else
      {
        row = (forward) ? 0 : (itemCount - 1);
      }

      // Do the find.
      row = inspector.findText(model, text, row, forward, _sDEFAULT_FIND_ARRAY);

      if (row != -1)
      {
        // Get the selection interval of the entry and also scroll
        // is so it's visible
        table.setRowSelectionInterval(row, row);
        // Selects the last visible column of the match. The scroll target uses column 0's
        // rectangle for that row.
        int lastColumn = table.getColumnCount() - 1;
        table.setColumnSelectionInterval(lastColumn, lastColumn);
        table.scrollRectToVisible(table.getCellRect(row, 0, false));

        // Fire a property change so that the new row is read by assistive technologies.
        Object result = model.getPropertyDisplayName(row);

        if (result instanceof String)
        {
          String stringResult = result.toString();
          inspector._fireAccessibleChange(stringResult);
        }
      }
    }

    /**
     * @hides Action
     */
    public void actionPerformed(
      ActionEvent e)
    {
      String command = e.getActionCommand();

      if (ID_UNION_INTERSECTION.equals(command))
      {
        // Icon index 0 means union is showing, so a click switches to intersection, and the
        // reverse.
        inspector._setIntersection(inspector._unionItem.getIconIndex() == 0);
      }
      else if (ID_CATEGORIZED_SORTED.equals(command))
      {
        boolean categorized = (inspector._categorizedItem.getIconIndex() == 0);
        // Icon index 0 means categorized, so a click switches to sorted, and the reverse.
        inspector._setCategorized(!categorized);
      }
      else if (ID_UNPIN_PIN.equals(command))
      {
        // Icon index 0 means unpinned, so a click pins, and the reverse.
        inspector._updatePinState(inspector._pinItem.getIconIndex() == 0);
      }
      else
      {
        // Enter in the find field arrives with the Find Next command, whatever its text.
        if (_FIND_NEXT_ID.equals(command) || _FIND_PREVIOUS_ID.equals(command))
        {
          // forward = true -> next
          // forward = false -> previous
          _findText(inspector._findText.getText(), _FIND_NEXT_ID.equals(command));
        }
        else
        {
          _findText(inspector._findText.getText(), true);
        }
      }
    }
    public void focusGained(FocusEvent e)
    {
      // The caret goes to the end and is then moved to 0. This selects the whole status text and
      // scrolls it to the top, ready to copy.
      int len = inspector._statusText.getDocument().getLength();
      inspector._statusText.setCaretPosition(len);
      inspector._statusText.moveCaretPosition(0);
    }
    public void focusLost(FocusEvent e)
    {}

    /**
     * @hides ItemListener
     */
    public void itemStateChanged(
      ItemEvent e)
    {
      // Keeps the find area in step with the toggle. setFindVisible ignores a repeat of the
      // current state.
      inspector.setFindVisible(inspector._findItem.isSelected());
    }

    // MouseListener override -- shows the whitespace menu on a right-click
    // and otherwise moves the focus to the property table.
    public void mousePressed(MouseEvent e)
    {
      // This listener sits only on the viewport and scroll pane, so a press here missed every row.
      // Row presses are handled by ExtendedTable.processMouseEvent. Hence row -1 and a null column
      // for the whitespace menu.
      if (inspector.isEnabled())
      {
        if (SwingUtilities.isRightMouseButton(e))
        {
          // The click was not on a row, so return the
          // menu associated with whitespace.
          JPopupMenu menu = inspector.getMenuForRow(-1, inspector.getUnderlyingPropertyModel(), null);

          if (menu != null)
          {
            // Get the area in the viewport
            MenuUtils.showPopupMenu(menu,
                                    e.getComponent(),
                                    e.getX(),
                                    e.getY());
          }
        }
        else
        {
          inspector.getPropertyTable().requestFocus();
        }
      }
    }

    /**
     * Forwards target display name changes from the property filterer
     */
    public void propertyChange(PropertyChangeEvent event)
    {
      // Re-fired under the inspector's internal property name. The new value is read from the
      // filterer rather than from the event.
      if (PropertyModel.PROPERTY_DISPLAY_NAME.equals(event.getPropertyName()))
      {
        PropertyModel filterer = (PropertyModel)event.getSource();
        inspector.firePropertyChange(__PROPERTY_TARGET_NAME,
                                         event.getOldValue(),
                                         filterer.getTargetDisplayName());
      }
    }

    /**
     * @hides TableModelListener
     */
    public void tableChanged(TableModelEvent e)
    {
      // A structure change may bring other columns, which the table's columns follow.
      if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
        inspector._columnModel.setPropertyModel(inspector.getPropertyModel());
      // Every model change re-resolves column indices, including changes that touch only values.
      inspector._updateCaches(true);
    }

    /**
     * @hides ListSelectionListener
     */
    public void valueChanged(
      ListSelectionEvent e)
    {
      int       row   = inspector.getPropertyTable().getSelectedRow();
      String    text;

      // No selection clears the status text with null. One selected row shows its description.
      // Several rows show a fixed message.
      if (row == -1)
      {
        text = null;
      }
      else if (inspector.getPropertyTable().getSelectedRowCount() == 1)
      {
        PropertyModel model   = inspector.getPropertyModel();
        text = model.getPropertyDescription(row);
      }
      else
      {
        // If multiple items are selected, we just display a message
        // that the multiple items are selected.
        text = inspector._getTranslatedString(_KEY_MULTIPLE_SELECTION);
      }

      inspector.setStatusText(text);
    }
  }
}
