package oracle.bali.inspector.beans;

/**
 * Implementation class to identify a bean property uniquely. A BeansPropertyID
 * is uniquely identified by its property name, property type, and whether
 * or not it is indexed (e.g. an array property versus a non-array property).
 */
class BeansPropertyID
    {

    /**
     * The sentinel value used when this BeansPropertyID has not yet called
     * hashCode().
     */
    private static final int _NO_HASHCODE = -1;

    /**
     * Creates a BeansPropertyID for the child of a bean.
     */
    public BeansPropertyID(String  propertyName,
                           Class   propertyType,
                           boolean indexed)
        {
        // A null type is allowed only for indexed IDs; the name is always required.
        if(propertyName == null ||
           ((propertyType == null) && !indexed))
            throw new IllegalArgumentException();

        // The hash is computed lazily. A real hash of -1 matches the sentinel and is just
        // recomputed on each call, which gives the same result.
        _hashCode = _NO_HASHCODE;
        _propertyName = propertyName;
        _propertyType = propertyType;
        _isIndexed = indexed;
        }

    /**
     * Compares this BeansPropertyID with the specified object for equality.
     */
    public boolean equals(Object o)
        {
        if(o == this)
            {
            return true;
            }

        if(o instanceof BeansPropertyID)
            {
            BeansPropertyID propertyID = (BeansPropertyID)o;
            // Types are compared by Class identity and names by equals, matching the fields
            // hashCode mixes.
            return ((propertyID._isIndexed      == _isIndexed)     &&
                    (propertyID._propertyType   == _propertyType)  &&
                    (propertyID._propertyName.equals(_propertyName)));
            }

        return false;
        }

    /**
     * Gets the property's name.
     */
    public String getPropertyName()
        {
        return _propertyName;
        }

    /**
     * Overrides hashCode() to generate a hash code for this
     * BeansPropertyID, computed once and cached.
     */
    public int hashCode()
        {
        if(_hashCode == _NO_HASHCODE)
            {
            // Example: a name hash of 100 XOR a type hash of 6 gives 98, and the indexed flag adds
            // 1 to give 99. This keeps an indexed ID and a plain ID with the same name and type
            // apart.
            int hashCode = _propertyName.hashCode();

            if(_propertyType != null)
                hashCode ^= _propertyType.hashCode();

            if(_isIndexed)
                hashCode++;

            _hashCode = hashCode;
            }

        return _hashCode;
        }

    /**
     * Returns a string representation of the class. Intended for debugging only.
     */
    public String toString()
        {
        String ret = getClass().getName() + " [" +
                     "name=" + _propertyName + ", type=" + _propertyType;
        if(_isIndexed)
            ret += ", indexed";

        ret += "]";
        return ret;
        }

    private String   _propertyName;
    private Class    _propertyType;
    private boolean  _isIndexed;
    private transient int    _hashCode;
    }
