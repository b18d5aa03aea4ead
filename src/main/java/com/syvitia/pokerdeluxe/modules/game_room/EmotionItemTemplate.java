package com.syvitia.pokerdeluxe.modules.game_room;

/**
 * One &lt;Emotion id image&gt; entry of emotion/list.xml; image names the file under emotion/ and
 * emotion/icon/.
 */
public class EmotionItemTemplate {
	public int id;
	public String image;
}
