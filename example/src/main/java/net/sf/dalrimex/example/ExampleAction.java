/*
 * Struts dispatch actions for the example application that answer with plain text instead of
 * forwarding. Each method writes its reply through write and returns null, so Struts renders no
 * view. login authenticates the request's user and password against the JAAS entry "jlue" and
 * keeps the resulting principal in the HTTP session for later requests. list pages a fixed set of
 * items using paging read from the request, and create and delete only confirm. Because the class
 * extends BaseAction, each dispatched method runs through the configured advices.
 */
package net.sf.dalrimex.example;

import java.io.PrintWriter;
import java.util.Iterator;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.dalrimex.context.Paginater;
import net.sf.dalrimex.context.Pagination;
import net.sf.dalrimex.security.UmAndPdCallbackHandler;
import net.sf.dalrimex.security.User;
import net.sf.dalrimex.security.UserPrincipal;
import net.sf.dalrimex.struts.BaseAction;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The example's actions; each writes plain text.
 */
public class ExampleAction extends BaseAction
{
    /**
     * Total number of items list pretends to have; it sets the pagination's item count and also
     * caps the loop.
     */
    private static final int ITEM_COUNT = 25;

    /**
     * Logs in under the jlue entry and keeps the user in the session for SecurityAdvice.
     */
    public ActionForward login(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // The raw request parameters go to the callback handler unchanged, so a missing parameter
        // reaches the login module as null.
        LoginContext lc = new LoginContext("jlue", new UmAndPdCallbackHandler(
                request.getParameter("user"), request.getParameter("password")));
        try
        {
            lc.login();
        }
        catch (LoginException e)
        {
            // A failed login answers 401 with the exception's message and returns before the
            // session is touched, so an earlier session user is not replaced.
            response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
            write(response, "Login failed: " + e.getMessage());
            return null;
        }
        // Takes the first UserPrincipal of the authenticated subject; if the login module added
        // none, next throws NoSuchElementException.
        Iterator iter = lc.getSubject().getPrincipals(UserPrincipal.class).iterator();
        UserPrincipal user = (UserPrincipal) iter.next();
        request.getSession().setAttribute(User.USER_PRINCIPAL, user);
        write(response, "Logged in as " + user.getName() + ".");
        return null;
    }

    /**
     * Shows one page of a fixed list of items.
     */
    public ActionForward list(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // The pagination is built from the request, and the item count is set afterwards, before
        // the page count and first result are read below.
        Pagination page = new Paginater().paginate(request);
        page.setItemCount(ITEM_COUNT);
        StringBuffer sb = new StringBuffer();
        sb.append("Page " + page.getCurrentPage() + " of " + page.getPageCount()
                + ", page size " + page.getPageSize() + ", first result " + page.getFirstResult() + ":\n");
        // The loop stops at the earlier of the page's end and the list's end, so the last page can
        // be short; e.g. first result 20 and page size 10 prints items 21 to 25.
        for (int i = page.getFirstResult(); i < ITEM_COUNT && i < page.getFirstResult() + page.getPageSize(); i++)
        {
            // Items are shown numbered from 1 while i counts from 0.
            sb.append("item " + (i + 1) + "\n");
        }
        write(response, sb.toString());
        return null;
    }

    public ActionForward create(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        write(response, "Created.");
        return null;
    }

    public ActionForward delete(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        write(response, "Deleted.");
        return null;
    }

    /**
     * The content type is set before getWriter so the writer uses UTF-8; flushing commits the
     * response, after which status and headers can no longer change.
     */
    private void write(HttpServletResponse response, String text) throws Exception
    {
        response.setContentType("text/plain;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println(text);
        out.flush();
    }
}
