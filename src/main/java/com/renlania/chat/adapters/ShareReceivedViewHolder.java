/*
 * Renders a received share card and opens the shared item when the card is tapped. getModule
 * reduces the share_module attribute to one of eight known keys or the empty string, and that key
 * drives both the caption and the click target. For shopping the caption is share_price in red;
 * every other key shows a localized module name in gray. onItemClick maps the same key to a detail
 * activity and the extra name it expects, filled from share_id.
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

public class ShareReceivedViewHolder extends BaseReceivedViewHolder {
       private ImageView ivImage;
       private TextView tvName;
       private TextView tvIntro;
       private View llRoot;
    public ShareReceivedViewHolder(View itemView) {
        super(itemView);
        ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
        llRoot = itemView.findViewById(R.id.ll_root);
    }

    @Override
    public void onSetData(final Activity activity, final EMMessage message, ChatAdapter adapter, int pos) {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // centerCrop fills the thumbnail bounds; a missing share_image is requested as an empty
        // string.
        Glide.with(activity).load(message.getStringAttribute("share_image", "")).centerCrop().dontAnimate()
                .placeholder(R.drawable.nopic).into(ivImage);
        tvName.setText(txtBody.getMessage());
        // Final so the click listener can capture it; getModule never returns null, so the equals
        // calls that follow cannot throw on it.
        final  String module =getModule(message) ;
        if(module.equals("shopping")){
            tvIntro.setText(message.getStringAttribute("share_price",""));
            tvIntro.setTextColor(activity.getResources().getColor(R.color.tv_Red));
        }else {
            // For the empty key, getModuleName returns an empty caption.
            tvIntro.setText(getModuleName(activity, module));
            tvIntro.setTextColor(activity.getResources().getColor(R.color.color_8c8));
        }
        // The listener sits on the card's root view, so a tap anywhere on the card opens the item.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 onItemClick(activity,message,module);
            }
        });

    }

    //获取当前模块
    private String getModule(EMMessage message) {
        // Returning the matched literal rather than the raw value restricts results to eight keys;
        // an absent attribute or any other value, such as "Shop", yields "".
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
        // Checks keys in the same order as getModule, each picking one string resource; for
        // example "video" gives R.string.film_teaching and "b2b" gives R.string.changjia.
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
              // Without a share_id, nothing is started and the tap does nothing.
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
                      // activity is the only module whose id is sent as an int, together with a
                      // fixed colors_id of 1.
                      intent.putExtra("colors_id", 1);
                      // A non-numeric share_id makes parseInt throw; the catch prints it and no
                      // screen opens.
                      intent.putExtra("activity_id", Integer.parseInt(share_id));
                  } else if (share_module.equals("video")) {
                      intent.setClass(activity, FilmTeachingActivity.class);
                      intent.putExtra("video_id", share_id);
                  } else if (share_module.equals("b2b")) {
                      intent.setClass(activity, B2BInfoActivity.class);
                      // The b2b id is sent under the extra name country_id.
                      intent.putExtra("country_id", share_id);
                  } else if (share_module.equals("purchasing_agent")) {
                      intent.setClass(activity, PCSProductDetailActivity.class);
                      intent.putExtra("purchasing_agent_id", share_id);
                  }
                  // For the empty key no branch sets a class, so the intent is started with no
                  // target; any exception from that is caught below.
                  activity.startActivity(intent);
              }
          }catch (Exception e){
              e.printStackTrace();
          }
    }
}
