/*
 * Lets the user tick members and removes the ticked ones from the group named by the gId extra.
 * initViews filters the passed members into datas, which MemberPickAdapter shows, and wires the
 * title-bar confirm action to onConfirm. onConfirm collects the selected ids and removes them one
 * by one on a background thread. The activity finishes with RESULT_OK only if every removal
 * succeeded.
 */
package com.renlania.chat.ui;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMClient;
import com.renlania.chat.bean.User;
import com.renlania.moments.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks members of group "gId" (extra "members") and removes them from it; RESULT_OK when done.
 */
public class DeleteMemberActivity extends CommonActivity {

    private ArrayList<User> datas = new ArrayList<>();
    private String gId;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_social_list, false);
    }

    @Override
    public void initViews() {
        setTitle(getStrings(R.string.chat_delete));
        gId = getIntent().getStringExtra("gId");
        ArrayList<User> members = getIntent().getParcelableArrayListExtra("members");
        String me = EMClient.getInstance().getCurrentUser();
        // A missing members extra leaves datas empty, so the empty hint shows. Entries with no id,
        // an id starting with "-00", or the current user's own id are skipped, and every kept
        // entry starts unselected.
        if (members != null) {
            for (User user : members) {
                if (TextUtils.isEmpty(user.getcId()) || user.getcId().startsWith("-00") || user.getcId().equals(me))
                    continue;
                user.setSelected(false);
                datas.add(user);
            }
        }
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(new MemberPickAdapter(this, datas));
        findViewById(R.id.tv_empty).setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        setOperate(getStrings(R.string.circle_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    /**
     * With nothing selected, the removal loop does nothing and the activity still returns
     * RESULT_OK.
     */
    private void onConfirm() {
        final List<String> removed = new ArrayList<>();
        for (User user : datas) {
            if (user.isSelected())
                removed.add(user.getcId());
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Removal stops at the first failure. Members removed before it stay removed, and
                // the activity stays open showing an error, so confirming again retries the
                // still-selected ones.
                try {
                    for (String cId : removed)
                        EMClient.getInstance().groupManager().removeUserFromGroup(gId, cId);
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
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }
}
