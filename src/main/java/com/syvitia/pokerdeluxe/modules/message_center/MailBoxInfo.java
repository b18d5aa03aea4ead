/*
 * Holds one mailbox message and passes it between components as a Parcelable, for example inside
 * an Intent extra. The timestamp is kept as an int of seconds and read as unsigned when formatted.
 * A status byte of 1 marks the message as read.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MailBoxInfo implements Parcelable {
    private long senderId;
    private long mailId;
    /**
     * Set to 1 only by setBeenRead, or copied from a Parcel; any other value counts as unread.
     */
    private byte status;
    private final byte STATUS_BEEN_READ = 1;

    /**
     * In the chat screen, 0 selects the left-side layout and photo handling, and any other value
     * selects the right side.
     */
    private byte msgWay;
    private String content;
    private int timeStamp;

    public MailBoxInfo() {
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getMailId() {
        return mailId;
    }

    public void setMailId(long mailId) {
        this.mailId = mailId;
    }

    public byte getStatus() {
        return status;
    }

    public byte getMsgWay() {
        return msgWay;
    }

    public void setMsgWay(byte msgWay) {
        this.msgWay = msgWay;
    }

    public boolean isRead() {
        return status == STATUS_BEEN_READ;
    }

    public void setBeenRead() {
        status = STATUS_BEEN_READ;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStringNoHour() {
        // timestamp is unsigned seconds
        Date date = new Date((timeStamp & 0xFFFFFFFFL) * 1000L);

        // Uses the device's default time zone, with English month names whatever the device
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd , yyyy", Locale.ENGLISH);

        return sdf.format(date);
    }

    public String getTimeString() {
        Date date = new Date((timeStamp & 0xFFFFFFFFL) * 1000L);

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd , yyyy HH:mm", Locale.ENGLISH);

        return sdf.format(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(senderId);
        dest.writeLong(mailId);
        dest.writeByte(status);
        dest.writeByte(msgWay);
        dest.writeString(content);
        dest.writeInt(timeStamp);

    }

    public static final Parcelable.Creator<MailBoxInfo> CREATOR = new Creator<MailBoxInfo>() {

        @Override
        public MailBoxInfo[] newArray(int count) {
            return new MailBoxInfo[count];
        }

        @Override
        public MailBoxInfo createFromParcel(Parcel source) {
            MailBoxInfo mbi = new MailBoxInfo();
            mbi.senderId = source.readLong();
            mbi.mailId = source.readLong();
            mbi.status = source.readByte();
            mbi.msgWay = source.readByte();
            mbi.content = source.readString();
            mbi.timeStamp = source.readInt();

            return mbi;
        }
    };
}
