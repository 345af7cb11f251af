package com.renlania.chat.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bravimex.global2buy.R;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.renlania.chat.adapters.GroupsAdapter;
import com.renlania.chat.bean.GroupIcons;
import com.renlania.chat.bean.Groups;
import com.renlania.moments.fragments.CommonFragment;
import com.renlania.moments.views.SearchEditText;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The group list: a head row (new group, search box) over my groups with their avatar collage;
 * a search shows its matches in a list under the search box.
 */
public class GroupsFragment extends CommonFragment {

    public static GroupsFragment instance;

    private RecyclerView rvList, rvSearch;
    private GroupsAdapter adapter, searchAdapter;
    private ArrayList<Groups> datas = new ArrayList<>();
    private ArrayList<Groups> searchDatas = new ArrayList<>();

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_social_search_list, false);
    }

    @Override
    public void initViews(View mView) {
        instance = this;
        rvList = (RecyclerView) mView.findViewById(R.id.rv_list);
        rvSearch = (RecyclerView) mView.findViewById(R.id.rv_search);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        datas.add(new Groups("", "", new ArrayList<String>()));
        adapter = new GroupsAdapter(this, datas, true);
        rvList.setAdapter(adapter);
        searchAdapter = new GroupsAdapter(this, searchDatas, false);
        rvSearch.setAdapter(searchAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            loadData();
    }

    /**
     * Reloads my groups; a group whose avatars are not stored yet gets them from the server.
     */
    @Override
    public void loadData() {
        if (getActivity() == null || adapter == null)
            return;
        final Context context = getActivity().getApplicationContext();
        new AsyncTask<Void, Void, ArrayList<Groups>>() {
            @Override
            protected ArrayList<Groups> doInBackground(Void... voids) {
                ArrayList<Groups> groups = new ArrayList<>();
                try {
                    for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
                        groups.add(new Groups(group.getGroupId(), group.getGroupName(), getGroupImages(context, group)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return groups;
            }

            @Override
            protected void onPostExecute(ArrayList<Groups> groups) {
                if (getActivity() == null)
                    return;
                Groups head = datas.get(0);
                datas.clear();
                datas.add(head);
                datas.addAll(groups);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    static ArrayList<String> getGroupImages(Context context, EMGroup group) {
        List<GroupIcons> list = GroupIcons.find(GroupIcons.class, "gId = ?", group.getGroupId());
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(list.get(0).getImgs()))
            return new ArrayList<>(Arrays.asList(list.get(0).getImgs().split(",")));
        ArrayList<String> imgs = new ArrayList<>();
        try {
            String result = Httpconection.HttpClientGet(context, Global.renlania + "api/chat/group/" + group.getGroupId());
            if (result == null || result.equals("error"))
                return imgs;
            JSONObject object = new JSONObject(result).optJSONObject("group");
            if (object == null)
                return imgs;
            StringBuilder sb = new StringBuilder();
            if (object.optString("channel").equals("activity")) {
                String avatar = object.optString("avatar");
                if (!TextUtils.isEmpty(avatar)) {
                    imgs.add(avatar);
                    sb.append(avatar);
                }
            } else {
                JSONArray ja = object.optJSONArray("customers");
                for (int i = 0; ja != null && i < ja.length() && i < 9; i++) {
                    if (ja.optJSONObject(i) == null)
                        continue;
                    imgs.add(ja.optJSONObject(i).optString("avatar"));
                    sb.append(ja.optJSONObject(i).optString("avatar")).append(",");
                }
            }
            if (sb.length() > 0)
                new GroupIcons(group.getGroupId(), group.getGroupName(), sb.toString()).save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgs;
    }

    public void onShowSearchResult(SearchEditText search, ArrayList<Groups> data) {
        searchDatas.clear();
        searchDatas.addAll(data);
        searchAdapter.notifyDataSetChanged();
        if (data.isEmpty()) {
            rvSearch.setVisibility(View.GONE);
            return;
        }
        int[] searchLocation = new int[2];
        int[] rootLocation = new int[2];
        search.getLocationInWindow(searchLocation);
        rootView.getLocationInWindow(rootLocation);
        rvSearch.setTranslationY(searchLocation[1] - rootLocation[1] + search.getHeight());
        rvSearch.setVisibility(View.VISIBLE);
    }

    public void onHideSearchResult() {
        if (rvSearch != null)
            rvSearch.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
