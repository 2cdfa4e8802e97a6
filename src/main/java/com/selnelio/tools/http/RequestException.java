package com.selnelio.tools.http;

/**
 * Carries a numeric category code with the message; the category constants are spaced 1000 apart.
 */
public class RequestException extends Exception {
	
	/**网络问题 1000块*/
	public static final int NET_EXCEPTION = 1000;
	/**服务忙问题 2000块*/
	public static final int SERVICE_EXCEPTION = 2000;
	/**读写问题 3000块*/
	public static final int IO_EXCEPTION = 3000;
	/**超时问题 4000块*/
	public static final int TIMEOUT_EXCEPTION = 4000;
	/**秘钥问题 5000块*/
	public static final int SSH_EXCEPTION = 5000;
	/**编码问题 6000块*/
	public static final int ENCODING_EXCEPTION = 6000;
	/**链接问题 7000块*/
	public static final int URL_EXCEPTION = 7000;
	/**未准确分类的问题 8000块*/
	public static final int CODE_EXCEPTION = 8000;


	/**
	 * Category code given at construction; final, so it never changes afterwards.
	 */
	public final int code;
	
	public RequestException(int code, String message) {
		super(message);
		this.code = code;
	}
}
