package net.sf.dalrimex.exception;

public class RefuseIpException extends BaseException {

	private static final long serialVersionUID = 3002752858678356047L;
	private String ip = null;

	/**
	 * @param errorCode
	 */
	public RefuseIpException(int errorCode) {
		super(errorCode);
	}

	/**
	 * @param errorCode
	 * @param arg
	 */
	public RefuseIpException(int errorCode, Object arg) {
		super(errorCode, arg);
	}

	/**
	 * @param errorCode
	 * @param arg1
	 * @param arg2
	 */
	public RefuseIpException(int errorCode, Object arg1, Object arg2) {
		super(errorCode, arg1, arg2);
	}

	/**
	 * @param errorCode
	 * @param args
	 */
	public RefuseIpException(int errorCode, Object[] args) {
		super(errorCode, args);
	}
	
	/**
	 * The refused address goes into the message at once and is kept for getIp. The error-code
	 * constructors leave ip null until setIp is called.
	 */
	public RefuseIpException(String ip) {
		super("IP Address: "+ip+" was not authorized to access the system.");
		this.ip = ip;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

}
