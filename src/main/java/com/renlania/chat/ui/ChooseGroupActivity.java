/*
 * Lists every group the chat client knows about and returns the tapped one to the caller as an
 * activity result. loadData builds the Groups list on a background thread, then on the main thread
 * replaces the shared datas list and refreshes GroupAdapter, which reads that same list for its
 * count and rows. initViews must have created the adapter before the load finishes, because
 * onPostExecute calls it. Tapping a row puts cId, name and isGroup=true into the result and
 * finishes.
 */
package com.renlania.chat.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.renlania.chat.bean.Groups;
import com.renlania.chat.views.NineGridImageView;
import com.renlania.moments.CommonActivity;

import java.util.ArrayList;

/**
 * Picks one of my groups: returns RESULT_OK with "cId" (the group id), "name" and "isGroup".
 */
public class ChooseGroupActivity extends CommonActivity {

    /**
     * Backing list shared with GroupAdapter; it is only changed on the main thread, in
     * onPostExecute.
     */
    private ArrayList<Groups> datas = new ArrayList<>();
    private GroupAdapter adapter;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_social_list, false);
    }

    @Override
    public void initViews() {
        setTitle(getStrings(R.string.social_pick_group));
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupAdapter();
        rvList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Group images are gathered off the main thread. The result replaces datas wholesale, so
        // calling loadData again never duplicates rows.
        new AsyncTask<Void, Void, ArrayList<Groups>>() {
            @Override
            protected ArrayList<Groups> doInBackground(Void... voids) {
                ArrayList<Groups> groups = new ArrayList<>();
                for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups())
                    groups.add(new Groups(group.getGroupId(), group.getGroupName(),
                            GroupsFragment.getGroupImages(getApplicationContext(), group)));
                return groups;
            }

            @Override
            protected void onPostExecute(ArrayList<Groups> groups) {
                datas.clear();
                datas.addAll(groups);
                adapter.notifyDataSetChanged();
                // The empty hint shows only when no groups came back; a user with zero groups sees
                // the hint above an empty list.
                findViewById(R.id.tv_empty).setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }.execute();
    }

    class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(getLayoutInflater().inflate(R.layout.rv_item_groups, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Groups group = datas.get(position);
            holder.tvName.setText(group.getgName());
            holder.ivIcon.setImagesData(group.getImgs());
            holder.flRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result reuses the launch intent, so any extras the caller sent come back
                    // alongside cId, name and isGroup.
                    Intent intent = getIntent();
                    intent.putExtra("cId", group.getgId());
                    intent.putExtra("name", group.getgName());
                    intent.putExtra("isGroup", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            NineGridImageView ivIcon;
            TextView tvName;
            View flRoot;

            Holder(View view) {
                super(view);
                ivIcon = (NineGridImageView) view.findViewById(R.id.iv_icon);
                tvName = (TextView) view.findViewById(R.id.tv_name);
                flRoot = view.findViewById(R.id.fl_root);
            }
        }
    }
}
