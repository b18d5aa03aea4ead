package com.syvitia.sdk.email;

import java.util.ArrayList;
import java.util.List;

/**
 * A support question (qcName entry) with the items (qcItem) the player fills in the mail.
 */
public class Question {
	int id;
	String name;
	int order;
	private List<QuestionItem> items = new ArrayList<QuestionItem>();

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<QuestionItem> getItems() {
		return items;
	}

	public void addQuestionItem(QuestionItem item) {
		items.add(item);
	}

	@Override
	public String toString() {
		return "Question{id=" + id + ", name=" + name + ", order=" + order + ", items=" + items + "}";
	}
}
