/*
 * Decodes a login result code and two user ids; the helper methods test the code and map it to a
 * text message.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgGameServerLoginResp extends MsgBase {
	
	public long userID;
	public int loginResult; 
	public long iggUserId;
	public final static  short type = 0x03ed;
	public final static short size = 20;


	public MsgGameServerLoginResp(byte[] buf) {
		super(type, size);
		fromBytes(buf);
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		// loginResult comes first on the wire even though userID is declared first; the 4+8+8 = 20
		// bytes match size.
		ros.writeInt(loginResult);
		ros.writeLong(userID);
		ros.writeLong(iggUserId);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		loginResult = ris.readInt();
		userID = ris.readLong();
		iggUserId = ris.readLong();
		return true;
	}

	public boolean isLoginOK() {
		return loginResult == 0;
	}

	public boolean isForceOUt(){
		// Code 11 is the same value that getResultString maps to the banned-account text.
		return loginResult==11;
	}
	public String getResultString() {
		// Codes 0 to 11 each map to a fixed text; any other value, negatives included, returns
		// UNKNOWN.
		String ret = "UNKNOWN";
		switch (loginResult) {
		case 0:
			ret = "登陆成功";
			break;
		case 1:
			ret = "GameServer未开启";
			break;
		case 2:
			ret = "GameServer连接已满";
			break;
		case 3:
			ret = "UserServer未开启";
			break;
		case 4:
			ret = "DbServer未开启";
			break;
		case 5:
			ret = "数据读取不完整";
			break;
		case 6:
			ret = "ID已经在登录中";
			break;
		case 7:
			ret = "验证失败";
			break;
		case 8:
			ret = "验证超时";
			break;
		case 9:
			ret = "用户未安装游戏(FQL无permission项)";
			break;
		case 10:
			ret = "未连接USER_DBSERVER_ID";
			break;
		case 11:
			ret = "已经封号处理";
			break;
		}
		return ret;

	}

}
