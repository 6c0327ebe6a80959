/*
 * Boots the web application from one XML configuration file and tears it down again. init stores
 * the ServletConfig in a static field first, because getConfigFile reads it. It then runs
 * loadParams, which creates the shared Context and publishes it in the servlet context. Next comes
 * initialize, which loads each enabled initializer against that Context, and then the advice
 * loader, with each step opening the configuration file afresh. The Context and config are static,
 * so getContextBean and getConfig serve other classes after startup, and destroy unloads the
 * initializers and clears both the attribute and the static Context.
 */
package net.sf.dalrimex.context;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import net.sf.dalrimex.aop.context.LoadAdviserFromXml;
import net.sf.dalrimex.aop.support.ObjectFactory;
import net.sf.dalrimex.context.config.ParameterParser;
import net.sf.dalrimex.context.initializer.Initializer;
import net.sf.dalrimex.context.initializer.InitializerManager;
import net.sf.dalrimex.context.initializer.InitializerManagerFromConfig;
import net.sf.dalrimex.exception.ConfigureException;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Servlet initializer.
 * </p>
 * 
 */
public class InitializerServlet extends HttpServlet
{
    private static final long serialVersionUID = -5668972900454537753L;

    public static final String VERSION = "1.1.0";

    protected final static Logger LOGGER = LoggerFactory.getLogger(InitializerServlet.class);

    public static final String CONTEXT = "CONTEXT_BEAN";

    private static Context CONTEXTBEAN = null;

    private static ServletConfig sconfig;

    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        InitializerServlet.sconfig = config;
        long start = System.currentTimeMillis();
        System.out.println("\r\n Loading the  "
                + config.getServletContext().getServletContextName()
                + " system ......");
        // Prints a 70-character rule: position 0 takes the single space and the other 69 positions
        // take dashes.
        System.out.println(fill(" ", "-", 70, 0));
        System.out
                .println(" Jlue version " + InitializerServlet.VERSION);

        // The steps must run in this order, because initialize hands each initializer the Context
        // that loadParams created. Any failure is logged and rethrown unchecked, so the servlet
        // does not start.
        try
        {
            loadParams();

            initialize();

            initActionsInterceptors();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }
        System.out.println(fill(" ", "-", 70, 0));
        System.out.println(" The "
                + config.getServletContext().getServletContextName()
                + " system has been started.");
        System.out.println(" Startup in "
                + (System.currentTimeMillis() - start) + " ms  at "
                + new Date());

