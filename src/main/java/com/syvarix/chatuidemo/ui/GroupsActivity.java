/*
 * Lists the chat groups known to EMClient's group manager, and a tap opens ChatRoomActivity in
 * group mode. The list is rebuilt in every onResume, so a group joined or left on another screen
 * shows on return. grouplist and CopyGroupAdapter share one list object, which refresh clears and
 * refills in place.
 */
package com.syvarix.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.renlania.chat.ui.ChatRoomActivity;
import com.syvarix.chatuidemo.adapter.CopyGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's chat groups; tapping one opens its group chat.
 */
public class GroupsActivity extends BaseActivity {
    private ListView groupListView;
    private CopyGroupAdapter groupAdapter;
    /**
     * The same object is given to CopyGroupAdapter, so it is changed in place and never replaced.
     */
    private List<EMGroup> grouplist = new ArrayList<EMGroup>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatui_groups);
        setColorTwo();
        groupListView = (ListView) findViewById(R.id.list);
        groupAdapter = new CopyGroupAdapter(this, 1, grouplist);
        groupListView.setAdapter(groupAdapter);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The group comes straight from the adapter at the tapped row, matching what is
                // drawn.
                EMGroup group = groupAdapter.getItem(position);
                Intent intent = new Intent(GroupsActivity.this, ChatRoomActivity.class);
                // isGroup true asks ChatRoomActivity for a group chat; the group name goes in as
                // uName and the group id as cId.
                intent.putExtra("isGroup", true);
                intent.putExtra("uName", group.getGroupName());
                intent.putExtra("cId", group.getGroupId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        grouplist.clear();
        List<EMGroup> all = EMClient.getInstance().groupManager().getAllGroups();
        // A null result leaves the list empty instead of failing.
        if (all != null) {
            grouplist.addAll(all);
        }
        groupAdapter.notifyDataSetChanged();
    }
}
