/*
 * Turns the support server's JSON reply into a LiveSupport. Questions come from "qcName" and are
 * keyed by id. Their answer options come from "qcItem" and are attached to the question named by
 * each entry's "qcid". Then "diItem" key/value pairs fill clientInfo and "uEmail" becomes the
 * email.
 */
package com.syvitia.sdk.email;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParse {
	
	public static LiveSupport parse(String data){
		
		LiveSupport ls = new LiveSupport();
		// A null reply gives an empty LiveSupport, which EmailSystem treats as no data because its
		// question map is empty.
		if (data == null) {
			// no answer from the support server
			return ls;
		}
		
		try {
			JSONObject obj = new JSONObject(data);
			
			JSONArray array = obj.optJSONArray("qcName");
			// optJSONArray returns null when the key is absent, so the null check in the loop
			// condition skips a missing section.
			for (int i = 0; array != null && i < array.length(); i++) {
				Question question = new Question();
				JSONObject o = array.getJSONObject(i);
				question.id = o.optInt("id");
				question.name = o.optString("name");
				question.order = o.optInt("order");
				ls.questions.put(question.id, question);
			}
			
			// The questions must already be in the map before this pass, because each item block
			// finds its question by qcid.
			array = obj.optJSONArray("qcItem");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				int qcid = o.optInt("qcid");
				Question question = ls.questions.get(qcid);
				
				JSONArray items = o.optJSONArray("items");
				for (int j = 0; items != null && j < items.length(); j++) {
					QuestionItem qi = new QuestionItem();
					JSONObject it = items.getJSONObject(j);
					qi.id = it.optInt("id");
					qi.item = it.optString("item");
					qi.order = it.optInt("order");
					
					question.addQuestionItem(qi);
				}
			}
			
			array = obj.optJSONArray("diItem");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				ls.clientInfo.put(o.optString("key"), o.optString("val"));
			}
			
			ls.email = obj.optString("uEmail");
			
			System.out.println(ls.toString());
			
		} catch (JSONException e) {
			// On malformed JSON the stack trace is printed and everything parsed before the error
			// is still returned.
			e.printStackTrace();
		}
		
		return ls;
	}
}
