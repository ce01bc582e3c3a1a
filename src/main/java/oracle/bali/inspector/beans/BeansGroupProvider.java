package oracle.bali.inspector.beans;

import oracle.bali.inspector.PropertyGroup;

/**
 * Places the properties of a BeansModel into groups, by property name, by property type or by
 * both.
 *
 * @see DefaultBeansGroupProvider
 * @see BeansModel#setGroupProvider
 */
public interface BeansGroupProvider
    {
    /**
     * Adds a group to the known groups.
     */
    public void addGroup(PropertyGroup group);

    /**
     * Returns the group of the property with this name and type.
     */
    public PropertyGroup getGroup(String propertyName, Class propertyType);

    /**
     * Returns the known groups.
     */
    public PropertyGroup[] getGroups();

    /**
     * Places the properties of a type in a group.
     */
    public void registerProperty(Class type, PropertyGroup group);

    /**
     * Places the property of this name, this type, or both, in a group.
     */
    public void registerProperty(String      propertyName,
                                 Class       propertyType,
                                 PropertyGroup group);

    /**
     * Places the properties of this name in a group.
     */
    public void registerProperty(String propertyName, PropertyGroup group);

    /**
     * Removes a group from the known groups.
     */
    public void removeGroup(PropertyGroup group);

    /**
     * Removes the placement registered for this name, this type, or both.
     */
    public void unregisterProperty(String propertyName, Class propertyType);
    }
