package com.syvitia.pokerdeluxe.msg;

/**
 * A chip gift request as the client keeps it: the net fields of NetRequestData plus whether it was
 * accepted and what it gave.
 */
public class MsgRequestData {
	public long requestID;
	public long sendID;
	public long acceptID;
	public int requestType;
	public int result;
	public long generatedChips;
	public boolean accept;
}
