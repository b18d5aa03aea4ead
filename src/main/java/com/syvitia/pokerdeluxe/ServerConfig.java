/*
 * Parses a JSON configuration string and exposes values from it: optValue walks dot-separated
 * paths through nested objects, and the operation settings fall back to fixed defaults when a key
 * is absent or cannot be parsed. The constructor also turns the "LoginServer" entries into a
 * shuffled list of host and port pairs. getNextServerAddress hands those out one at a time through
 * serverIndex; resetServerAddressIndex rewinds it to the start and invalidServerAddressIndex moves
 * it past the end. The server version is set by callers, not read from the JSON.
 */
package com.syvitia.pokerdeluxe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig extends JSONObject {
	
	public enum Update{
		None,
		Notice,
		Force,		
	}
	
	private int serverVersion;	
	public int getServerVersion() {
		return serverVersion;
	}
	
	public boolean isNewServerVersion()
	{
		return serverVersion >= 100;
	}
	
	public void setServerVersion(int serverVersion) {
		this.serverVersion = serverVersion;
	}
	
	private List<ServerAddress> serverList = new ArrayList<ServerAddress>();
	private int serverIndex = 0;
	
	/**
	 * The superclass parses the text first, so malformed JSON throws before the server list is
	 * built.
	 */
	public ServerConfig(String jsonString) throws JSONException {
		super(jsonString);		
		initServerList();
	}
	
	public String getDownloadOffer() {
		return optString("GeneralOfferConfig");
	}
	
	public String getFullScreenOffer() {
		return optString("ForceOfferConfig");
	}
	
	/**
	 * Keeps the default 7 if "OperationConfig" is missing (the null lookup throws and is caught)
	 * or the value is not an integer, e.g. an empty string fails parseInt.
	 */
	public int getRoomPlay9Limit(){
		int limit = 7;
		try{
			JSONObject obj = optJSONObject("OperationConfig");
			String sLimit = obj.optString("DisplayRoomPlayerLimit");
			limit = Integer.parseInt(sLimit);
		}catch(Exception e){
			
		}
		return limit;
	}
	
	public int getRoomPlay5Limit(){
		int limit = 3;
		try{
			JSONObject obj = optJSONObject("OperationConfig");
			String sLimit = obj.optString("DisplayRoomPlayerLimit5");
			limit = Integer.parseInt(sLimit);
		}catch(Exception e){
			
		}
		return limit;
	}
	
	/**
	 * Only the exact string "1" enables this; a missing object or key leaves false.
	 */
	public boolean isCanJoinBuddy(){
		boolean is = false;
		try{
			JSONObject obj = optJSONObject("OperationConfig");
			String sis = obj.optString("JoinBuddyControl");
			is = "1".equals(sis);
		}catch(Exception e){
			
		}
		return is;
	}
	
	public boolean isMultiPlay() {
		boolean is = false;
		try{
			JSONObject obj = optJSONObject("OperationConfig");
			String sis = obj.optString("MultiPlay");
			is = "1".equals(sis);
		}catch(Exception e){
			
		}
		return is;
	}
	
	public String getMultiPlayUrl(){
		String url = "";
		try{
			JSONObject obj = optJSONObject("OperationConfig");
			url = obj.optString("MultiPlayUrl");
		}catch(Exception e){
			
		}
		return url;
	}
	
	/**
	 * Example: "Update.size" splits into "Update" and "size", steps into the Update object, then
	 * returns its size string. The final return is reached only when the split yields no parts,
	 * e.g. for ".".
	 */
	public String optValue(String s){
		String [] szName = s.split("\\.");
		JSONObject obj = this;
		for (int i = 0; i < szName.length; i++) {
			int pos = i;
			if(pos == szName.length - 1)
				return obj.optString(szName[pos]);
			obj = obj.optJSONObject(szName[pos]);
		}
		return "";
	}
	
	public boolean isMaintain(){	
		String v = optValue("Update.isMaintain");
		// A missing key reads as "", which is not "0", so maintenance is reported unless the value
		// is exactly "0".
		return !"0".equals(v);		
	}
	
	public Update getUpdate() {
		String v = optValue("Update.isUpdate");
		if ("1".equals(v)) {
			return Update.Notice;
		} else if ("2".equals(v)) {
			return Update.Force;
		} else {
			return Update.None;
		}
	}

	public String getApkSize(){
		return optValue("Update.size");
	}
	
	public String getUpdateNote() {
		return optValue("Update.content");
	}

	public String getStoreUrl() {
		return optValue("Update.url");
	}
	
	public int getVersion() {
		String v = optValue("Update.version");
		try {
			// An empty or non-numeric value makes valueOf throw, and 0 is returned instead.
			return Integer.valueOf(v);
		} catch (NumberFormatException e) {
		}
		return 0;
	}
	
	public String getBzbRecommends() {
		return optValue("appRecommendConfig");
	}
		
	
	private boolean initServerList()
	{
		serverList.clear();
		
		List<ServerAddress> lst = getLoginServers();		
		serverList.addAll(lst);
		
		return serverList.size()>0;
	}
	
	/**
	 * Returns servers in shuffled order, advancing the index on each call, and returns null once
	 * the index passes the last one. In the DEV environment it returns Config.getServerAddress()
	 * instead and does not advance, but only while the list is non-empty and the index is in
	 * range.
	 */
	public ServerAddress getNextServerAddress()
	{
  		if (serverList.size() == 0)
			return null;
  		
  		if(serverIndex < 0 || serverIndex >= serverList.size())
  			return null;
  		
  		if(Config.getCurrentEveironment() == ConfigMain.ENVIRONMENT.DEV)
  			return Config.getServerAddress();
  		
		return serverList.get(serverIndex ++);
	}
	
	/**
	 * Each "Host" value is split on ':' into address and port, e.g. "host:8000" gives host and
	 * 8000; entries without a numeric port throw, have their stack trace printed, and are skipped.
	 */
	private List<ServerAddress> getLoginServers()
	{
		JSONArray array = optJSONArray("LoginServer");
		List<ServerAddress> serverList = new ArrayList<ServerConfig.ServerAddress>();
		List<ServerAddress> lst = new ArrayList<ServerConfig.ServerAddress>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				String val = obj.optString("Host");
				
				String[] tmp = val.split(":");
				ServerAddress server = new ServerAddress(tmp[0], Integer.valueOf(tmp[1]));
				lst.add(server);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// shuffle the parsed servers into random order
		if(lst.size() > 0){
			List<Integer> arr = new ArrayList<Integer>();
			for (int i = 0; i < lst.size(); i++) {
				arr.add(i);
			}
			
			Random r = new Random();
			int pos;
			// Moves a randomly chosen remaining index into the output until none remain, so three
			// parsed servers come out in one of six orders.
			while(arr.size() > 0){
				pos = Math.abs(r.nextInt()) % arr.size();
				Integer index = arr.get(pos);
				arr.remove(pos);
				serverList.add(lst.get(index));
			}
		}
		
		return serverList;
	}
	
	public void invalidServerAddressIndex(){
		serverIndex = serverList.size();
	}
	
	public void resetServerAddressIndex(){
		serverIndex = 0;
	}
	
	public boolean serverListInvaliable(){
		return serverList.size()>0;
	}
	
	public static class ServerAddress
	{
		private String address = "";
		private int port = 0;
		
		public ServerAddress(String address, int port) {
			super();
			setAddress(address);
			setPort(port);
		}
		
		
		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}
	}
}
