/*
 * Holds configuration properties and free-form attributes, and turns property strings into typed
 * values. Every typed getter reads through getProp, which looks in the props map first and falls
 * back to a JVM system property, so a map entry shadows a system property with the same key. The
 * overloads that take a default return it only when both sources lack the key; otherwise they
 * parse the string found. Attributes live in a separate map and play no part in property lookup.
 */
package net.sf.dalrimex.context;

import java.util.HashMap;
import java.util.Map;

import net.sf.dalrimex.context.initializer.InitializerManager;

/**
 * <p>
 * Default implement of <code>Context</code>.
 * </p>
 * 
 * @see net.sf.dalrimex.context.Context
 * 
 */
public abstract class AbstractContext implements Context
{

    protected Map props = new HashMap();

    protected Map attributes = new HashMap();

    protected InitializerManager initsManager;
    
    public String getString(String prop)
    {
        return getProp(prop);
    }

    /**
     * getProp runs twice, once to test and once to return, so any non-null value is returned as
     * is.
     */
    public String getString(String key, String defaults)
    {
        if (null == getProp(key))
        {
            return defaults;
        }
        return getProp(key);
    }

    public boolean getBoolean(String key)
    {
        // Boolean.valueOf yields true only for the text "true" in any letter case, so "yes" or "1"
        // reads as false, and a missing key reads as false through the "false" default.
        return Boolean.valueOf(getString(key, "false")).booleanValue();
    }

    public boolean getBoolean(String key, boolean defaults)
    {
        if (null == getProp(key))
        {
            return defaults;
        }
        return getBoolean(key);
    }

    public int getInteger(String key)
    {
        // A missing key parses as 0; a non-numeric value such as "12a" throws
        // NumberFormatException, which the overload with a default does not catch.
        return Integer.valueOf(getString(key, "0")).intValue();
    }

    public int getInteger(String key, int defaults)
    {
        if (null == getProp(key))
        {
            return defaults;
        }
        return getInteger(key);
    }

    public float getFloat(String key, float defaults)
    {
        if (null == getProp(key))
        {
            return defaults;
        }
        return getFloat(key);
    }

    public float getFloat(String key)
    {
        return Float.valueOf(getString(key)).floatValue();
    }

    public long getLong(String key, long defaults)
    {
        if (null == getProp(key))
        {
            return defaults;
        }
        return getLong(key);
    }

    public long getLong(String key)
    {
        return Long.valueOf(getString(key)).longValue();
    }

    public double getDouble(String key)
    {
        return Double.valueOf(getString(key, "0")).doubleValue();
    }

    public double getDouble(String key, double defaults)
    {
        if (null == getProp(key))
        {
            return defaults;
        }

        return getDouble(key);
    }

    public Context setAttribute(Object key, Object value)
    {
        attributes.put(key, value);
        return this;
    }

    public Object getAttribute(Object key)
    {
        return attributes.get(key);
    }

    public Map getAttributes()
    {
        return attributes;
    }

    protected String getProp(String prop)
    {
        String val = null;
        if (null != props)
        {
            // The cast means a non-String value in the map throws ClassCastException.
            val = (String) props.get(prop);
        }
        if (null == val)
        {
            val = System.getProperty(prop);
        }
        return val;
    }

    public void setProperties(Map props)
    {
        this.props = props;
    }
    
    public Map getProperties()
    {
        return props;
    }

    public InitializerManager getInitializerManager()
    {
        return this.initsManager;
    }

    public void setInitializerManager(InitializerManager manager)
    {
        this.initsManager = manager;
    }
    
}
