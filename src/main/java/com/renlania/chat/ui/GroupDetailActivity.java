package com.renlania.chat.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.GridView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.renlania.chat.adapters.GroupMemberAdapter;
import com.renlania.chat.bean.Friends;
import com.renlania.chat.bean.User;
import com.renlania.moments.CommonActivity;

import java.util.ArrayList;

/**
 * The members of group "gId", opened from its chat room: GroupMemberAdapter's grid of the members,
 * the invite cell and, for the owner, the remove cell; it reloads when those screens return
 * RESULT_OK (request 1003).
 */
public class GroupDetailActivity extends CommonActivity {

    private ArrayList<User> datas = new ArrayList<>();
    private ArrayList<User> total = new ArrayList<>();
    private GroupMemberAdapter adapter;
    private String gId;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_groupdetail, false);
    }

    @Override
    public void initViews() {
        gId = getIntent().getStringExtra("gId");
        adapter = new GroupMemberAdapter(this, datas, total, gId);
        ((GridView) findViewById(R.id.gv_members)).setAdapter(adapter);
    }

    @Override
    public void loadData() {
        final EMGroup group = EMClient.getInstance().groupManager().getGroup(gId);
        if (group == null)
            return;
        setTitle(group.getGroupName());
        new AsyncTask<Void, Void, ArrayList<User>>() {
            @Override
            protected ArrayList<User> doInBackground(Void... voids) {
                ArrayList<User> members = new ArrayList<>();
                for (String id : group.getMembers()) {
                    Friends friend = FriendsLoader.toFriend(id);
                    members.add(new User(id, friend.getuName(), friend.getuIcon()));
                }
                return members;
            }

            @Override
            protected void onPostExecute(ArrayList<User> members) {
                total.clear();
                total.addAll(members);
                datas.clear();
                datas.addAll(members);
                datas.add(new User("-001", null, null));
                if (EMClient.getInstance().getCurrentUser().equals(group.getOwner()))
                    datas.add(new User("-002", null, null));
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003 && resultCode == RESULT_OK)
            loadData();
    }
}
