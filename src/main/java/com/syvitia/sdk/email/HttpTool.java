package com.syvitia.sdk.email;

import com.syvitia.pokerdeluxe.util.NetTool;

import java.io.IOException;

public class HttpTool {

	/** The reply body as UTF-8 text; blocking. */
	public static String httpGet(String url) throws IOException {
		return NetTool.executeHttpGet(url);
	}
}
