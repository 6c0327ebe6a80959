package net.sf.dalrimex.exception;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import net.sf.dalrimex.context.Context;
import net.sf.dalrimex.context.DefaultContext;
import net.sf.dalrimex.context.InitializerServlet;

/**
 * This is the base class for all Exception.
 */
public class BaseException extends java.lang.Exception {

	/**
	 * The cause field shadows Throwable's own, so getCause, getMessage and printStackTrace all
	 * read it. An errorCode of 0 means no code.
	 */
	private static final long serialVersionUID = 6529179117096041121L;
	private String forward = null;
	private String origin= null;
	private String additional = null;
	private int errorCode = 0;
	private Throwable cause = null;
	protected Object[] msgArgs;
	
	/**
	 * Default Constructor,you should set a errorCode 
	 * to get error message in Resource File for it,
	 * otherwise,it just returns the message same as
	 * super class does.  
	 * @see #setErrorCode(int)
	 * @see #getMessage()
	 */
	public BaseException() {
		super();

	}

	/**
	 * @param message
	 */
	public BaseException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param arg
	 */
	public BaseException(String message, Object arg) {
		this(message, new Object[]{arg});
	}

	/**
	 * @param message
	 */
	public BaseException(String message, Object arg1, Object arg2) {
		this(message, new Object[]{arg1, arg2});
	}

	/**
	 * @param message
	 */
	public BaseException(String message, Object[] args) {
		super(formatMessage(message, args));
	}

	/**
	 * @param message
	 * @param cause
	 */
	public BaseException(String message, Throwable cause) {
		super(message, cause);
		this.cause = cause;
	}

	/**
	 * @param message
	 * @param cause
	 */
	public BaseException(String message, Throwable cause, Object arg) {
		this(message, cause, new Object[]{arg});
	}
	
	/**
	 * @param message
	 * @param cause
	 */
	public BaseException(String message, Throwable cause,
			Object arg1, Object arg2) {
		this(message, cause, new Object[]{arg1, arg2});
	}
		
	
	/**
	 * @param message
	 * @param cause
	 */
	public BaseException(String message, Throwable cause, Object[] args) {
		super(formatMessage(message, args), cause);
		this.cause = cause;
	}

	/**
	 * @param cause
	 */
	public BaseException(Throwable cause) {
		super(cause);
		this.cause = cause;
	}

	public BaseException(int errorCode){
		this(errorCode, (Throwable)null, (Object[])null);
	}
	
	public BaseException(int errorCode, Object arg){
		this(errorCode, new Object[]{arg});
	}
	
	public BaseException(int errorCode, Object arg1, Object arg2){
		this(errorCode, new Object[]{arg1, arg2});
	}
	
	public BaseException(int errorCode, Object[] args){
		this(errorCode, (Throwable)null, args);
	}
	
	public BaseException(int errorCode, Throwable cause){
		this(errorCode, cause, (Object[])null);
	}
	
	public BaseException(int errorCode, Throwable cause, Object arg){
		this(errorCode, cause, new Object[]{arg});
	}
	
	public BaseException(int errorCode, Throwable cause, Object[] args){
		// Throwable(cause) sets the detail message to cause.toString(), or to null when cause is
		// null. That is what getMessage falls back to when the bundle has no entry.
		super(cause);
		this.errorCode = errorCode;
		// With null args, msgArgs stays null and any {} in the bundle text is left as is.
		if(args != null)
			this.msgArgs = args;
		this.cause = cause;
		
	}
	
	/**
	 * @see java.lang.Throwable#getCause()
	 */
	public Throwable getCause() {
		// Guards against a cause that refers to this exception itself.
		return cause == this ? null : cause;
	}
	
	/**
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage() {
		// A bundle message for the error code always wins over the constructor message.
		String msg = getResourceMessage(errorCode);
		if(null != msg)
			return msg;
		// A foreign cause has its message appended after "Cause by:". A BaseException or
		// BaseRuntimeException cause is not appended.
		if(cause == null || cause instanceof BaseRuntimeException
				|| cause instanceof BaseException){
			return super.getMessage();
		}else{
			return new StringBuffer().append(super.getMessage())
					.append("  \r\n Cause by:\r\n")
					.append(cause.getMessage()).toString();
		}
	}

	/**
	 * @see java.lang.Throwable#printStackTrace(java.io.PrintStream)
	 */
	public void printStackTrace(PrintStream ps) {
		// A foreign cause's trace is printed in place of this exception's own frames; only this
		// exception's toString line precedes it.
		if(cause == null  || cause instanceof BaseRuntimeException
				|| cause instanceof BaseException){
			super.printStackTrace(ps);
		}else{
			ps.println(this);
			cause.printStackTrace(ps);
		}
		
	}

	/**
	 * @see java.lang.Throwable#printStackTrace(java.io.PrintWriter)
	 */
	public void printStackTrace(PrintWriter pw) {
		if(cause == null  || cause instanceof BaseRuntimeException
				|| cause instanceof BaseException){
			super.printStackTrace(pw);
		}else{
			pw.println(this);
			cause.printStackTrace(pw);
		}
		
	}
	
	protected String getResourceMessage(int errorCode){
		if(errorCode == 0)
			return null;
		// Outside the servlet, with no context bean yet, a fresh DefaultContext supplies the
		// bundle name.
		Context init = InitializerServlet.getContextBean();
		if(null == init){
			init = new DefaultContext();
		}
		
		String bundle = init.getString("errorResourceBundle");
		if(bundle != null && !"".equals(bundle)){
			ResourceBundle rb = ResourceBundle.getBundle(bundle, Locale.getDefault());
			// A code with no key in the bundle gives null, so the constructor message is used.
			String msg = rb.containsKey(String.valueOf(errorCode)) ? rb.getString(String.valueOf(errorCode)) : null;
			String arg;
			if(null != msg && !"".equals(msg)){
				if(null != msgArgs){
					for(int i=0; i < msgArgs.length; i++){
						// A null argument becomes empty text here, whereas formatMessage writes
						// "null".
						arg = (msgArgs[i] == null)?"":msgArgs[i].toString();
						msg = msg.replaceFirst("\\{\\}", Matcher.quoteReplacement(arg));
					}
				}
				return msg;	
			}
		}
		return null;
	}
	
	/**
	 * Replaces each {} in turn with the next argument. Extra arguments are ignored and extra
	 * placeholders stay. args must not be null. For example, ("a {} b {}", {1, null}) gives "a 1 b
	 * null".
	 */
	public static final String formatMessage(String message, Object[] args){
		String rlt = message;
		for(int i=0; i < args.length; i++){
			rlt = rlt.replaceFirst("\\{\\}", Matcher.quoteReplacement("" + args[i]));
		}
		return rlt;
	}

	/**
	 * @return Returns the additional description.
	 */
	public String getAdditional() {
		return additional;
	}
	
	/**
	 * Set the description for the forwarding Page.
	 * 
	 * @param additional
	 */
	public void setAdditional(String additional) {
		this.additional = additional;
	}
	
	/**
	 * @return Returns the forward.
	 */
	public String getForward() {
		return forward;
	}
	
	/**
	 * Set the forwarding Page, which can be an absolute URL or relative.
	 * 
	 * @param forward The forwarding URL.
	 */
	public void setForward(String forward) {
		this.forward = forward;
	}

	/**
	 * @return the origin
	 */
	public String getOrigin() {
		return origin;
	}

	/**
	 * @param origin the origin to set
	 */
	public void setOrigin(String origin) {
		this.origin = origin;
	}

	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	

}
