/*
 * Holds parsed support data: the contact email, questions keyed by id and client info pairs.
 * DataParse fills these through package-private fields, and callers read them through the getters.
 */
package com.syvitia.sdk.email;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveSupport {

	
	String email;
	
	
	/**
	 * Keyed by question id, so a repeated id in the reply keeps only the last question parsed.
	 */
	Map<Integer, Question> questions = new HashMap<Integer, Question>();
	
	Map<String, String> clientInfo = new HashMap<String, String>();
	
	
	public String getEmail() {
		return email;
	}
	
	public Map<String, String> getClientInfoMap() {
		return clientInfo;
	}
	
	public int getQuestionCount(){
		return questions.size();
	}
	
	public List<Question> getQuestionList(){
		List<Question> list = new ArrayList<Question>();
		
		Set<Integer> ids = questions.keySet();
		for (int id : ids) {
			list.add(questions.get(id));
		} 
		
		// Sorts by descending order: a question with order 3 comes before one with order 1.
		Collections.sort(list, new Comparator<Question>() {

			@Override
			public int compare(Question lhs, Question rhs) {
				return rhs.order - lhs.order;
			}
		});
		
		return list;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("email="+email);
		sb.append("\n");
		
		sb.append("clientInfo=").append(getClientInfo());
		sb.append("\n");
		
		Set<Integer> ids = questions.keySet();
		for (int id : ids) {
			sb.append(questions.get(id).toString());
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Starts with a newline and puts each key=value on its own line, so toString prints
	 * "clientInfo=" followed by one pair per line.
	 */
	public String getClientInfo(){
		StringBuilder sb = new StringBuilder();
		sb.append("\n");
		Set<String> ids = clientInfo.keySet();
		for (String string : ids) {
			sb.append(string).append("=").append(clientInfo.get(string)).append("\n");
		}
		return sb.toString();
	}
}
