package com.renlania.chat.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.easemob.easeui.http.HttpClient;
import com.hyphenate.chat.EMClient;
import com.renlania.chat.views.CommonUtils;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.fragments.PetFragment;
import com.syvarix.chatuidemo.DemoHelper;

import org.json.JSONObject;

/**
 * A person's profile (extra "cId", or "customer_id"): avatar, nickname, signature and pets, with
 * "send message" and, for someone who is not a friend yet, "add friend".
 */
public class UserinfoActivity extends CommonActivity implements View.OnClickListener {

    private String cId;
    private ImageView ivIcon;
    private TextView tvName, tvSignature, tvAddFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cId = getIntent().getStringExtra("cId");
        // the friend finder's nearby rows (TelpopActivity) pass the id as "customer_id"
        if (cId == null)
            cId = getIntent().getStringExtra("customer_id");
        // the pet list reads the owner from extra "uId"
        getIntent().putExtra("uId", cId);
        setContentView(R.layout.activity_social_userinfo, false);
        if (savedInstanceState == null) {
            PetFragment fragment = new PetFragment();
            Bundle args = new Bundle();
            args.putBoolean("isMyself", false);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_pets, fragment).commit();
        }
    }

    @Override
    public void initViews() {
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSignature = (TextView) findViewById(R.id.tv_signature);
        tvAddFriend = (TextView) findViewById(R.id.tv_add_friend);
        findViewById(R.id.tv_send_msg).setOnClickListener(this);
        tvAddFriend.setOnClickListener(this);
        boolean isMe = cId != null && cId.equals(EMClient.getInstance().getCurrentUser());
        findViewById(R.id.tv_send_msg).setVisibility(isMe ? View.GONE : View.VISIBLE);
        tvAddFriend.setVisibility(View.GONE);
        CommonUtils.setUserAvatar(this, cId, ivIcon);
        CommonUtils.setUserNick(cId, tvName);
        setTitle(tvName.getText().toString());
    }

    @Override
    public void loadData() {
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... voids) {
                JSONObject data = null;
                boolean isFriend = true;
                try {
                    String result = HttpClient.HttpGet(cId);
                    if (result != null && !result.equals("error"))
                        data = new JSONObject(result).optJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    isFriend = DemoHelper.getInstance().getContactList().containsKey(cId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new Object[]{data, isFriend};
            }

            @Override
            protected void onPostExecute(Object[] result) {
                if (isFinishing())
                    return;
                JSONObject data = (JSONObject) result[0];
                boolean isMe = cId != null && cId.equals(EMClient.getInstance().getCurrentUser());
                tvAddFriend.setVisibility(!isMe && !(Boolean) result[1] ? View.VISIBLE : View.GONE);
                if (data == null)
                    return;
                String nickname = data.optString("nickname");
                if (!TextUtils.isEmpty(nickname)) {
                    tvName.setText(nickname);
                    setTitle(nickname);
                }
                tvSignature.setText(data.optString("signature"));
                JSONObject avatar = data.optJSONObject("avatar");
                if (avatar != null && !TextUtils.isEmpty(avatar.optString("middle")))
                    Glide.with(UserinfoActivity.this).load(avatar.optString("middle")).centerCrop()
                            .placeholder(R.drawable.nopic).into(ivIcon);
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_send_msg) {
            Intent intent = new Intent(this, ChatRoomActivity.class);
            intent.putExtra("cId", cId);
            intent.putExtra("uName", tvName.getText().toString());
            startActivity(intent);
        } else if (v.getId() == R.id.tv_add_friend) {
            onAddFriend();
        }
    }

    private void onAddFriend() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    EMClient.getInstance().contactManager().addContact(cId, getStrings(R.string.social_add_friend_reason));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                showToast(getStrings(ok ? R.string.social_request_sent : R.string.circle_neterror));
                if (ok)
                    tvAddFriend.setVisibility(View.GONE);
            }
        }.execute();
    }
}
