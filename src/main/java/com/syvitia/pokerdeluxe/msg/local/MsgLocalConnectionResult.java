/*
 * Local message, type code 100, reporting a connection attempt's outcome code and an error text.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalConnectionResult extends MsgLocalBase{
	public static final short type = 100;
	public static final int CONNECT_RESULT_OK = 2;
	public static final int CONNECT_RESULT_FAILED = 1;

	private int result = 1;
	private String errorMessage = "";
	
	public MsgLocalConnectionResult(int r, String e) {
		super(type);
		result = r;
		errorMessage = e;
	}

	public boolean isConnectionOK()
	{
		return result == CONNECT_RESULT_OK;
	}
	
	public String getResultString() {
		String s;
		// Maps the code to its constant name; any value other than 1 or 2 yields "UNKNOWN", and
		// isConnectionOK is true only for 2.
		switch (result) {
			case CONNECT_RESULT_FAILED:
				s = "CONNECT_RESULT_FAILED";
				break;
			case CONNECT_RESULT_OK:
				s = "CONNECT_RESULT_OK";
				break;
			default:
				s = "UNKNOWN";
				break;
		}
		return s;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
