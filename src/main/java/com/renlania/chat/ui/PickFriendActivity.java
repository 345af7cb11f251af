package com.renlania.chat.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bravimex.global2buy.R;
import com.renlania.chat.adapters.ChooseFriendAdapter;
import com.renlania.chat.bean.Friends;
import com.renlania.moments.CommonActivity;

import java.util.ArrayList;

/**
 * Picks a friend (or, through the head row, a group): returns RESULT_OK with "cId" and "name"
 * ("isGroup" true for a group).
 */
public class PickFriendActivity extends CommonActivity {

    private ArrayList<Friends> datas = new ArrayList<>();
    private ChooseFriendAdapter adapter;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_social_list, false);
    }

    @Override
    public void initViews() {
        setTitle(getStrings(R.string.social_pick_friend));
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        datas.add(new Friends("", "", "", ""));
        adapter = new ChooseFriendAdapter(this, datas, true, getIntent().getBooleanExtra("isMultiple", false));
        rvList.setAdapter(adapter);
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
                if (isFinishing())
                    return;
                Friends head = datas.get(0);
                datas.clear();
                datas.add(head);
                datas.addAll(friends);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
