/*
 * Shows the friend list tab: an optional head row at position 0 with search, add-friend and
 * friend-apply entries, then friends grouped under index letters. Positions index straight into
 * datas, so with a head the entry at index 0 is counted as the head's slot. The head's search box
 * filters datas by name on each distinct trimmed query and hands the matches to FriendsFragment.
 * The friend-apply entry clears a stored flag that drives the head's badge dot, and tapping a
 * friend opens the user info screen for that friend's id.
 */
package com.renlania.chat.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.bumptech.glide.Glide;
import com.renlania.chat.bean.Friends;
import com.renlania.chat.ui.AddFriendActivity;
import com.renlania.chat.ui.ChatActivity;
import com.renlania.chat.ui.FriendApplyActivity;
import com.renlania.chat.ui.FriendsFragment;
import com.renlania.chat.ui.UserinfoActivity;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.views.RoundRectImageView;
import com.renlania.moments.views.SearchEditText;

import java.util.ArrayList;

/**
 * 好友列表Tab 适配器
 */
public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_HEAD = 0;
    private final int VIEW_ITEM = 1;

    private ArrayList<Friends> datas = new ArrayList<>();
    private FriendsFragment fragment;
    private LayoutInflater inflater;
    private View mView;
    private boolean hasHead;

    public FriendsAdapter(FriendsFragment fragment, ArrayList<Friends> datas, boolean hasHead) {
        this.fragment = fragment;
        this.datas = datas;
        this.hasHead = hasHead;
        inflater = fragment.getActivity().getLayoutInflater();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {
        if (holder instanceof HeadViewHolder) {
            // The badge dot follows the stored "hasFriendApply" flag, which defaults to false;
            // INVISIBLE keeps the dot's space in the layout, which GONE would not.
            if (CommonUtils.getBooleanByKey(fragment.getActivity(), "hasFriendApply", false))
                ((HeadViewHolder) holder).v_sum.setVisibility(View.VISIBLE);
            else
                ((HeadViewHolder) holder).v_sum.setVisibility(View.INVISIBLE);
        } else if (holder instanceof ItemViewHolder) {
            // The index letter shows only when it differs from the previous entry's, or on
            // position 0 when there is no head; with indices A, A, B the rows show A, nothing, B.
            // With a head, the first friend at position 1 is compared against entry 0, the slot
            // under the head.
            final Friends friends = datas.get(pos);
            // Glide ties the load to the fragment, scales the avatar to 40dp square, center-crops
            // it and shows a placeholder while loading.
            Glide.with(fragment).load(friends.getuIcon()).override(fragment.dpToPx(40), fragment.dpToPx(40))
                .centerCrop().placeholder(R.drawable.nopic).into(((ItemViewHolder) holder).ivIcon);
            ((ItemViewHolder) holder).tvIndex.setText(friends.getuIndex());
            // 仅在分组首项显示索引字母
            if (!hasHead && pos == 0)
                ((ItemViewHolder) holder).tvIndex.setVisibility(View.VISIBLE);
            else if (!friends.getuIndex().equals(datas.get(pos - 1).getuIndex()))
                ((ItemViewHolder) holder).tvIndex.setVisibility(View.VISIBLE);
            else
                ((ItemViewHolder) holder).tvIndex.setVisibility(View.GONE);

            ((ItemViewHolder) holder).tvName.setText(friends.getuName());

            ((ItemViewHolder) holder).llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Search results are hidden before the user info screen opens.
                    fragment.onHideSearchResult();
                    Intent intent = new Intent(fragment.getActivity(), UserinfoActivity.class);
                    // The friend's uId is passed under the key "cId".
                    intent.putExtra("cId", friends.getuId());
                    fragment.startActivity(intent);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_HEAD) {
            mView = inflater.inflate(R.layout.layout_friends_headview, parent, false);
            holder = new HeadViewHolder(mView);
        } else {
            mView = inflater.inflate(R.layout.rv_item_friends, parent, false);
            holder = new ItemViewHolder(mView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count includes the head's slot, so adapter positions and list indices are the same.
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (hasHead && position == 0) ? VIEW_HEAD : VIEW_ITEM;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private RoundRectImageView ivIcon;
        private TextView tvIndex;
        private TextView tvName;
        private View llRoot;

        public ItemViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvIndex = view.findViewById(R.id.tv_index);
            tvName = view.findViewById(R.id.tv_name);
            llRoot = view.findViewById(R.id.ll_root);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        /**
         * isSearch guards against re-entry while a search runs; lastQuery holds the last trimmed query
         * so repeated events with the same text are skipped.
         */
        private boolean isSearch;
        private String lastQuery = "";
        private SearchEditText search;
        private View v_sum;

        public HeadViewHolder(View view) {
            super(view);
            search = view.findViewById(R.id.sedt_friend);
            v_sum = view.findViewById(R.id.v_sum);

            view.findViewById(R.id.ll_addfriend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.startActivity(new Intent(fragment.getActivity(), AddFriendActivity.class));
                }
            });
            view.findViewById(R.id.ll_friendapply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is cleared before the apply list opens, so the next bind of the
                    // head hides the dot; ChatActivity, when it has a live instance, is told to
                    // drop its own indicator too.
                    CommonUtils.saveBooleanByKey(fragment.getActivity(), "hasFriendApply", false);
                    if (ChatActivity.instance != null)
                        ChatActivity.instance.onRefreshFriendApply(false);
                    fragment.startActivity(new Intent(fragment.getActivity(), FriendApplyActivity.class));
                }
            });

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // 文字未变化或正在搜索时跳过
                    if (!editable.toString().trim().equals(lastQuery) && !isSearch) {
                        lastQuery = editable.toString().trim();
                        isSearch = true;
                        ArrayList<Friends> data = new ArrayList<>();
                        for (int i = 0; i < datas.size(); i++) {
                            // Matching is a case-sensitive substring test on uName: "Li" matches
                            // "Lily" but not "lily". Entries with an empty name never match, an
                            // empty query yields an empty list, and every entry of datas is
                            // scanned, including index 0.
                            if (!TextUtils.isEmpty(datas.get(i).getuName())
                                && lastQuery.length() > 0
                                && datas.get(i).getuName().contains(lastQuery)) {
                                data.add(datas.get(i));
                            }
                        }
                        // The guard is reset before the fragment receives the matches together
                        // with the search box.
                        isSearch = false;
                        fragment.onShowSearchResult(search, data);
                    }
                }
            });

        }
    }

}
