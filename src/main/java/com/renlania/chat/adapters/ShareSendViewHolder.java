/*
 * Renders a share card the user sent, with a thumbnail, the message text as title, and a caption
 * chosen by module. getModule turns share_module into one of eight keys or "". The caption is then
 * either the red share_price for shopping or a gray localized module name. Tapping the card passes
 * the same key to onItemClick, which picks the detail activity and its id extra from share_id.
 */
package com.renlania.chat.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.activity.B2BInfoActivity;
import com.bumptech.glide.Glide;
import com.business.activity.BusinessInfoActivity;
import com.brivoRa.activity.DonationChildActivity;
import com.example.activity.CommodityChildActivity;
import com.example.activity.FilmTeachingActivity;
import com.hk.renlania.activity.ActionInforActivity;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talleren.activity.PCSProductDetailActivity;
import com.syrilio.activity.AdoptionCenterActivity;

public class ShareSendViewHolder extends BaseSendViewHolder {
    private ImageView ivImage;
    private TextView tvName;
    private TextView tvIntro;
    private View llRoot;

    public ShareSendViewHolder(View itemView) {
        super(itemView);
        ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
        llRoot = itemView.findViewById(R.id.ll_root);
    }

    @Override
    public void onSetData(final Activity activity, final EMMessage message, ChatAdapter adapter, int pos) {
         EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // The share_image attribute, or an empty string when absent, is loaded center-cropped with
        // the nopic placeholder.
        Glide.with(activity).load(message.getStringAttribute("share_image", "")).centerCrop().dontAnimate().placeholder(R.drawable.nopic).into(ivImage);
        tvName.setText(txtBody.getMessage());
        // Captured by the click listener; it is never null, so the equals checks below cannot
        // throw on it.
        final  String module =getModule(message) ;
        if(module.equals("shopping")){
            tvIntro.setText(message.getStringAttribute("share_price",""));
            tvIntro.setTextColor(activity.getResources().getColor(R.color.tv_Red));
        }else {
            // For "" the caption becomes an empty string, since getModuleName matches none of its
            // keys.
            tvIntro.setText(getModuleName(activity, module));
            tvIntro.setTextColor(activity.getResources().getColor(R.color.color_8c8));
        }
        // Registered on the card's root view, so a tap anywhere on the card opens the shared item.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(activity,message,module);
            }
        });
    }
    //获取当前模块
    private String getModule(EMMessage message) {
        // The eight accepted values are returned as their own literals; null, a different case
        // such as "Video", or any unlisted value maps to "".
        String share_module = message.getStringAttribute("share_module", null);
        if (share_module != null) {
            if (share_module.equals("shop")) {
                return "shop";
            } else if (share_module.equals("shopping")) {
                return "shopping";
            } else if (share_module.equals("adoption")) {
                return "adoption";
            } else if (share_module.equals("organization")) {
                return "organization";
            } else if (share_module.equals("activity")) {
                return "activity";
            } else if (share_module.equals("video")) {
                return "video";
            } else if (share_module.equals("b2b")) {
                return "b2b";
            } else if (share_module.equals("purchasing_agent")) {
                return "purchasing_agent";
            }
        }
        return "";
    }

    //获取模块名称
    private String getModuleName(Activity activity ,String module){
        // Each known key picks one string resource in the same order as getModule, e.g. "shop"
        // gives R.string.home_Shop; anything else gives "".
        return  module.equals("shop")?activity.getResources().getString(R.string.home_Shop):
                module.equals("shopping")?activity.getResources().getString(R.string.shopping):
                        module.equals("adoption")?activity.getResources().getString(R.string.Adoption):
                                module.equals("organization")?activity.getResources().getString(R.string.savelife):
                                        module.equals("activity")?activity.getResources().getString(R.string.huodong):
                                                module.equals("video")?activity.getResources().getString(R.string.film_teaching):
                                                        module.equals("b2b")?activity.getResources().getString(R.string.changjia):
                                                                module.equals("purchasing_agent")?activity.getResources().getString(R.string.purchasing):"";
    }

    //点击跳转到分享页面
    private  void onItemClick(Activity activity,EMMessage message,String share_module){
          try {
              Intent intent = new Intent();
              String share_id = message.getStringAttribute("share_id", null);
              // A card without share_id opens nothing.
              if (share_id != null) {
                  if (share_module.equals("shop")) {
                      intent.setClass(activity, BusinessInfoActivity.class);
                      intent.putExtra("shop_id", share_id);
                  } else if (share_module.equals("shopping")) {
                      intent.setClass(activity, CommodityChildActivity.class);
                      intent.putExtra("id", share_id);
                  } else if (share_module.equals("adoption")) {
                      intent.setClass(activity, AdoptionCenterActivity.class);
                      intent.putExtra("adoption_id", share_id);
                  } else if (share_module.equals("organization")) {
                      intent.setClass(activity, DonationChildActivity.class);
                      intent.putExtra("organization_id", share_id);
                  } else if (share_module.equals("activity")) {
                      intent.setClass(activity, ActionInforActivity.class);
                      // Only the activity module adds this fixed colors_id of 1.
                      intent.putExtra("colors_id", 1);
                      // This id is parsed to an int; a value like "12a" throws
                      // NumberFormatException, which the catch prints, and no screen opens.
                      intent.putExtra("activity_id", Integer.parseInt(share_id));
                  } else if (share_module.equals("video")) {
                      intent.setClass(activity, FilmTeachingActivity.class);
                      intent.putExtra("video_id", share_id);
                  } else if (share_module.equals("b2b")) {
                      intent.setClass(activity, B2BInfoActivity.class);
                      // The b2b detail screen receives share_id under the extra name country_id.
                      intent.putExtra("country_id", share_id);
                  } else if (share_module.equals("purchasing_agent")) {
                      intent.setClass(activity, PCSProductDetailActivity.class);
                      intent.putExtra("purchasing_agent_id", share_id);
                  }
                  // When the key is "" no target class was set before this call; any exception it
                  // raises is caught and printed.
                  activity.startActivity(intent);
              }
          }catch (Exception e){
              e.printStackTrace();
          }
    }
}
