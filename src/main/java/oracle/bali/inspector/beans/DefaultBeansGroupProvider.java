/*
 * Assigns each bean property to a PropertyGroup by checking, in order, a registration for its name
 * and type together, then for its name alone, then for its type alone, and falling back to the
 * General group. Three tables hold these registrations, and a separate ordered list holds the
 * groups offered to callers. Registering a property adds its group to that list, but removing a
 * group from the list leaves its registrations in place. A new provider starts with General and
 * Visual, and sends Color, Font and boolean properties to Visual.
 */
package oracle.bali.inspector.beans;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;

import oracle.bali.inspector.PropertyGroup;
import oracle.bali.inspector.ResourceBundlePropertyGroup;

/**
 * Implementation of BeansGroupProvider that places properties into a default
 * set of group categories, either "General" or "Visual" depending upon the
 * type of property.
 *
 * @see oracle.bali.inspector.PropertyGroup
 * @see oracle.bali.inspector.ResourceBundlePropertyGroup
 * @see oracle.bali.inspector.beans.BeansGroupProvider
 */
public class DefaultBeansGroupProvider implements BeansGroupProvider
    {
    /**
     * Creates a group provider with the default visual and general categories.
     */
    public DefaultBeansGroupProvider()
        {
        // Keyed by property name string, by Class, and by the combined string from _getKey
        // respectively.
        _nameGroups = new Hashtable(2);
        _classGroups = new Hashtable(3);
        _bothGroups = new Hashtable(1);

        // General is added first, so getGroups lists it before Visual.
        addGroup(_GENERAL_CATEGORY);
        addGroup(_VISUAL_CATEGORY);

        registerProperty(Color.class, _VISUAL_CATEGORY);

        registerProperty(Font.class, _VISUAL_CATEGORY);

         // boolean.class is the primitive type, so properties of type Boolean do not match this
         // entry.
         registerProperty(boolean.class, _VISUAL_CATEGORY);
        }

    /**
     * Returns the key used to index the hashtables.
     */
    private String _getKey(String name, Class type)
        {
        // The key is the name followed by the fully qualified type name, e.g. name "font" and
        // Font.class give "fontjava.awt.Font"; a null name contributes nothing.
        String key = name == null ? "" : name;
        if(type != null)
            {
            key += type.getName();
            }

        return key;
        }

    // documentation inherited from oracle.bali.inspector.beans.BeansGroupProvider
    public void addGroup(PropertyGroup group)
        {
        // Duplicates are detected with equals, so each group is listed once, in the order it was
        // first added.
        if(_groups.indexOf(group) == -1)
            _groups.addElement(group);
        }

    // documentation inherited from oracle.bali.inspector.beans.BeansGroupProvider
    public PropertyGroup getGroup(String propertyName, Class propertyType)
        {
        PropertyGroup group = null;

        String key = _getKey(propertyName, propertyType);
        group = (PropertyGroup)_bothGroups.get(key);
        if(group == null && propertyName != null)
            group = (PropertyGroup)_nameGroups.get(propertyName);
        if(group == null && propertyType != null)
            group = (PropertyGroup)_classGroups.get(propertyType);

        if(group == null)
            group = _GENERAL_CATEGORY;

        return group;
        }

    // documentation inherited from oracle.bali.inspector.beans.BeansGroupProvider
    public PropertyGroup[] getGroups()
        {
        int count = _groups.size();
        PropertyGroup[] groups = new PropertyGroup[count];
        // An empty list yields a zero-length array, never null.
        if(count != 0)
            {
            _groups.copyInto(groups);
            }

        return groups;
        }

    // documentation inherited from oracle.bali.inspector.beans.BeansGroupProvider
    public final void registerProperty(Class type, PropertyGroup group)
        {
        registerProperty(null, type, group);
        }

    // documentation inherited from oracle.bali.inspector.beans.BeansGroupProvider
    // if group is not already in list of groups, it is added.
    public void registerProperty(String      propertyName,
                                 Class       propertyType,
                                 PropertyGroup group)
        {
        // The group is listed even when both name and type are null, although no table then
        // records the registration.
        if(_groups.indexOf(group) == -1)
            addGroup(group);

        if(propertyName != null && propertyType != null)
            {
            String key = _getKey(propertyName, propertyType);
            // A later registration for the same key replaces the earlier group.
            _bothGroups.put(key, group);
            }
        else if(propertyName != null)
            {
            _nameGroups.put(propertyName, group);
            }
        else if(propertyType != null)
                {
                _classGroups.put(propertyType, group);
                }
        }

    // documentation inherited from oracle.bali.inspector.beans.BeansGroupProvider
    public final void registerProperty(String propertyName, PropertyGroup group)
        {
        registerProperty(propertyName, null, group);
        }

    // documentation inherited from oracle.bali.inspector.beans.BeansGroupProvider
    public void removeGroup(PropertyGroup group)
        {
        int index = _groups.indexOf(group);
        // Registrations that point to the removed group stay, so getGroup can still return a group
        // that getGroups no longer lists.
        if(index != -1)
            _groups.removeElementAt(index);
        }

    // documentation inherited from oracle.bali.inspector.beans.BeansGroupProvider
    public void unregisterProperty(String propertyName, Class propertyType)
        {
        // Removal must use the same name/type combination as the registration; removing by name
        // alone leaves an entry made for a name and type together.
        if(propertyName != null && propertyType != null)
            {
            String key = _getKey(propertyName, propertyType);
            _bothGroups.remove(key);
            }
        else if(propertyName != null)
            {
            _nameGroups.remove(propertyName);
            }
        else if(propertyType != null)
                {
                _classGroups.remove(propertyType);
                }
        }

    // the resource bundle for this package
    private static final String _RESOURCE_BUNDLE =
        "oracle.bali.inspector.resource.InspectorBundle";
    /**
     * Static, so every provider shares the same General and Visual group instances.
     */
    private static final PropertyGroup _GENERAL_CATEGORY =
        new ResourceBundlePropertyGroup(_RESOURCE_BUNDLE, "GENERAL");
    private static final PropertyGroup _VISUAL_CATEGORY =
        new ResourceBundlePropertyGroup(_RESOURCE_BUNDLE, "VISUAL");

    private Hashtable _nameGroups;
    private Hashtable _classGroups;
    private Hashtable _bothGroups;
    /**
     * Initialized at its declaration, which runs before the constructor body, so the addGroup
     * calls in the constructor find the list already created.
     */
    private Vector    _groups = new Vector(3);
    }
