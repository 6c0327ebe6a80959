package net.sf.dalrimex.exception;

/**
 * <p>Description:</p>
 *   本系统配置异常，通过重载来做和BaseRuntimeException一样的事
 *
 */
public class ConfigureException extends BaseRuntimeException {

	/**
	 * Unchecked configuration exception. Every constructor forwards unchanged to
	 * BaseRuntimeException, so message text, {} filling and code lookup follow that class.
	 */
	private static final long serialVersionUID = 1056400089134080659L;
	/**
	 * Default Constructor,you should set a errorCode 
	 * to get error message in Resource File for it,
	 * otherwise,it just returns the message same as
	 * super class does.  
	 * @see #setErrorCode(int)
	 * @see #getMessage()
	 */
	public ConfigureException() {
		super();

	}

	/**
	 * @param message
	 */
	public ConfigureException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param arg
	 */
	public ConfigureException(String message, Object arg) {
		super(message, arg);
	}

	/**
	 * @param message
	 */
	public ConfigureException(String message, Object arg1, Object arg2) {
		super(message, arg1, arg2);
	}

	/**
	 * @param message
	 */
	public ConfigureException(String message, Object[] args) {
		super(message, args);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public ConfigureException(String message, Throwable cause) {
		// The cause's class name and message are appended to getMessage.
		super(message, cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public ConfigureException(String message, Throwable cause, Object arg) {
		super(message, cause, arg);
	}
	
	/**
	 * @param message
	 * @param cause
	 */
	public ConfigureException(String message, Throwable cause,
			Object arg1, Object arg2) {
		super(message, cause, arg1, arg2);
	}
		
	
	/**
	 * @param message
	 * @param cause
	 */
	public ConfigureException(String message, Throwable cause, Object[] args) {
		super(message, cause, args);
	}

	/**
	 * @param cause
	 */
	public ConfigureException(Throwable cause) {
		super(cause);
	}

	/**
	 * A code is resolved against the error resource bundle only when it is positive. The args fill
	 * the {} placeholders in the bundle text, with a null arg becoming empty text.
	 */
	public ConfigureException(int errorCode){
		super(errorCode);
	}
	
	public ConfigureException(int errorCode, Object arg){
		super(errorCode, arg);
	}
	
	public ConfigureException(int errorCode, Object arg1, Object arg2){
		super(errorCode, arg1, arg2);
	}
	
	public ConfigureException(int errorCode, Object[] args){
		super(errorCode, args);
	}
	
	public ConfigureException(int errorCode, Throwable cause){
		super(errorCode, cause);
	}
	
	public ConfigureException(int errorCode, Throwable cause, Object arg){
		super(errorCode, cause, arg);
	}
	
	public ConfigureException(int errorCode, Throwable cause, Object[] args){
		super(errorCode, cause, args);
	}

}
