package net.sf.dalrimex.exception;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import net.sf.dalrimex.context.Context;
import net.sf.dalrimex.context.InitializerServlet;

/**
 * Unchecked counterpart of BaseException, with the same constructors and placeholder rules. Here
 * too, cause is kept in its own field.
 */
public class BaseRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 2452987783898240957L;
	private Throwable cause = null;
	private int errorCode = 0;
	protected Object[] msgArgs;

	/**
	 * Default Constructor,you should set a errorCode 
	 * to get error message in Resource File for it,
	 * otherwise,it just returns the message same as
	 * super class does.  
	 * @see #setErrorCode(int)
	 * @see #getMessage()
	 */
	public BaseRuntimeException() {
		super();

	}

	/**
	 * @param message
	 */
	public BaseRuntimeException(String message) {
		super(message);
	}
	
	/**
	 * @param message
	 * @param arg
	 */
	public BaseRuntimeException(String message, Object arg) {
		this(message, new Object[]{arg});
	}
	
	/**
	 * @param message
	 * @param arg1
	 * @param arg2
	 */
	public BaseRuntimeException(String message, Object arg1, Object arg2) {
		this(message, new Object[]{arg1, arg2});
	}
	
	/**
	 * @param message
	 * @param args
	 */
	public BaseRuntimeException(String message, Object[] args) {
		super(formatMessage(message, args));
		
	}
	/**
	 * @param message
	 * @param cause
	 */
	public BaseRuntimeException(String message, Throwable cause) {
		super(message, cause);
		this.cause = cause;
	}
	/**
	 * @param message
	 * @param cause
	 * @param arg
	 */
	public BaseRuntimeException(String message, Throwable cause, Object arg) {
		this(message, cause, new Object[]{arg});
	}
	/**
	 * @param message
	 * @param cause
	 * @param arg1
	 * @param arg2
	 */
	public BaseRuntimeException(String message, Throwable cause, Object arg1,
			Object arg2) {
		this(message, cause, new Object[]{arg1, arg2});
	}
	/**
	 * @param message
	 * @param cause
	 * @param args
	 */
	public BaseRuntimeException(String message, Throwable cause, Object[] args) {
		super(formatMessage(message, args), cause);
		this.cause = cause;
	}
	/**
	 * @param cause
	 */
	public BaseRuntimeException(Throwable cause) {
		super(cause);
		this.cause = cause;
	}
	/**
	 * @param errorCode
	 */
	public BaseRuntimeException(int errorCode) {
		this(errorCode, (Throwable)null, (Object[])null);
	}
	
	/**
	 * @param errorCode
	 * @param arg
	 */
	public BaseRuntimeException(int errorCode, Object arg) {
		this(errorCode, new Object[]{arg});
	}
	
	/**
	 * @param errorCode
	 * @param arg1
	 * @param arg2
	 */
	public BaseRuntimeException(int errorCode, Object arg1, Object arg2) {
		this(errorCode, new Object[]{arg1, arg2});
	}
	
	/**
	 * @param errorCode
	 * @param args
	 */
	public BaseRuntimeException(int errorCode, Object[] args) {
		this(errorCode, (Throwable)null, args);
	}
	/**
	 * @param errorCode
	 * @param cause
	 */
	public BaseRuntimeException(int errorCode, Throwable cause) {
		this(errorCode, cause, (Object[])null);
	}
	/**
	 * @param errorCode
	 * @param cause
	 * @param arg
	 */
	public BaseRuntimeException(int errorCode, Throwable cause, Object arg) {
		this(errorCode, cause, new Object[]{arg});
	}
	/**
	 * @param errorCode
	 * @param cause
	 * @param args
	 */
	public BaseRuntimeException(int errorCode, Throwable cause, Object[] args) {
		super(cause);
		this.errorCode = errorCode;
		if(args != null)
			this.msgArgs = args;
		this.cause = cause;
	}
	
	public Throwable getCause() {
		return cause == this ? null : cause;
	}

	/**
	 * @see java.lang.Throwable#getMessage()
	 */
	public String getMessage() {
		// Only positive codes are looked up, so zero and negative codes use the constructor
		// message.
		if(errorCode > 0){
			String msg = getResourceMessage(errorCode);
			if(null != msg)
				return msg;
		}
		// Unlike BaseException, any cause other than itself is appended, together with its class
		// name. For example: "failed\r\n origin  is:\r\n java.io.IOException:disk full".
		if(cause == null || cause == this){
			return super.getMessage();
		}else{
			return new StringBuffer()
				.append(super.getMessage())
				.append("\r\n origin  is:\r\n ")
				.append(cause.getClass().getName())
				.append(":")
				.append(cause.getMessage())
				.toString();
		}
	}

	/**
	 * @see java.lang.Throwable#printStackTrace(java.io.PrintStream)
	 */
	public void printStackTrace(PrintStream ps) {
		// A cause other than itself has its trace printed in place of this exception's own frames.
		if(cause == null || cause == this){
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
		if(cause == null || cause == this){
			super.printStackTrace(pw);
		}else{
			pw.println(this);
			cause.printStackTrace(pw);
		}
	}
	
	protected String getResourceMessage(int errorCode) {
		// Unlike BaseException, there is no DefaultContext fallback; the servlet's context bean is
		// used directly.
		Context init = InitializerServlet.getContextBean();
		String bundle = init.getString("errorResourceBundle");
		if (bundle != null && !"".equals(bundle)) {
			ResourceBundle rb = ResourceBundle.getBundle(bundle, Locale
					.getDefault());
			// A code with no key in the bundle gives null, so the constructor message is used.
			String msg = rb.containsKey(String.valueOf(errorCode)) ? rb.getString(String.valueOf(errorCode)) : null;
			String arg;
			if (null != msg && !"".equals(msg)) {
				if (null != msgArgs) {
					for (int i = 0; i < msgArgs.length; i++) {
						arg = (msgArgs[i] == null) ? "" : msgArgs[i].toString();
						msg = msg.replaceFirst("\\{\\}", Matcher.quoteReplacement(arg));
					}
				}
				return msg;
			}
		}
		return null;
	}
	
	/**
	 * Same rules as BaseException.formatMessage: each {} takes the next argument in order, and
	 * null prints as "null". args must not be null.
	 */
	public static final String formatMessage(String message, Object[] args){
		String rlt = message;
		for(int i=0; i < args.length; i++){
			rlt = rlt.replaceFirst("\\{\\}", Matcher.quoteReplacement("" + args[i]));
		}
		return rlt;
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
