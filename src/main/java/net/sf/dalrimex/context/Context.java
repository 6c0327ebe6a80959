package net.sf.dalrimex.context;

import java.util.Map;

import net.sf.dalrimex.context.initializer.InitializerManager;

/**<p>
 * Context that contains some system information.
 * 
 * You can inject any objects to this Context, and got its.
 * For example:
 * <pre>
 *   <jlue>
 *       :
 *       :
 *       <context-bean>(You implements Context interface.)</context-bean>
 *   </jlue>
 * </pre>
 * </p>
 * 
 */
public interface Context
{
    /**
     * The one-argument lookups take no caller default. AbstractContext returns null for a missing
     * string.
     */
    public String getString(String prop);

    public String getString(String key, String defaults);

    public int getInteger(String key);

    public int getInteger(String key, int defaults);

    public boolean getBoolean(String key);

    public boolean getBoolean(String key, boolean defaults);

    public double getDouble(String key);

    public double getDouble(String key, double defaults);

    public long getLong(String key);

    public long getLong(String key, long defaults);

    public float getFloat(String key);

    public float getFloat(String key, float defaults);

    /**
     * InitializerServlet passes the parsed configuration file here, and the typed getters read
     * from it.
     */
    public void setProperties(Map props);
    
    public Map getProperties();

    /**
     * Sets an attribute in the context.
     * 
     * @param key key
     * @param value value
     */
    public Context setAttribute(Object key, Object value);

    /**
     * Gets an attribute in the context.
     * 
     * @param key key
     * @return Object object
     */
    public Object getAttribute(Object key);

    /**
     * Attributes are free-form objects keyed by any object, kept apart from the string properties.
     */
    public Map getAttributes();

    /**
     * Set by InitializerServlet only after every initializer has loaded. destroy reads it back to
     * unload them.
     */
    public InitializerManager getInitializerManager();

    public void setInitializerManager(InitializerManager manager);
}
