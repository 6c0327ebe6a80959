/*
 * Passes pagination settings from a service to its DAOs. The intercepted call runs first and its
 * result is returned unchanged. Only when the method is named initPagination does the interceptor
 * then ask the target, as a Service, for the names of its DAO properties. It fetches each DAO
 * through its getter and hands the call's first argument, a Pagination, to that DAO's
 * initPagination. A missing name list, a missing getter or a value that is not a Dao stops the
 * loop with ConfigureException, so DAOs after the bad name are not updated.
 */
package net.sf.dalrimex.context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.sf.dalrimex.exception.ConfigureException;
import net.sf.dalrimex.persistence.Dao;
import net.sf.dalrimex.service.Service;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * After a call of <code>initPagination</code> on the proxied service, passes
 * the pagination to each DAO named by the service's
 * <code>paginateObjectNames</code>.
 * </p>
 * 
 */
public class PaginateInterceptor implements MethodInterceptor
{
    protected Logger logger = LoggerFactory.getLogger(this.getClass());
    
    public Object invoke(MethodInvocation invocation) throws Throwable
    {
        Object result = null;
        try
        {
            Method method = invocation.getMethod();
            
            // before 
            result = invocation.proceed();
            
            // after
            if(method.getName().equals("initPagination"))
            {
            	// Looked up on the Service interface, so the target must implement Service for the
            	// invoke to succeed.
            	Method m = Service.class.getMethod("getPaginateObjectNames", null);
                String[] paginateObjectNames = (String[])m.invoke(invocation.getThis(), null);
                // A target that returns null for the names is treated as unconfigured.
                if(null == paginateObjectNames)
                {
                    throw new ConfigureException("The bean by PaginateInterceptor proxy has not property \"paginateObjectNames\".");    
                }
                
                // Every DAO receives the same Pagination object, so they share its state.
                for (int i = 0; i < paginateObjectNames.length; i++)
                {
                    String firstChar = String.valueOf(paginateObjectNames[i].charAt(0));
                    // Derives the getter name: for "userDao" the first char u becomes "getU",
                    // giving "getUserDao".
                    String methodName = paginateObjectNames[i].replaceFirst(firstChar, "get" + firstChar.toUpperCase());
                    Object daoObj = null;
                    try
                    {
                        Method methodGetDaoObj = invocation.getThis().getClass().getMethod(methodName, null);
                        daoObj = methodGetDaoObj.invoke(invocation.getThis(), null);
                    }
                    catch (NoSuchMethodException nme)
                    {
                        StringBuffer bmsg = new StringBuffer();
                        bmsg.append("System configuration errors:");
                        bmsg.append("Method ");
                        bmsg.append(invocation.getThis().getClass().getName());
                        bmsg.append("#");
                        bmsg.append(methodName);
                        bmsg.append(" does not exist, or ");
                        bmsg.append(paginateObjectNames[i]);
                        bmsg.append(" no getter and setter motheds. ");
                        
                        logger.error(bmsg.toString(), nme);
                        throw new ConfigureException(bmsg.toString(), nme);
                    }
                    
                    // A getter that returns null also fails this check.
                    if(!(daoObj instanceof Dao))
                    {
                        StringBuffer bmsg = new StringBuffer();
                        bmsg.append("System configuration errors: ");
                        bmsg.append("The ");
                        bmsg.append(paginateObjectNames[i]);
                        bmsg.append(" of ");
                        bmsg.append(invocation.getThis().getClass().getName());
                        bmsg.append(" don't implement DAO interface.");
                        
                        logger.error(bmsg.toString());
                        throw new ConfigureException(bmsg.toString());
                    }
                
                    ((Dao)daoObj).initPagination((Pagination)invocation.getArguments()[0]);
                
                }
            }
            
            return result;
        }
        catch (InvocationTargetException ite)
        {
            // Reached when getPaginateObjectNames or a DAO getter throws. The exception thrown
            // inside that method, not the reflection wrapper, is logged and carried into
            // ConfigureException.
            String msg = "Pagination error handling:" + ite.getTargetException().getMessage();
            logger.error(msg, ite.getTargetException());
            
            throw new ConfigureException(msg, ite.getTargetException());
        }
    }
}