        System.out.println("\r\n\r\n");
    }

    public void destroy()
    {
        try
        {
            // When the Context or its manager is missing, this line throws and the outer catch
            // skips straight to clearing the attribute.
            InitializerManager manager = getContextBean().getInitializerManager();
            Iterator iterator = manager.getInitializers().iterator();
            while (iterator.hasNext())
            {
                Initializer init = (Initializer) iterator.next();
                try
                {
                    // A non-numeric onStartup, or a failing unload, is logged, and the later
                    // initializers are still unloaded.
                    int onStartup = Integer.parseInt(init.getDescriptor().getOnStartup());
                    // Same rule as initialize: only initializers whose onStartup is zero or more
                    // were loaded, so only those are unloaded.
                    if (onStartup < 0)
                    {
                        // not run
                        continue;
                    }

                    init.unload(getConfig(), getContextBean());
                    LOGGER.info("Unloaded Initializer for {}.", init.getName());
                }
                catch (Exception e)
                {
                    LOGGER.error("Unloading Initializer {} failed.", init.getName(), e);
                }
            }
        }
        catch (Exception e)
        {
            
        }
        // Runs whether or not unloading succeeded.
        getConfig().getServletContext().removeAttribute(CONTEXT);
        CONTEXTBEAN = null;
    }

    /**
     * Load parameters that system needed.
     * 
     * @throws Exception
     */
    protected void loadParams() throws Exception
    {
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Loadding parameters...");
        }

        ParameterParser initParser = new ParameterParser();
        Map params = initParser.parse(this.getServletContext()
                .getResourceAsStream(getConfigFile()));

        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Loadding parameters, result is {}.", params);
        }

        
        // The optional contextBean parameter names the Context class; an absent or empty value
        // selects DefaultContext.
        String beanName = (String) params.get("contextBean");

        if (null == beanName || "".equals(beanName))
        {
            beanName = DefaultContext.class.getName();
        }

        CONTEXTBEAN = (Context) ObjectFactory.getInstance(beanName);
        // The whole parameter map becomes the property source that getProp reads first.
        CONTEXTBEAN.setProperties(params);
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("Create context, id is {}, type is {}.", new Object[]{
                    String.valueOf(InitializerServlet.CONTEXTBEAN.hashCode()),
                    beanName});
        }

        try
        {
            // BeanUtils.populate copies each parameter whose name matches a writable property onto
            // the bean, so a custom Context class can take typed settings from the same file. A
            // failing setter is unwrapped into ConfigureException carrying that setter's own
            // message.
            BeanUtils.populate(CONTEXTBEAN, params);
        }
        catch (IllegalAccessException e)
        {
            throw new ConfigureException(
                    "Loaded system configuration errors:" + e.getMessage(), e);
        }
        catch (InvocationTargetException e)
        {
            throw new ConfigureException(
                    "Loaded system configuration errors:"
                            + e.getTargetException().getMessage(), e
                            .getTargetException());
        }

        // Stored under CONTEXT_BEAN so code that has only the servlet context can reach the same
        // object.
        this.getServletContext().setAttribute(CONTEXT, CONTEXTBEAN);

        LOGGER.info("Set context bean to servlet context, attribute name is {}.", CONTEXT);

        LOGGER.info("Loaded configuration of parameters. Parameters is {}.", CONTEXTBEAN.getProperties());
    }

    /**
     * Initialize the initializer registed in the descriptor file.
     * 
     * @see net.sf.dalrimex.context.initializer.Initializer
     * @see net.sf.dalrimex.context.initializer.InitializerManager
     * @throws Exception
     */
    private void initialize() throws Exception
    {
        LOGGER.info("Loading Initializers.");

        InitializerManager initManager = new InitializerManagerFromConfig(this
                .getServletContext().getResourceAsStream(getConfigFile()));
        Iterator iterator = initManager.getInitializers().iterator();

        while (iterator.hasNext())
        {
            Initializer init = (Initializer) iterator.next();
            // A non-numeric onStartup throws here and aborts startup, whereas destroy logs the
            // same case and goes on.
            int onStartup = Integer.parseInt(init.getDescriptor().getOnStartup());
            if (onStartup < 0)
            {     
                // not run
                continue; 
            }
            
            // Descriptor params are set as bean properties before load, so load can rely on them.
            BeanUtils.populate(init, init.getDescriptor().getParams());
            init.load(getConfig(), getContextBean());

            LOGGER.info("Loaded initializer is {}.", init.getName());
        }

        // Set only after every enabled initializer has loaded; a failure above leaves the Context
        // without a manager.
        getContextBean().setInitializerManager(initManager);
    }

    private void initActionsInterceptors() throws Exception
    {
        try
        {
            new LoadAdviserFromXml().load(this.getServletContext().getResourceAsStream(getConfigFile()));
        }
        catch (Exception exc)
        {
            // Logged here and rethrown, so init logs it a second time and fails.
            LOGGER.error("Loading ActionsInterceptor, cause: {}.", exc.getMessage(), exc);
            throw exc;
        }
    }

    /**
     * Gets the system context bean info.
     * 
     * @return Context context bean
     */
    public static Context getContextBean()
    {
        return CONTEXTBEAN;
    }

    /**
     * Gets system ServletConfig object.
     * 
     * @return ServletConfig config
     */
    public static ServletConfig getConfig()
    {
        return sconfig;
    }

    /**
     * Gets system configuration file url.
     * 
     * @return String file
     */
    protected String getConfigFile()
    {
        String ctxFile = getConfig().getInitParameter("JlueContext");
        // The JlueContext init parameter overrides the default /WEB-INF/jlue.xml.
        return ctxFile != null ? ctxFile : "/WEB-INF/jlue.xml";
    }

    /**
     * Builds count copies of filling, with source in place of the one at index position; a
     * position outside 0..count-1 yields only filling.
     */
    private String fill(String source, String filling, int count, int position)
    {
        StringBuffer bf = new StringBuffer();
        for (int i = 0; i < count; i++)
        {
            if (position == i)
            {
                bf.append(source);
            }
            else
            {
                bf.append(filling);
            }
        }

        return bf.toString();
    }
}
