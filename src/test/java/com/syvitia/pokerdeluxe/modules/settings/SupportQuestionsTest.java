/*
 * Checks that DataParse.parse turns the support server's JSON answer into a LiveSupport. The
 * qcName entries become questions, the qcItem entries are attached to them by qcid, uEmail becomes
 * the email and diItem fills the client info map. A null answer still parses, to a result with no
 * questions.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import static org.junit.Assert.assertEquals;

import com.syvitia.sdk.email.DataParse;
import com.syvitia.sdk.email.LiveSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The support mail tab's question list as the support server's answer is read (EmailSystem). */
@RunWith(RobolectricTestRunner.class)
public class SupportQuestionsTest {

	@Test
	public void questionsComeHighestOrderFirstWithTheirItems() {
		LiveSupport ls = DataParse.parse("{\"qcName\":[{\"id\":1,\"name\":\"Other\",\"order\":1},"
				+ "{\"id\":2,\"name\":\"Payment\",\"order\":5}],"
				+ "\"qcItem\":[{\"qcid\":2,\"items\":[{\"id\":21,\"item\":\"Order number\",\"order\":1}]}],"
				+ "\"diItem\":[{\"key\":\"iggid\",\"val\":\"IGG ID\"}],\"uEmail\":\"help@support.example\"}");
		// "Payment" has order 5 and "Other" has order 1, so "Payment" coming first shows the sort
		// is by descending order, not by id or input position.
		assertEquals("Payment", ls.getQuestionList().get(0).getName());
		assertEquals("Order number", ls.getQuestionList().get(0).getItems().get(0).getItem());
		// No qcItem entry has qcid 1, so "Other" gets an empty item list.
		assertEquals(0, ls.getQuestionList().get(1).getItems().size());
		assertEquals("help@support.example", ls.getEmail());
		// The single diItem key/val pair gives exactly one map entry.
		assertEquals(1, ls.getClientInfoMap().size());
	}

	@Test
	public void noAnswerGivesNoQuestions() {
		// the support server unreachable
		assertEquals(0, DataParse.parse(null).getQuestionCount());
	}
}
