/*
 * Starts Spring's web application context when loaded and closes it when unloaded, keeping the
 * ContextLoader between the two calls.
 */
package net.sf.dalrimex.context;

import javax.servlet.ServletConfig;

import net.sf.dalrimex.context.initializer.AbstractInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.ContextLoader;

/**
 * <p>
 * Initializer that starts and closes the Spring web application context.
 * </p>
 * 
 */
public class SpringInitializer extends AbstractInitializer
{
    protected Logger logger = LoggerFactory.getLogger(this.getClass());
    
    /**
     * Set by load and used by unload, so unload before any load has no loader to close with.
     */
    private ContextLoader contextLoader;
    
    public void load(ServletConfig config, Context context) throws Exception
    {
        contextLoader = new ContextLoader();
        contextLoader.initWebApplicationContext(config.getServletContext());
        
        logger.info("Loaded spring context.");
    }

    public void reload(ServletConfig config, Context context) throws Exception
    {
        // Closes first, then builds a new ContextLoader and context.
        unload(config, context);
        load(config, context);
        
        logger.info("Reloaded spring context.");
    }

    public void unload(ServletConfig config, Context context) throws Exception
    {
        contextLoader.closeWebApplicationContext(config.getServletContext());
    }
}
