package net.sf.dalrimex.exception;

/**
 * Checked exception for refused access. Every constructor passes its arguments unchanged to
 * BaseException, so message formatting and error-code lookup follow that class.
 */
public class AccessException extends BaseException {

	private static final long serialVersionUID = 8825916664738844092L;

	public AccessException() {
		super();

	}

	/**
	 * @param errorCode
	 * @param arg
	 */
	public AccessException(int errorCode, Object arg) {
		// With an error code, the text comes from the error resource bundle when getMessage runs,
		// and the args fill its {} placeholders in order.
		super(errorCode, arg);

	}

	/**
	 * @param errorCode
	 * @param arg1
	 * @param arg2
	 */
	public AccessException(int errorCode, Object arg1, Object arg2) {
		super(errorCode, arg1, arg2);

	}

	/**
	 * @param errorCode
	 * @param args
	 */
	public AccessException(int errorCode, Object[] args) {
		super(errorCode, args);

	}

	/**
	 * @param errorCode
	 * @param cause
	 * @param arg
	 */
	public AccessException(int errorCode, Throwable cause, Object arg) {
		super(errorCode, cause, arg);

	}

	/**
	 * @param errorCode
	 * @param cause
	 * @param args
	 */
	public AccessException(int errorCode, Throwable cause, Object[] args) {
		super(errorCode, cause, args);

	}

	/**
	 * @param errorCode
	 * @param cause
	 */
	public AccessException(int errorCode, Throwable cause) {
		super(errorCode, cause);

	}

	/**
	 * @param errorCode
	 */
	public AccessException(int errorCode) {
		super(errorCode);

	}

	/**
	 * @param message
	 * @param arg1
	 * @param arg2
	 */
	public AccessException(String message, Object arg1, Object arg2) {
		// With a message, the {} placeholders are filled at construction. For example, ("no {} for
		// {}", "read", 7) gives "no read for 7".
		super(message, arg1, arg2);

	}

	/**
	 * @param message
	 * @param arg
	 */
	public AccessException(String message, Object arg) {
		super(message, arg);

	}

	/**
	 * @param message
	 * @param args
	 */
	public AccessException(String message, Object[] args) {
		super(message, args);

	}

	/**
	 * @param message
	 * @param cause
	 * @param arg1
	 * @param arg2
	 */
	public AccessException(String message, Throwable cause, Object arg1,
			Object arg2) {
		super(message, cause, arg1, arg2);

	}

	/**
	 * @param message
	 * @param cause
	 * @param arg
	 */
	public AccessException(String message, Throwable cause, Object arg) {
		super(message, cause, arg);

	}

	/**
	 * @param message
	 * @param cause
	 * @param args
	 */
	public AccessException(String message, Throwable cause, Object[] args) {
		super(message, cause, args);

	}

	/**
	 * @param message
	 * @param cause
	 */
	public AccessException(String message, Throwable cause) {
		super(message, cause);

	}

	/**
	 * @param message
	 */
	public AccessException(String message) {
		super(message);

	}

	/**
	 * @param cause
	 */
	public AccessException(Throwable cause) {
		super(cause);

	}

	
}
