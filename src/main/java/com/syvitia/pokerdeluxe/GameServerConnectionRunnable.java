/*
 * Runs one TCP connection to the game server as a small state machine on its own thread.
 * connectToServer stores the host, port and an optional first message and sets the connect
 * request. run then connects, sends that first message, and keeps reading framed messages and
 * passing each to MessageMgr until a read fails, the connection closes or shutdown is requested.
 * Failures are reported through MessageMgr as a MsgLocalConnectionResult with code 1. Other
 * threads may call sendMessage and shutdown while run is reading; state changes go through
 * synchronized methods and the volatile state field.
 */
package com.syvitia.pokerdeluxe;

import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.MsgBase;
import com.syvitia.pokerdeluxe.msg.RawDataInputStream;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalConnectionResult;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class GameServerConnectionRunnable implements Runnable {

	private Socket socket = null;
	private String strURL = null;
	private int nPort = 0;
	private MsgBase msgSend = null;
	/**
	 * Serialises writes so the bytes of two messages sent from different threads cannot interleave
	 * on the stream.
	 */
	private final Object sendLock = new Object();

	public enum ConnectionState {
		UNKNOWN, THREAD_STARTED, REQUEST_CONNECT_TO_SERVER, CONNECTING_TO_SERVER, CONNECT_TO_SERVER_FAILED, CONNECT_TO_SERVER_OK, REQUEST_SHUTDOWN_THREAD, THREAD_SHUTDOWNED,
	}

	/**
	 * Volatile so the run loop sees a shutdown request set by another thread without taking the
	 * lock.
	 */
	private volatile ConnectionState state = ConnectionState.UNKNOWN;
	private String errorMessage = "null";

	public GameServerConnectionRunnable() {

	}

	public boolean isConnected() {
		return (socket != null && socket.isConnected());
	}

	public void disconnect() {
		if (socket != null) {
			try {
				DebugUtil.debug("disconnect from server %s:%d OK", strURL, nPort);
				socket.close();
			} catch (Exception e) {
				DebugUtil.error(e.getMessage());
				errorMessage = e.getMessage();
				e.printStackTrace();
			}
			socket = null;
		}
	}

	public void connectToServer(String strURL, int nPort, MsgBase msg) {
		this.strURL = strURL;
		this.nPort = nPort;
		this.msgSend = msg;
		setState(ConnectionState.REQUEST_CONNECT_TO_SERVER);
	}

	public boolean sendMessage(MsgBase msg) {
		boolean result = false;
		if(msg.getType()!=1076)
		DebugUtil.debug("send Message %d Over", msg.getType());
		// Reads the field once so a concurrent disconnect setting socket to null cannot cause a
		// null dereference between the check and the write.
		Socket s = socket;
		if (s != null && s.isConnected()) {
			try {
				OutputStream os = s.getOutputStream();
				synchronized (sendLock) {
					os.write(msg.toBytes());
					os.flush();
				}
				msg.getType();
				result = true;
			} catch (IOException e) {
				DebugUtil.debug( e.getMessage());
				errorMessage = e.getMessage();
				e.printStackTrace();
			} catch(OutOfMemoryError err){
				errorMessage = "OutofMemoryError!";
			}
		}
		return result;
	}

	public void shutdown() {
		setState(ConnectionState.REQUEST_SHUTDOWN_THREAD);
		
		// unblock the reading thread
		try {
			if (socket != null) {
				// Shutting down the input makes a blocked read return -1, so readDataBlocks
				// returns and run sees the shutdown state.
				socket.shutdownInput();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}		
		errorMessage = "shutdown by user";
	}

	public boolean isShutdown() {
		return (state == ConnectionState.THREAD_SHUTDOWNED);
	}

	/**
	 * 连接游戏服务器
	 * 
	 * @return
	 */
	private boolean internalConnectToServer() {
		boolean result = false;
		if (isConnected()) {
			disconnect();
		}
		try {
			// The constructor resolves the host and connects, blocking until it succeeds or
			// throws; both exception branches report code 1 and return false.
			socket = new Socket(strURL, nPort);
			if (!socket.isConnected()) {
				DebugUtil.error("connect to server failed %s:%d", strURL, nPort);
				MsgLocalConnectionResult msg = new MsgLocalConnectionResult(
						1, errorMessage);
				MessageMgr.getInstance().sendLocalMessage(msg);				
				DebugUtil.error("MsgLocalConnectionResult sended");
			} else {
				// 不在超时
				socket.setSoTimeout(0);
				DebugUtil.debug("connect to server %s:%d OK", strURL, nPort);
				result = true;
			}
		} catch (UnknownHostException e) {
			DebugUtil.debug( e.getMessage());
			errorMessage = e.getMessage();
			e.printStackTrace();
			MsgLocalConnectionResult msg = new MsgLocalConnectionResult(
					1, errorMessage);
			MessageMgr.getInstance().sendLocalMessage(msg);
		} catch (IOException e) {
			DebugUtil.debug( e.getMessage());
			errorMessage = e.getMessage();
			e.printStackTrace();
			MsgLocalConnectionResult msg = new MsgLocalConnectionResult(
					1, errorMessage);
			MessageMgr.getInstance().sendLocalMessage(msg);
		}
		return result;
	}

	/**
	 * read data
	 * 
	 * @return
	 */
	private boolean internalReceiveMessage() {
		boolean result = true;
		// Returning true with no socket lets run keep looping instead of stopping.
		if (!isConnected()) {
			return result;
		}
		try {
			InputStream is = socket.getInputStream();
			byte[] data = new byte[4];
			
			if (!readDataBlocks(data, 0, data.length, is)) {
				result = false;
			}
			else {
				RawDataInputStream ris = new RawDataInputStream(data);
				// protocol length
				short nMsgLength = ris.readShort();
				// protocol type
				short nMsgType = ris.readShort();
				if(nMsgType!=1077){
					DebugUtil.debug("Receieve Msg %d OK", nMsgType);
				}
				
				// The length counts the 4-byte header itself: a length of 10 allocates 10 bytes,
				// copies the header and reads 6 more, while a length of 4 reads nothing more. As a
				// short it tops out at 32767, and a negative value is rejected here too.
				if (nMsgLength < 4) {
					// parse header failed
					errorMessage = "parse header failed";
					DebugUtil.error(errorMessage);
					MsgLocalConnectionResult msg = new MsgLocalConnectionResult(
							1, errorMessage);
					MessageMgr.getInstance().sendLocalMessage(msg);
					result = false;
				}
				else {
					byte[] dataMessage = new byte[nMsgLength];
					dataMessage[0] = data[0];
					dataMessage[1] = data[1];
					dataMessage[2] = data[2];
					dataMessage[3] = data[3];
					if (!readDataBlocks(dataMessage, 4, dataMessage.length - 4,
							is)) {
						result = false;
					} else {
						MessageMgr.getInstance().sendNetMessage(nMsgType,
								nMsgLength, dataMessage);
					}
				}
			}
		} catch (SocketTimeoutException e) {
			// A read timeout is not treated as a failure; result stays true and run reads again.
			errorMessage = e.getMessage();
		} catch (Exception e) {
			// read exception
			DebugUtil.debug(e.getMessage());
			errorMessage = e.getMessage();
			e.printStackTrace();
			MsgLocalConnectionResult msg = new MsgLocalConnectionResult(
					1, errorMessage);
			MessageMgr.getInstance().sendLocalMessage(msg);
			result = false;
		}catch (OutOfMemoryError err) {
			// Running out of memory stops the loop without sending a connection-result message.
			result = false;
		}
		return result;
	}

	/**
	 * Keeps calling read until exactly length bytes have landed at offset, since one read may
	 * return fewer. End of stream returns false and is reported as closed by server unless a
	 * shutdown was requested. A length of 0 returns true at once.
	 */
	private boolean readDataBlocks(byte[] data, int offset, int length, InputStream is) throws IOException {
		boolean result = false;
		int nReadCurrent = 0;
		int nOffsetCurrent = offset;
		int nLengthLeft = length;
		while (nReadCurrent != length) {
			int nReadNext = is.read(data, nOffsetCurrent, nLengthLeft);
			if (nReadNext == -1) {
				DebugUtil.error("read dataOut failed %d/%d",
						nReadCurrent, length);
				if (state != ConnectionState.REQUEST_SHUTDOWN_THREAD) {
					// closed by the server: reported like a read error
					MessageMgr.getInstance().sendLocalMessage(new MsgLocalConnectionResult(1, "closed by server"));
				}
				return result;
			}
			nReadCurrent += nReadNext;
			nOffsetCurrent += nReadNext;
			nLengthLeft -= nReadNext;
		}	
		result = true;
		return result;
	}

	@Override
	public void run() {
		while (true) {
			// shutdown directly and exit thread
			if (state == ConnectionState.REQUEST_SHUTDOWN_THREAD) {
				break;
			}

			// connect to server
			if (compareAndSetState(ConnectionState.REQUEST_CONNECT_TO_SERVER, ConnectionState.CONNECTING_TO_SERVER)) {
				if (!internalConnectToServer()) {
					setState(ConnectionState.CONNECT_TO_SERVER_FAILED);
					break;
				} else if (compareAndSetState(ConnectionState.CONNECTING_TO_SERVER, ConnectionState.CONNECT_TO_SERVER_OK)) { // no shutdown asked meanwhile
					if (msgSend != null) {
						sendMessage(msgSend);
						msgSend = null;
					}
				}
			}
			
			// receive messages
			if (state == ConnectionState.CONNECT_TO_SERVER_OK) {
				if (!internalReceiveMessage()) {
					break;
				}
			}
		}

		// The socket is closed before the state becomes THREAD_SHUTDOWNED, so isShutdown turning
		// true means the socket is already closed.
		disconnect();
		setState(ConnectionState.THREAD_SHUTDOWNED);
	}

	private synchronized void setState(ConnectionState state) {
		this.state = state;
	}

	private synchronized boolean compareAndSetState(ConnectionState expected, ConnectionState next) {
		if (state != expected) {
			return false;
		}
		state = next;
		return true;
	}
}
