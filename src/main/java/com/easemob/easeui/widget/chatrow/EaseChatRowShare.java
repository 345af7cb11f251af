/*
 * Renders a chat message that shares an item as an image, a title and a price, and opens the
 * matching detail screen when tapped. The row picks a received or sent layout by message direction
 * and fills its views from the text body and the share_image and share_price attributes. It then
 * shows send progress for outgoing messages, or sends a read receipt for incoming ones. Taps read
 * share_module and share_id to choose the target activity and its extra.
 */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.activity.B2BInfoActivity;
import com.business.activity.BusinessInfoActivity;
import com.brivoRa.activity.DonationChildActivity;
import com.example.activity.CommodityChildActivity;
import com.example.activity.FilmTeachingActivity;
import com.example.util.GlideUtil;
import com.hk.renlania.activity.ActionInforActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.talleren.activity.PCSProductDetailActivity;
import com.syrilio.activity.AdoptionCenterActivity;

public class EaseChatRowShare extends EaseChatRow {

	private TextView tv_share_title,tv_share_price;
	private ImageView img_share;

	public EaseChatRowShare(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);

	}

	@Override
	protected void onInflatView() {
		// Direction decides the layout, so both layouts must define the ids looked up in
		// onFindViewById.
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
				R.layout.ease_row_received_share_message : R.layout.ease_row_sent_share_message, this);
	}

	@Override
	protected void onFindViewById() {
		tv_share_title= (TextView) findViewById(R.id.tv_share_title);
		tv_share_price= (TextView) findViewById(R.id.tv_share_price);
		img_share= (ImageView) findViewById(R.id.img_share);
	}


	@Override
	public void onSetUpView() {
		EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
		// A missing attribute yields null, which is passed on to the image loader and the price
		// text.
		GlideUtil.imageLoad(img_share,message.getStringAttribute("share_image", null));
		tv_share_title.setText(txtBody.getMessage());
		tv_share_price.setText(message.getStringAttribute("share_price", null));
		handleTextMessage();
	}

	protected void handleTextMessage() {
		// Outgoing rows register the send callback and map status to views: CREATE and INPROGRESS
		// show the spinner, FAIL shows the status icon, SUCCESS hides both.
		if (message.direct() == EMMessage.Direct.SEND) {
			setMessageSendCallback();
			switch (message.status()) {
			case CREATE:
				progressBar.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				break;
			case SUCCESS:
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.GONE);
				break;
			case FAIL:
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				progressBar.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			// Read receipts are sent only for one-to-one chats not yet acknowledged; group
			// messages are skipped.
			if(!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat){
				try {
					EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onUpdateView() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onBubbleClick() {
		Intent intent = new Intent();
		String share_module = message.getStringAttribute("share_module", null);
		String share_id = message.getStringAttribute("share_id", null);


        try{
		// Without both attributes a tap does nothing.
		if(share_module==null||share_id==null){
			return;
		}else {
			// Each module string picks one detail screen and its own extra key for share_id; for
			// example, "shop" with id 42 opens BusinessInfoActivity with shop_id "42".
			if(share_module.equals("shop")){//商家
				intent.setClass(activity, BusinessInfoActivity.class);
				intent.putExtra("shop_id",share_id);
				}else if(share_module.equals("shopping")){//商城
					intent.setClass(activity, CommodityChildActivity.class);
				intent.putExtra("id",share_id);
				}else if(share_module.equals("adoption")){//领养
					intent.setClass(activity, AdoptionCenterActivity.class);
				intent.putExtra("adoption_id",share_id);
				}else if(share_module.equals("organization")){//慈善
					intent.setClass(activity, DonationChildActivity.class);
				intent.putExtra("organization_id",share_id);
				}else if(share_module.equals("activity")){//活动
					intent.setClass(activity, ActionInforActivity.class);
				intent.putExtra("colors_id",1);
				// The activity module passes the id as an int, so a non-numeric share_id throws
				// inside the try and nothing is started.
				intent.putExtra("activity_id",Integer.parseInt(share_id));
				}else if(share_module.equals("video")){//视频
					intent.setClass(activity, FilmTeachingActivity.class);
				intent.putExtra("video_id",share_id);
				}else if(share_module.equals("b2b")){//b2b
					intent.setClass(activity, B2BInfoActivity.class);
				intent.putExtra("country_id",share_id);
				}else if(share_module.equals("purchasing_agent")){//代购
					intent.setClass(activity, PCSProductDetailActivity.class);
				intent.putExtra("purchasing_agent_id",share_id);
				}
				activity.startActivity(intent);
			}
		}catch (Exception e){

        }

	}

}
