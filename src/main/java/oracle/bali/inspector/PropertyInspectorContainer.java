package oracle.bali.inspector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.LookAndFeel;
import oracle.bali.ewt.util.LocaleUtils;
import oracle.bali.ewt.util.StringUtils;

/**
 * The UI component for presenting and editing the contents
 * of a container of property inspectors. Each inspector is
 * presented on a separate tab.
 * <p>
 * The property inspector container can have an associated
 * <code>PropertyInspector</code> which is responsible for the property table
 * on the property inspector container's first tab.
 * When using the
 * {@link #PropertyInspectorContainer() default consructor},
 * the property inspector container initially has only a single tab that
 * is associated with the new <code>PropertyInspector</code>.
 */
public class PropertyInspectorContainer
  extends JComponent
  implements Accessible
{
  /** Do not rename. A versioned bean attribute for the visible component within
      the container. */
  public static final String PROPERTY_SELECTED_COMPONENT = "selectedComponent";
  
  /**
   * Creates an <code>PropertyInspectorContainer</code> with a default property
   * inspector as its initial contents.
   */
  public PropertyInspectorContainer()
  {
    this(null);
  }

  /**
   * Creates an <code>PropertyInspectorContainer</code> with the specified
   * property inspector as its initial contents.
   * @param inspector the property inspector to be included in the container,
   * or <code>null</code> if a new default property inspector should be used
   */
  public PropertyInspectorContainer(PropertyInspector inspector)
  {
    // Null means a fresh default inspector.
    if (inspector == null)
    {
      inspector = new PropertyInspector();
    }
    // The listener must exist before the tab pane is built so it can be registered there.
    _listener = new UIListener();

    setLayout(new BorderLayout(0, 0));
    Color bg = UIManager.getColor(LookAndFeel.DARK_INTENSITY);
    setBackground(bg);
    setOpaque(true);

    // create the tabbed pane
    _tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
    _tabPane.addChangeListener(_listener);
    
    JPanel tabPanel = new JPanel(new BorderLayout()); 
    // Leaves a 3-pixel empty strip below the tab pane.
    tabPanel.setBorder(new EmptyBorder(0, 0, 3, 0));

    tabPanel.add(BorderLayout.CENTER, _tabPane);

    add(BorderLayout.CENTER, tabPanel);
    
    // The default title comes from the resource bundle in the component's locale, so it can be
    // re-resolved later by _updateLabels.
    String pTitle = _getTranslatedString(_KEY_PROPERTIES);
    // By default, a default inspector's title is "Properties".
    // If it ever gets renamed, we'll set the flag to false.
    _nameDefaulted = true;
    _defaultInspector = inspector;
    addInspector(inspector, StringUtils.stripMnemonic(pTitle));
  }

  private String _getTranslatedString(String string)
  {
    ResourceBundle bundle;
    // The bundle is looked up on every call, so a locale change takes effect on the next refresh.
    // A missing bundle or key raises MissingResourceException.
    bundle = ResourceBundle.getBundle(__RESOURCE_BUNDLE,
                                      LocaleUtils.getDefaultableLocale(this));
    return(bundle.getString(string));
  }
  
  private void _updateLabels()
  {
    // Only the default inspector's tab is relocalized, wherever it now stands, and only while it
    // is still in the container and no title was ever set through setComponentTitle.
    int pos = _tabPane.indexOfComponent(_defaultInspector);
    if (_nameDefaulted && (pos != -1))
    {
      String pTitle = _getTranslatedString(_KEY_PROPERTIES);
      _tabPane.setTitleAt(pos, StringUtils.stripMnemonic(pTitle));
    }
  }
  
  /**
   * Adds the specified component as a new inspector in the map.
   * The component is added as the last inspector in the container.
   * @param inspector the inspector to add
   * @param name the user-visible name for the inspector,
   *  or <code>null</code> if there is no accessible name
   */
  public final void addInspector(Component inspector, String name)
  {
    // Passing the current count as the position always appends.
    addInspector(inspector, name, getInspectorCount());
  }

  /**
   * Inserts the specified component as a new inspector in the property inspector
   * container at the specified position.
   * @param inspector the property inspector to add
   * @param name the user-visible name for the property inspector
   * @param position the position at which to insert the property inspector,
   * starting at zero
   */
  public void addInspector(Component inspector, String name, int position)
  {
    if (inspector == null)
      throw new IllegalArgumentException();

    // A negative or out-of-range position appends rather than throwing. A position equal to the
    // count is the same append.
    if (position < 0 || position >= getInspectorCount())
      position = getInspectorCount();

    // The name may be null, which gives the tab no title.
    _tabPane.insertTab(name, null, inspector, null, position);
    invalidate();
    repaint();
  }

  public void addNotify()
  {
    super.addNotify();
    // The default title is refreshed once the component joins a hierarchy, where the locale lookup
    // can give a different result than at construction.
    _updateLabels();
  }

  /**
   * Overridden so that beans can spy on the property.
   */
  protected void firePropertyChange(String propertyName,
                                    Object oldValue, Object newValue)
  {
    super.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Gets the <code>AccessibleContext</code> for the property inspector
   * container.
   * The container's role is PANEL.
   */    
  public AccessibleContext getAccessibleContext()
  {
    // Created once on first request and reused afterwards.
    if (accessibleContext == null)
    {
      accessibleContext =
        new JComponent.AccessibleJComponent()
          {
            public AccessibleRole getAccessibleRole()
            {
              return AccessibleRole.PANEL;
            }
          };
    }
    return accessibleContext;
  }

  /**
   * Returns the name of the specified property inspector,
   * or <code>null</code> if there is no inspector.
   * @param inspector the property inspector whose name is returned
   * @return a string containing the name of the specified property inspector
   */
  public String getComponentTitle(Component inspector)
  {
    int pos = _tabPane.indexOfComponent(inspector);
    if (pos != -1)
      return _tabPane.getTitleAt(pos);
    else
      return null;
  }

  /**
   * Returns the property inspector at the specified position in the container.
   * @param position the position which contains the property inspector to
   * be returned
   * @return the property inspector at the specified position
   */
  public Component getInspector(int position)
  {
    // An out-of-range position returns null rather than throwing.
    if (position < 0 || position >= getInspectorCount())
      return null;
    return (_tabPane.getComponentAt(position));
  }

  /**
   * Returns the number of property inspectors in the container.
   * @return the number of property inspectors in the container
   */
  public int getInspectorCount()
  {
    return _tabPane.getTabCount();
  }

  /**
   * Returns the property inspector container's currently selected inspector,
   * or <code>null</code> if there is no selected property inspector.
   * @return the currently selected property inspector
   */
  public Component getSelectedComponent()
  {
    return _tabPane.getSelectedComponent();
  }

  /**
   * Returns the property inspector container's currently selected
   * PropertyInspector, or <code>null</code> if there is no current or
   * selected PropertyInspector. The method <code>getSelectedComponent()</code>
   * should be used when there is a need to access an arbitrary selected
   * viewer; this method should only be called when references to a
   * PropertyInspector are needed.
   * @return the currently selected Property Inspector
   */
  public final PropertyInspector getSelectedInspector()
  {
    Component selection = this.getSelectedComponent();

    if (selection instanceof PropertyInspector)
    {
      return (PropertyInspector)selection;
    }
    return null;
  }

  /**
   * Removes all of the inspectors from the container.
   */
  public void removeAllInspectors()
  {
    int inspectorCount = getInspectorCount();

    // Removes from the last index down, so indices not yet visited stay valid as tabs disappear.
    for (int i = inspectorCount - 1; i >= 0; --i)
    {
      removeInspector(getInspector(i));
    }
  }

  /**
   * Removes the specified property inspector from the container.
   * @param inspector the property inspector to be removed
   */
  public void removeInspector(Component inspector)
  {
    int pos = _tabPane.indexOfComponent(inspector);
    if (pos != -1)
    {
      _tabPane.removeTabAt(pos);
      invalidate();
      repaint();
    }
  }

  /**
   * Sets the user-visible name of this particular component within the inspector
   * container.
   * @param inspector the property inspector whose name is to be set
   * @param name the new name of the inspector
   */
  public void setComponentTitle(Component inspector, String name)
  {
    int pos = _tabPane.indexOfComponent(inspector);
    if (pos != -1)
    {
      _tabPane.setTitleAt(pos, name);
      // Renaming any tab, not only tab 0, permanently stops locale-driven updates of the default
      // title.
      _nameDefaulted = false;
    }
  }

  /**
   * Sets whether the property inspector and tabs in the container are enabled.
   * @param enabled true if container should be enabled
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    _tabPane.setEnabled(enabled);
    // Each tab and its inspector component follow the container's enabled state, not just the tab
    // pane.
    for (int i = 0; i < _tabPane.getTabCount(); i++)
    {
      _tabPane.setEnabledAt(i, enabled);
      _tabPane.getComponentAt(i).setEnabled(enabled);
    }
  }

  public void setLocale(Locale locale)
  {
    super.setLocale(locale);
    // The default title is re-resolved for the new locale unless a title was set explicitly.
    _updateLabels();
  }

  /**
   * Selects the tab of the specified property inspector
   * in the container.
   * @param inspector the property inspector to be made visible
   */
  public void setSelectedComponent(Component inspector)
  {
    int pos = _tabPane.indexOfComponent(inspector);
    // A component that is not in the container is ignored.
    if (pos != -1)
      _tabPane.setSelectedIndex(pos);
  }

  // the listener we attach to the UI components
  private class UIListener
    implements ChangeListener
  {
    UIListener()
    {
    }

    // we only register one state change listener, on the tab pane
    public void stateChanged(ChangeEvent ce)
    {
      // The event below passes null as the old value. PropertyChangeSupport suppresses an event
      // only when old and new values are equal and non-null, so every selection change reaches
      // listeners.
      // the active tab changed, fire notification
      firePropertyChange(PROPERTY_SELECTED_COMPONENT, null,
                         getSelectedComponent());
    }
  }

  private JTabbedPane _tabPane;

  private UIListener _listener;

  // the inspector whose tab carries the default "Properties" title
  private Component _defaultInspector;

  // The resource bundle containing the strings for localisation
  private static final String __RESOURCE_BUNDLE =
    "oracle.bali.inspector.resource.InspectorBundle";
  private static final String _KEY_PROPERTIES = "PROPERTIES";
  
  // a boolean indicating that the name of the default inspector was never
  // changed. If false, then the name should never change (event if moved
  // across boundaries of <code>Locale</code>s.)
  private boolean _nameDefaulted;
}
