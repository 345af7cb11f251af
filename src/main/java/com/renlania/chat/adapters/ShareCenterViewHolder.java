/*
 * Shows a shared item in a centered chat row: image, title and a price line, plus a send button
 * that forwards the share. The price line is red only when share_module is shopping. Pressing send
 * builds a new text message to the same recipient carrying the four share attributes and sends it.
 * It then swaps that message into the adapter's list in place of this row and scrolls the
 * ChatRoomActivity to the bottom.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.renlania.chat.ui.ChatRoomActivity;

public class ShareCenterViewHolder extends BaseViewHolder {
    private  ImageView ivImage;
    private  TextView tvName;
    private  TextView tvIntro;
    private  TextView tvSend;
    private View llRoot;
    public ShareCenterViewHolder(View itemView) {
        super(itemView);
        ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
        tvSend = (TextView) itemView.findViewById(R.id.tv_send);
        llRoot = itemView.findViewById(R.id.ll_root0);
    }

    @Override
    public void onBindDataStatus(final Activity activity,final ChatAdapter adapter, final EMMessage message, final int pos) {
         final EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        Glide.with(activity).load(message.getStringAttribute("share_image", "")).dontAnimate()
                .placeholder(R.drawable.nopic).into(ivImage);
        tvName.setText(txtBody.getMessage());
        tvIntro.setText(message.getStringAttribute("share_price",""));
        // An absent share_module reads as null and falls to the gray branch; the null test keeps
        // equals from running on null.
        if (message.getStringAttribute("share_module",null)!=null
                &&message.getStringAttribute("share_module",null).equals("shopping")){
              tvIntro.setTextColor(activity.getResources().getColor(R.color.tv_Red));
        }else {
              tvIntro.setTextColor(activity.getResources().getColor(R.color.color_8c8));
        }
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is captured when the row is bound, not when the button is tapped.
                onSendMessage(activity,message,adapter,pos);
            }
        });
    }
    //转发分享信息
    private void onSendMessage(Activity activity,EMMessage msg,ChatAdapter adapter,int pos){
        try {
            // Text and recipient come from the shown message; any missing share attribute is
            // copied as an empty string.
            EMMessage message = EMMessage.createTxtSendMessage(((EMTextMessageBody) msg.getBody()).getMessage(), msg.getTo());
            message.setAttribute("share_module", msg.getStringAttribute("share_module",""));
            message.setAttribute("share_image", msg.getStringAttribute("share_image",""));
            message.setAttribute("share_price", msg.getStringAttribute("share_price",""));
            message.setAttribute("share_id", msg.getStringAttribute("share_id",""));
            EMClient.getInstance().chatManager().sendMessage(message);
            // Appending first leaves index pos unchanged for any pos below the old size: with 5
            // entries and pos 2, the list grows to 6, entry 2 is removed, and the new message sits
            // last.
            adapter.getDatas().add(message);
            adapter.getDatas().remove(pos);
            adapter.notifyDataSetChanged();
            ((ChatRoomActivity)activity).scrollToBottom(true);
        }catch (Exception e ){
            e.printStackTrace();
        }

    }

}
