package com.renlania.chat.ui;

import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravimex.global2buy.R;
import com.renlania.chat.adapters.FriendsAdapter;
import com.renlania.chat.bean.Friends;
import com.renlania.moments.fragments.CommonFragment;
import com.renlania.moments.views.SearchEditText;

import java.util.ArrayList;

/**
 * The friend list: a head row (add friend, friend requests, search box) over the friends grouped
 * by index letter; a search shows its matches in a list under the search box.
 */
public class FriendsFragment extends CommonFragment {

    public static FriendsFragment instance;

    private RecyclerView rvList, rvSearch;
    private FriendsAdapter adapter;
    private ArrayList<Friends> datas = new ArrayList<>();
    private ArrayList<Friends> searchDatas = new ArrayList<>();
    private FriendsAdapter searchAdapter;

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
        datas.add(new Friends("", "", "", ""));
        adapter = new FriendsAdapter(this, datas, true);
        rvList.setAdapter(adapter);
        searchAdapter = new FriendsAdapter(this, searchDatas, false);
        rvSearch.setAdapter(searchAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null)
            loadData();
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
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<Friends> friends) {
                if (getActivity() == null || friends == null)
                    return;
                Friends head = datas.get(0);
                datas.clear();
                datas.add(head);
                datas.addAll(friends);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Redraws the head row (the friend request dot).
     */
    public void onRefreshHead() {
        if (adapter != null)
            adapter.notifyItemChanged(0);
    }

    public void onShowSearchResult(SearchEditText search, ArrayList<Friends> data) {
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
