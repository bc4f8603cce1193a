package com.braterix.i3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
* A Mixed in the LPC world maps to an Object in the Java world.  So,
* various packet fields will map to various types.  There are helper
* functions to make access easier, as appropriate for the context, like
* <code>asString()</code>, <code>asList()</code>, etc.
* 
* 
*/
public class LPCMixed {
    private final Object value;

    public LPCMixed(Object value) {
        while (true) {
            if (value instanceof LPCMixed)
                value = ((LPCMixed)value).value;
            else
                break;
        }
        this.value = value;
    }

    /**
    * Get the Object represented by this LPCMixed.
    * 
    * @return The Object represented by this LPCMixed.
    */
    public Object asObject() {
        return value;
    }

    /**
    * Converts this field to a String.  Strings are returned as they are,
    * the integer 0 gives null, and any other value is converted with
    * String.valueOf.
    * 
    * @return The String represented by this field, or null if the field is null or 0.
    */
    public String asString() {
        if (value == null)
            return null;
        if (value instanceof String)
            return (String)value;
        if (new Integer(0).equals(value))
            return null;
        return String.valueOf(value);
    }

    /**
    * Converts this field to an Integer, if it is an Integer.
    * 
    * @return The integer represented by this field, or null if not an Integer.
    */
    public Integer asInteger() {
        return asInteger(null);
    }

    /**
    * Converts this field to an Integer, if it is an Integer, or returns
    * the default value if it is not an Integer.  This is useful for
    * fields that can be either integers or strings (such as status).
    * 
    * @param def The Integer to return if this field is not an integer.
    * @return The integer represented by this field, or the default value.
    */
    public Integer asInteger(Integer def) {
        if (value instanceof Integer)
            return (Integer)value;
        else
            return def;
    }

    /**
    * Converts this field to a List.
    * 
    * @return The list represented by this field, or null if it cannot be converted to a list.
    */
    public List<LPCMixed> asList() {
        if (value instanceof List) {
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>)value;
            List<LPCMixed> ret = new ArrayList<LPCMixed>(list.size());
            for(Object o : list)
                ret.add((LPCMixed)o);
            return ret;
        }
        return null;
    }

    /**
    * Converts this field to a Map.
    * 
    * @param emptyIfNull Not used; an empty map is always returned if this field cannot be converted to a map.
    * @return The map represented by this field, or an empty map if it cannot be converted to a map.
    */
    public Map<LPCMixed, LPCMixed> asMap(boolean emptyIfNull) {
        Map<LPCMixed, LPCMixed> ret = asMap();
        if (ret != null)
            return ret;
        else
            return Collections.emptyMap();
    }

    /**
    * Converts this field to a Map.
    * 
    * @return The map represented by this field, or null if it cannot be converted to a map.
    */
    public Map<LPCMixed, LPCMixed> asMap() {
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> map = (Map<Object, Object>)value;
            Map<LPCMixed, LPCMixed> ret = new LinkedHashMap<LPCMixed, LPCMixed>(map.size());
            for(Iterator<Map.Entry<Object, Object>> iter = map.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<Object, Object> entry = iter.next();
                ret.put((LPCMixed)entry.getKey(), (LPCMixed)entry.getValue());
            }
            return ret;
        }
        return null;
    }

    /**
    * Get a string representation of this LPCMixed.
    * 
    * @return A string representation of this LPCMixed
    */    
    public String toString() {
        return this.asString();
    }
}
