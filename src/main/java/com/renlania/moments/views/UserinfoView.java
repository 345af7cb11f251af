/*
 * Shows one user's name, age, gender icon, circular avatar and verified badge by inflating a fixed
 * layout into this vertical LinearLayout. The constructor inflates the layout, looks up the child
 * views once and caps the name width; setUserinfo then fills them and can be called again to
 * refresh. Empty text or URL arguments leave whatever a previous call put in that view.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.moments.utils.CommonUtils;

public class UserinfoView extends LinearLayout {

    private TextView tvName,tvAge;
    private ImageView ivIcon,ivGender,ivVerified;

    /**
     * Kept because the Glide load in setUserinfo needs a Context after construction.
     */
    private Context context;

    public UserinfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_userinfo,this);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvAge = (TextView) findViewById(R.id.tv_age);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivGender = (ImageView) findViewById(R.id.iv_gender);
        ivVerified = (ImageView) findViewById(R.id.iv_verified);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The name may use the display width minus 120dp, which leaves room for the other views on
        // its row.
        tvName.setMaxWidth(wm.getDefaultDisplay().getWidth() - CommonUtils.dp2px(context,120));
    }

    public void setUserinfo(String name, String age, boolean isFemale, String iconUrl, boolean isVerified) {
        if(!TextUtils.isEmpty(name)){
            tvName.setText(name);
        }

        if (!TextUtils.isEmpty(age)) {
            tvAge.setText(age);
        }

        // Unlike the text fields, the gender icon is set on every call, so it never keeps a value
        // from an earlier call.
        if(isFemale){
            ivGender.setImageResource(R.drawable.circle_female);
        }else{
            ivGender.setImageResource(R.drawable.circle_male);
        }

        if(!TextUtils.isEmpty(iconUrl)){
            // The image is requested at 70dp square, centre-cropped and then made circular. The
            // placeholder is shown until the load finishes.
            Glide.with(context).load(iconUrl)
                    .override(CommonUtils.dp2px(context, 70), CommonUtils.dp2px(context, 70))
                    .centerCrop().placeholder(R.drawable.circle_user_l)
                    .bitmapTransform(new CropCircleTransformation(context)).into(ivIcon);
        }

        if(isVerified){
            ivVerified.setVisibility(View.VISIBLE);
        }else{
            // GONE removes the badge from layout, so it takes no space rather than leaving a gap.
            ivVerified.setVisibility(View.GONE);
        }
    }

}
