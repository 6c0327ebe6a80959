package net.sf.dalrimex.example;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RequestProcessor;

/**
 * The roles of a mapping are the action ids that SecurityAdvice checks, not container roles, so
 * Struts' own role check is left out.
 */
public class ExampleRequestProcessor extends RequestProcessor
{
    protected boolean processRoles(HttpServletRequest request, HttpServletResponse response,
            ActionMapping mapping)
    {
        return true;
    }
}
