/*
 * Unchecked exception that carries an optional numeric error code and message. Only the
 * two-argument constructor sets code and msg, so the others leave code at 0 and msg null in
 * toString.
 */
package com.dorletix.android.renlebex.pojo;

/**
 * 自定义异常
 */
public class DorletixException extends RuntimeException{

	private static final long serialVersionUID = 159494506973878571L;
	private int code;
	private String msg;

	public DorletixException() {
		super();
	}

	public int getErrorCode() {
		return code;
	}

	@Override
	public String toString() {
		return "{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				'}';
	}

	public DorletixException(String message) {
		super(message);
	}

	public DorletixException(int code, String msg) {
		super(msg);
		this.code = code;
		this.msg = msg;
	}
}
