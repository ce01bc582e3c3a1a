/*
 * Draws and edits a property table cell as an indented tree node. Each row's depth and drillable
 * flag come from model columns chosen by setIndicies, and the row shifts right ten pixels per
 * level plus a two-pixel margin. Rows with children show the look-and-feel's expanded or collapsed
 * tree icon, while the cell content comes from a delegate renderer or editor placed beside it.
 * Expansion state lives in the table model, which must be a PropertyFilterer. A press on the icon
 * toggles it, through isCellEditable before editing or through the editor's Label while editing.
 */
package oracle.bali.inspector;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.bali.inspector.swing.AbstractTableCellEditor;

class GroupCellHandler
  extends AbstractTableCellEditor
  implements TableCellRenderer
{
  public GroupCellHandler()
  {
    this(null, null);
  }

  /**
   * Null delegates fall back to the shared DisplayNameRenderer and NullEditor.
   */
  public GroupCellHandler(
    TableCellRenderer defaultRenderer,
    TableCellEditor   defaultEditor)
  {
    if (defaultEditor == null)
    {
      defaultEditor = NullEditor.getTableCellEditor();
    }
    if (defaultRenderer == null)
    {
      defaultRenderer = DisplayNameRenderer.getTableCellRenderer();
    }
    
    _defaultRenderer = defaultRenderer;
    _defaultEditor   = defaultEditor;
    
    _expandedIcon  = UIManager.getIcon("Tree.expandedIcon");
    _collapsedIcon = UIManager.getIcon("Tree.collapsedIcon");
    
    // renderer component
    _component = new Content(this);
    // Renderer tree: the Content panel indents its one child, _content, whose west slot holds the
    // icon label and whose centre slot receives the delegate renderer on each call.
    _component.setOpaque(true);
    _layout = new IndentLayout();
    _component.setLayout(_layout);

    _content = new JPanel();
    _content.setOpaque(false);
    _content.setLayout(new BorderLayout(_BUTTON_MARGIN, 0));
    
    _iconPanel = new JLabel();
    _iconPanel.setOpaque(false);
    _content.add("West", _iconPanel);
    
    _component.add(_content);
    
    // editor component
    _editorComponent = new JPanel();
    // Editor tree: _editorComponent indents outerWest, whose west holds _editorContent (icon Label
    // plus the delegate editor in its centre) and whose centre holds the display-name label.
    _editorComponent.setOpaque(true);
    _editorLayout = new IndentLayout();
    _editorComponent.setLayout(_editorLayout);

    _editorContent = new JPanel();
    _editorContent.setOpaque(false);
    _editorContent.setLayout(new BorderLayout(_BUTTON_MARGIN, 0));
    
    // The editor's icon is a Label that handles presses itself, so clicking it while editing
    // toggles expansion directly.
    _editorIcon = new Label(this);
    _editorLabel = new JLabel();
    _editorIcon.setOpaque(false);
    _editorLabel.setOpaque(false);
    _editorLabel.setBorder(new EmptyBorder(1, 2, 1, 2));
    
    _editorContent.add("West", _editorIcon);
    
    JPanel outerWest = new JPanel();
    outerWest.setLayout(new BorderLayout(_BUTTON_MARGIN, 0));
    
    outerWest.add("West", _editorContent);
    outerWest.add("Center", _editorLabel);
    
    _editorComponent.add(outerWest);
  }
  
  /**
   * Top-level rows (depth 0) always count as having children, and other rows only when their
   * drillable column is true. Without a level column the depth is -1, so only the drillable flag
   * decides.
   */
  boolean __cellHasChildren(
    PropertyModel model, 
    int           rowIndex)
  {
    int depth = _getCellDepth(model, rowIndex);
    
    return (depth == 0 || _isCellDrillable(model, rowIndex));
  }

  boolean __isCellExpanded(
    PropertyModel model, 
    int           rowIndex)
  {
    // The cast reaches the PropertyFilterer that keeps per-row expansion state; any other model
    // type throws ClassCastException.
    return ((PropertyFilterer)model).getExpansionState(rowIndex);
  }

  void __setCellExpanded(
    PropertyModel model, 
    int           rowIndex, 
    boolean       expanded)
  {
    ((PropertyFilterer)model).setExpansionState(rowIndex, expanded);
  }

  private int _getButtonWidth()
  {
    return _expandedIcon.getIconWidth();
  }
  
  private int _getButtonX(
    int levelIndex)
  {
    // Example: depth 2 gives 2 * 10 + 2 = 22 pixels, which is both the icon's left edge and the
    // content's indent.
    return (levelIndex * _DEFAULT_INDENT_WIDTH + _BUTTON_MARGIN);
  }
  
  private int _getCellDepth(
    PropertyModel model,
    int           rowIndex)
  {
    // -1 means setIndicies gave no level column.
    if (_levelColumnIndex == -1)
    {
      return -1;
    }
    
    Object o = model.getValueAt(rowIndex, _levelColumnIndex);

    // Null or empty values give -1; any other value must be an Integer, or the cast throws.
    if ((o != null) && (o != "")) // guard against missing values
      return ((Integer)o).intValue();

    return -1;
  }

  private boolean _isCellDrillable(
    PropertyModel model, 
    int           rowIndex)
  {
    if (_drillableColumnIndex == -1)
    {
      return false;
    }
    
    Object o = model.getValueAt(rowIndex, _drillableColumnIndex);

    if ((o == "") || (o == null)) // guard against missing values
      return false;

    // Only a value equal to Boolean.TRUE marks the row drillable.
    return Boolean.TRUE.equals(o);
  }
  
  private int getCellDepth(PropertyModel model, int rowIndex)
  {
    // Clamps an unknown depth (-1) to 0 so the indent is never negative. __cellHasChildren uses
    // the raw value instead, so a row without a depth is indented like a top-level row yet gets no
    // icon unless it is drillable.
    int level = _getCellDepth(model, rowIndex);
    if (level >= 0)
      return level;
    
    return 0;
  }
  
  //----------------------------------------------------------------------------
  // TableCellEditor methods
  //----------------------------------------------------------------------------
 
  // see javax.swing.table.TableCellEditor#getCellEditorValue()
  public Object getCellEditorValue() 
  {
    // The edited value is the row's display name set in getTableCellEditorComponent, not the
    // delegate editor's value.
    return _editorLabel.getText();
  }
  
  public TableCellEditor getDefaultEditor()
  {
    return _defaultEditor;
  }
  
  public TableCellRenderer getDefaultRenderer()
  {
    return _defaultRenderer;
  }
  
  // see javax.swing.table.TableCellEditor#getTableCellEditorComponent(...)
  public Component getTableCellEditorComponent(
    JTable  table, 
    Object  value, 
    boolean isSelected, 
    int     rowIndex, 
    int     columnIndex) 
  {
    // Reconfigures the editor for each edit: icon by expansion state, label text, row and model
    // for the icon's press handling, and indent by depth.
    PropertyModel model         = (PropertyModel)table.getModel();
    int           cellDepth     = getCellDepth(model, rowIndex);
    boolean       cellHasIcon   = __cellHasChildren(model, rowIndex);
    Component     editorContent = getDefaultEditor().
                                      getTableCellEditorComponent(table, 
                                                                  value, 
                                                                  isSelected, 
                                                                  rowIndex, 
                                                                  columnIndex);
    if (cellHasIcon)
    {
      if (__isCellExpanded(model, rowIndex)) 
      {
        _editorIcon.setIcon(_expandedIcon);
      } 
      else
      {
        _editorIcon.setIcon(_collapsedIcon);
      }
    }
    else
    {
      _editorIcon.setIcon(null);
    } // else
    
    String text     = model.getPropertyDisplayName(rowIndex);
    _editorLabel.setText(text);

    // The Label needs the row and model so that a press toggles this row's state.
    _editorIcon.setCell(rowIndex, model);
    _editorLayout.setIndent(_getButtonX(cellDepth));

    // The delegate editor may return null, in which case only the icon and label show.
    if (editorContent != null)
    {
      _editorContent.add("Center", editorContent);
    }
    
    return _editorComponent;
  }

  //----------------------------------------------------------------------------
  // TableCellRenderer methods
  //----------------------------------------------------------------------------
 
  // see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(...)
  public Component getTableCellRendererComponent(
    JTable    table, 
    Object    value, 
    boolean   isSelected, 
    boolean   hasFocus, 
    int       rowIndex, 
    int       columnIndex)
  {
    // Reconfigures the single shared component on each call, so the returned component is valid
    // only until the next render.
    PropertyModel model       = (PropertyModel)table.getModel();
    int           cellDepth   = getCellDepth(model, rowIndex);
    boolean       cellHasIcon = __cellHasChildren(model, rowIndex);
    
    Component   renderer = getDefaultRenderer().
                             getTableCellRendererComponent(table, 
                                                           value, 
                                                           isSelected, 
                                                           hasFocus, 
                                                           rowIndex, 
                                                           columnIndex);
    
    // Example: a depth-1 row is indented 12 pixels before its icon.
    _layout.setIndent(_getButtonX(cellDepth));
    
    _content.add("Center", renderer);
    
    if (cellHasIcon)
    {
      if (__isCellExpanded(model, rowIndex)) 
      {
        _iconPanel.setIcon(_expandedIcon);
      } 
      else
      {
        _iconPanel.setIcon(_collapsedIcon);
      }
    }
    else
    {
      _iconPanel.setIcon(null);
    } // else
    
    // Focused cells take the look-and-feel focus border; others take _noFocusBorder, which has the
    // same insets, so the content does not move.
    if (hasFocus)
    {
      Border border = UIManager.getBorder("Table.focusCellHighlightBorder");
      
      _component.setBorder(border);
    }
    else
    {
      _component.setBorder(_noFocusBorder);
    } // else
    
    // screen reader support
    _component.setAccessibleName(model.getPropertyDisplayName(rowIndex));
    
    return _component;
  }
  
  //----------------------------------------------------------------------------
  // AbstractTableCellEditor methods
  //----------------------------------------------------------------------------
 
  public boolean isCellEditable(EventObject event)
  {
    // Mouse events either toggle expansion or are passed to the delegate; key events and all other
    // events never start editing here.
    if (event instanceof MouseEvent)
    {
      MouseEvent eventMouse = (MouseEvent)event;
      
      if (eventMouse.isConsumed())
      {
        return false;
      }

      JTable        table    = (JTable)eventMouse.getSource();
      
      if (!table.isEnabled())
      {
        return false;
      }
      
      PropertyModel model    = (PropertyModel)table.getModel();
      Point         location = new Point(eventMouse.getX(), eventMouse.getY());
      // The row under the pointer supplies the depth and the children flag used below.
      int           rowIndex = table.rowAtPoint(location);
      
      int     indentX      = _getButtonX(getCellDepth(model, rowIndex));
      // The icon hit area runs from indentX to indentX plus the icon width, both ends included.
      // Example: depth 1 and a 9-pixel icon give 12 to 21, so a press at x 15 toggles and one at x
      // 40 reaches the delegate as x 19.
      int     boundaryAdd  = indentX + _getButtonWidth();
      int     mouseX       = eventMouse.getX();
      
      if (__cellHasChildren(model, rowIndex))
      {
        if (mouseX >= indentX && mouseX <= boundaryAdd)
        {
          // toggle expansion state of row
          __setCellExpanded(model, rowIndex, !__isCellExpanded(model, rowIndex));
          
          // Returning false keeps the table from starting an edit on a click that only toggled the
          // row.
          return false; // short-circuit the actual mouse-clicked
        }
        else
        {
          mouseX -= boundaryAdd;
        }
      } // if... has children
      else
      {
        // Rows without an icon shift by the indent only, since no icon precedes their content.
        mouseX -= indentX;
      }
    
      // shift the event's x past the indent for the default editor
      eventMouse = new MouseEvent(eventMouse.getComponent(),
                                  eventMouse.getID(),
                                  eventMouse.getWhen(),
                                  eventMouse.getModifiers(),
                                  mouseX,
                                  eventMouse.getY(),
                                  eventMouse.getClickCount(),
                                  eventMouse.isPopupTrigger());
      
      // The delegate sees the same event with x measured from where its content begins.
      return getDefaultEditor().isCellEditable(eventMouse);
    }
    else if (event instanceof KeyEvent)
    {
      return false;
    } 
   
    return false;
  }
  
  /**
   * Sets the PropertyModel column indices holding each row's depth (an Integer) and drillable flag
   * (a Boolean); -1 turns either off.
   */
  public void setIndicies(
    int levelIndex, 
    int drillableIndex)
  {
    _levelColumnIndex    = levelIndex;
    _drillableColumnIndex = drillableIndex;
  }

  /**
   * Re-reads the tree icons and rebuilds _noFocusBorder from the current focus border's insets.
   */
  public void updateUI()
  {
    _expandedIcon  = UIManager.getIcon("Tree.expandedIcon");
    _collapsedIcon = UIManager.getIcon("Tree.collapsedIcon");
    
    Border       focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
    Insets insets = focusBorder.getBorderInsets(_component);
    _noFocusBorder = new EmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
  }

  //----------------------------------------------------------------------------
  // class IndentLayout
  //----------------------------------------------------------------------------
 
  private class IndentLayout
    implements LayoutManager
  {
    
    IndentLayout()
    {
    }
    
    // see java.awt.LayoutManager#addLayoutComponent(String, ...)
    public void addLayoutComponent(
      String    name, 
      Component comp)
    {
    }
    
    // see java.awt.LayoutManager#layoutContainer(...)
    public void layoutContainer(
      Container parent)
    {
      // Lays out only the first child, placed _indent pixels right of the left inset, narrowed by
      // the same amount, and filling the height inside the insets.
      Dimension size   = parent.getSize();
      Insets    insets = parent.getInsets();
      
      Component c = parent.getComponent(0);
      c.setBounds(insets.left + _indent,
                  insets.top,
                  size.width - _indent - (insets.left + insets.right),
                  size.height - (insets.top + insets.bottom));
    }
    
    // see java.awt.LayoutManager#minimumLayoutSize(...)
    public Dimension minimumLayoutSize(
      Container parent)
    {
      Component c      = parent.getComponent(0);
      Dimension minDim = c.getMinimumSize();
      
      // Adds the indent to the child's width so the reported size covers the shifted content.
      minDim.width += _indent;
      
      return minDim;
    }
    
    // see java.awt.LayoutManager#preferredLayoutSize(...)
    public Dimension preferredLayoutSize(
      Container parent)
    {
      Component c      = parent.getComponent(0);
      Dimension prefDim = c.getPreferredSize();
      
      prefDim.width += _indent;
      
      return prefDim;
    }
    
    // see java.awt.LayoutManager#removeLayoutComponent(Component)
    public void removeLayoutComponent(
      Component comp)
    {
    }
    
    public void setIndent(int indent)
    {
      _indent = indent;
    }
    
    // data members
    private int  _indent;
    private Component _center;
    private Component _east;
  }

  static class Content extends JPanel 
  {
    Content(GroupCellHandler handler)
    {
      _handler = handler;
    }

    public AccessibleContext getAccessibleContext()
    {
      // Built once on first request; the accessible view has no children and the LABEL role, so a
      // screen reader reads the whole cell as one label.
      if(accessibleContext == null)
        accessibleContext = new AccessibleJComponent() 
        {
          public int getAccessibleChildCount() 
          { 
            return 0; 
          }

          public Accessible getAccessibleChild(int i) 
          {
            return null;
          } 

          public String getAccessibleName()
          {
            // An explicit accessible name wins; otherwise the row's display name stored by the
            // renderer is used.
            return 
              ((accessibleName == null) || 
               ("".equals(accessibleName))) ? _name : accessibleName;
          }
          
          public AccessibleRole getAccessibleRole()
          {
            return AccessibleRole.LABEL;
          }
        };
      return accessibleContext;
    }

    public void setAccessibleName(String name)
    {
      _name = name;
    }

    // fallback accessible name for screen readers
    String _name;

    private final GroupCellHandler _handler;
  }
  

  //----------------------------------------------------------------------------
  // private class Label
  //----------------------------------------------------------------------------

  private static class Label
    extends JLabel
  {
    public Label(
      GroupCellHandler cellHandler)
    {
      super();
      
      _handler = cellHandler;
      
      // Enabling mouse events lets processMouseEvent receive presses even when no listener is
      // registered.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }
    
    private void _setExpanded(boolean expanded)
    {
      _handler.__setCellExpanded(_model, _row, expanded);
     
      // cancel editing now so we drop the existing editor, 
      // and recreate it afresh with the new indent
      _handler.cancelCellEditing();
    }
      
    protected void processMouseEvent(
      MouseEvent event)
    {
      // The superclass runs first so registered listeners still see every event.
      super.processMouseEvent(event);
  
      // Only react to a left button press on a label showing an icon.
      if ((event.getID() != MouseEvent.MOUSE_PRESSED) ||
          (!SwingUtilities.isLeftMouseButton(event)) ||
          (getIcon() == null)) 
      {
        return;
      }
 
      // Icons are compared by reference with the handler's current icons: the expanded icon
      // collapses the row and the collapsed icon expands it.
      if (getIcon() == _handler._expandedIcon)
      {
        _setExpanded(false);
      }
      else if (getIcon() == _handler._collapsedIcon)
      {
        _setExpanded(true);
      }
    }
    
    public void setCell(int rowIndex, PropertyModel model)
    {
      _row   = rowIndex;
      _model = model;
    }
    
    // data members
    private final GroupCellHandler _handler;
    private       int              _row;
    private       PropertyModel    _model; 
  }

  /**
   * The one renderer component returned by every getTableCellRendererComponent call.
   */
  private Content _component;

  // renderer
  private JPanel  _content;
  private JLabel _iconPanel;
  private IndentLayout _layout;
  
  // editor
  private JPanel  _editorComponent;
  private JPanel  _editorContent;
  private Label _editorIcon;
  private JLabel _editorLabel;
  private IndentLayout _editorLayout;
 
  private Icon _expandedIcon;
  private Icon _collapsedIcon;

  /**
   * Both stay -1 until setIndicies; until then no row has a depth or is drillable, so no icons
   * show.
   */
  private int  _levelColumnIndex = -1;
  private int  _drillableColumnIndex = -1;
  
  private TableCellRenderer _defaultRenderer;
  private TableCellEditor   _defaultEditor;

  /**
   * Stays null until updateUI runs; until then unfocused renderer cells get no border.
   */
  private Border _noFocusBorder;
  
  
  //-----------------------------------------------------------------------------
  // private constants
  //-----------------------------------------------------------------------------

  private static final int _DEFAULT_INDENT_WIDTH = 10;
     
  /**
   * The gap between icon and content in the BorderLayouts, and the left margin added in
   * _getButtonX.
   */
  private static final int _BUTTON_MARGIN = 2;
}
