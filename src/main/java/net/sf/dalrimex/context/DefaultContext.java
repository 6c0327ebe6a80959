package net.sf.dalrimex.context;

/**
 * <p>
 * Default implement of <code>Context</code>.
 * </p>
 * 
 * @see net.sf.dalrimex.context.Context
 * @see net.sf.dalrimex.context.AbstractContext
 * 
 */
public class DefaultContext extends AbstractContext
{
    
}
