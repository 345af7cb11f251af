package com.renlania.chat.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.renlania.chat.bean.Friends;
import com.renlania.chat.bean.User;
import com.renlania.moments.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks friends for a new group chat (then opens it), or, with "gId", friends to invite into that
 * group (friends already in it, extra "ids", are not offered; RESULT_OK when done).
 */
public class NewGroupActivity extends CommonActivity {

    private ArrayList<User> datas = new ArrayList<>();
    private MemberPickAdapter adapter;
    private String gId;
    private ArrayList<String> ids;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_social_list, false);
    }

    @Override
    public void initViews() {
        gId = getIntent().getStringExtra("gId");
        ids = getIntent().getStringArrayListExtra("ids");
        if (ids == null)
            ids = new ArrayList<>();
        setTitle(getStrings(gId == null ? R.string.social_new_group : R.string.invite));
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberPickAdapter(this, datas);
        rvList.setAdapter(adapter);
        setOperate(getStrings(R.string.circle_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    @Override
    public void loadData() {
        new AsyncTask<Void, Void, ArrayList<Friends>>() {
            @Override
            protected ArrayList<Friends> doInBackground(Void... voids) {
                try {
                    return FriendsLoader.loadFriends();
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ArrayList<>();
                }
            }

            @Override
            protected void onPostExecute(ArrayList<Friends> friends) {
                datas.clear();
                for (Friends friend : friends) {
                    if (!ids.contains(friend.getuId()))
                        datas.add(new User(friend.getuId(), friend.getuName(), friend.getuIcon()));
                }
                adapter.notifyDataSetChanged();
                findViewById(R.id.tv_empty).setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    private void onConfirm() {
        final List<String> members = new ArrayList<>();
        String myNick = MainApplication.getInstance().getMyData().getNickname();
        StringBuilder name = new StringBuilder(myNick == null ? "" : myNick);
        for (User user : datas) {
            if (user.isSelected()) {
                members.add(user.getcId());
                if (members.size() <= 3)
                    name.append(name.length() > 0 ? "," : "").append(user.getuName());
            }
        }
        if (members.isEmpty()) {
            showToast(getStrings(R.string.social_pick_friend));
            return;
        }
        final String[] array = members.toArray(new String[members.size()]);
        final String groupName = name.toString();
        new AsyncTask<Void, Void, Boolean>() {
            private EMGroup group;

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    if (gId == null)
                        group = EMClient.getInstance().groupManager().createGroup(groupName, "", array);
                    else
                        EMClient.getInstance().groupManager().addUsersToGroup(gId, array);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (!ok) {
                    showError();
                    return;
                }
                if (gId == null) {
                    Intent intent = new Intent(NewGroupActivity.this, ChatRoomActivity.class);
                    intent.putExtra("isGroup", true);
                    intent.putExtra("cId", group.getGroupId());
                    intent.putExtra("uName", group.getGroupName());
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            }
        }.execute();
    }
}
