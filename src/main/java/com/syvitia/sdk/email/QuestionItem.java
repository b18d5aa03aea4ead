/*
 * An item's text, which is also its toString, plus an id and an order.
 */
package com.syvitia.sdk.email;

public class QuestionItem {
	int id;
	String item;
	int order;

	public String getItem() {
		return item;
	}

	@Override
	public String toString() {
		return item;
	}
}
