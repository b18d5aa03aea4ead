/*
 * Shows one sender's mailbox messages as a chat list. The starting Intent supplies a sender id,
 * used only to look up a friend name for the title. It also supplies a parcelled list of
 * MailBoxInfo entries, which the inner adapter copies and draws as left or right rows depending on
 * message way. The screen closes itself when the list is missing or empty.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.friend.FriendBitmapCache;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldTextView;
import com.syvitia.pokerdeluxe.widget.HelveticaTextView;

import java.util.ArrayList;

public class ActivityMessageChat extends BaseActivity {

    // msg list
    private ListView listview;

    // control
    private TextView tvChatName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initCtrl must run after setContentView so that findViewById resolves the views. It must
        // also run before initData, which writes into those views.
        setContentView(R.layout.layout_message_chat);

        initCtrl();
        initData();
    }
    
    private void initCtrl() {
    	tvChatName = (TextView)findViewById(R.id.tvChatName);
    	listview = (ListView)findViewById(R.id.listview);        
    }

	@Override
	public void onBackClicked(android.view.View view) {
		finish();
	}

    public void initData() {
        Intent intent = getIntent();
        // A missing extra yields 0, which findFriend is then asked for. When no friend is found,
        // the title falls back to the fixed text.
        long senderId = intent.getLongExtra("MAILBOX_SENDER_ID", 0L);
        FriendInfo fi = FriendMgr.getInstance().findFriend(senderId);

        if (fi != null) {
        	tvChatName.setText(fi.getName());
		} else {
			tvChatName.setText("Poker Deluxe");
		}

        ArrayList<MailBoxInfo> mailBoxList = intent.getParcelableArrayListExtra("MAILBOX_LIST");

        // The title is already set by this point, but the activity finishes without installing an
        // adapter when there is nothing to show.
        if (mailBoxList == null || mailBoxList.size() <= 0) {
            finish();
            return;
        }

        mAdapter = new ChatMsgViewAdapter(ActivityMessageChat.this, mailBoxList);
        listview.setAdapter(mAdapter);
        // A fully transparent ColorDrawable (color 0) removes the row press highlight.
        listview.setSelector(new ColorDrawable(0));
    }

    private ChatMsgViewAdapter mAdapter;

    class ChatMsgViewAdapter extends BaseAdapter {

        /**
         * The adapter keeps its own list, filled with addAll, so later adds or removes on the list
         * passed in are not seen here.
         */
        private ArrayList<MailBoxInfo> coll = new ArrayList<MailBoxInfo>();
        private LayoutInflater mInflater;

        public ChatMsgViewAdapter(Context context, ArrayList<MailBoxInfo> coll) {
            this.coll.addAll(coll);
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return coll.size();
        }

        public Object getItem(int position) {
            return coll.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two types let the ListView recycle left and right rows separately. getItemViewType
            // must agree with the layout choice in getView, or a recycled row could come back with
            // the wrong layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A msgWay of 0 maps to type 0, the left layout. Any other value, including a negative
            // byte, maps to type 1.
            return coll.get(position).getMsgWay() == 0 ? 0 : 1;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            MailBoxInfo entity = coll.get(position);
            // Only a freshly inflated row gets a new ViewHolder. A recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                if (entity.getMsgWay() == 0) {
                    convertView = mInflater.inflate(R.layout.listitem_message_text_left, null);
                } else {
                    convertView = mInflater.inflate(R.layout.listitem_message_text_right, null);
                }
                
                viewHolder = new ViewHolder();
                viewHolder.lyContext = (LinearLayout)convertView.findViewById(R.id.lyContext);
                viewHolder.ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
                viewHolder.tvTime = (HelveticaBoldTextView)convertView.findViewById(R.id.tvTime);
                viewHolder.tvContent = (HelveticaTextView)convertView.findViewById(R.id.tvContent);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Only left-side rows get their photo set; right-side rows keep whatever their layout
            // provides. Rows are recycled per view type, so every left row has to set ivPhoto on
            // each branch here, or an image from an earlier position would remain.
            if (entity.getMsgWay() == 0) {
				// sender id 0 means a system message
				if (0 == entity.getSenderId()) {
					viewHolder.ivPhoto.setImageResource(R.drawable.icon);
				} else {
					FriendInfo fi = FriendMgr.getInstance().findFriend(
							entity.getSenderId());
					// With no friend found, the photo is cleared.
					if(fi != null)
						viewHolder.ivPhoto.setImageBitmap(FriendBitmapCache.getInstance().getBitmap(fi));
					else
						viewHolder.ivPhoto.setImageDrawable(null);
				}
			}


            // The time text comes from MailBoxInfo, which reads the timestamp as unsigned seconds
            // and formats it with hours and minutes.
            viewHolder.tvTime.setText(entity.getTimeString());
            viewHolder.tvContent.setText(entity.getContent());

			viewHolder.lyContext.setOnClickListener(onClickContext);
            return convertView;
        }

        private View.OnClickListener onClickContext = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		};

        class ViewHolder {
            public LinearLayout lyContext;
            public ImageView ivPhoto;
            public HelveticaTextView tvContent;
            public HelveticaBoldTextView tvTime;
        }

    }
}
