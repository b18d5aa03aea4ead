/*
 * Pairs a system message text with its date and formats that date for display.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemInfoItem {
    private Date date;
    private String strMessage;
    private SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd/yyyy");
    
    public SystemInfoItem(Date date, String strMessage) {
		super();
		setDate(date);
		setStrMessage(strMessage);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getStrMessage() {
		return strMessage;
	}

	public void setStrMessage(String strMessage) {
		this.strMessage = strMessage;
	}
	
	public String getDateString() {
		// A null date gives an empty string. Otherwise the date is formatted as MM/dd/yyyy in the
		// default locale and time zone, using a format object owned by this item.
		return date == null?"":dateFormat2.format(date);
	}   
}
