/*
 * Shows the group chats tab: an optional head row at position 0 with a new-group entry and a
 * search box, then one row per group with its name and nine-grid image. Positions index straight
 * into datas, so with a head the entry at index 0 is taken by the head's slot. Typing in the
 * search box filters datas by group name and hands the matches to GroupsFragment, and tapping a
 * group opens its chat room.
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
import com.renlania.chat.bean.Groups;
import com.renlania.chat.ui.ChatRoomActivity;
import com.renlania.chat.ui.GroupsFragment;
import com.renlania.chat.ui.NewGroupActivity;
import com.renlania.chat.views.NineGridImageView;
import com.renlania.moments.views.SearchEditText;

import java.util.ArrayList;

/**
 * 群聊Tab 适配器
 */
public class GroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_HEAD = 0;
    private final int VIEW_ITEM = 1;

    private ArrayList<Groups> datas = new ArrayList<>();
    private GroupsFragment fragment;
    private LayoutInflater inflater;
    private View mView;
    private boolean hasHead;

    public GroupsAdapter(GroupsFragment fragment, ArrayList<Groups> datas, boolean hasHead) {
        this.fragment = fragment;
        this.datas = datas;
        this.hasHead = hasHead;
        inflater = fragment.getActivity().getLayoutInflater();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {

        if (holder instanceof ItemViewHolder) {
            // Name, image grid and click listener are all set on every bind, so a recycled row
            // keeps nothing from the group it showed before.
            final Groups group = datas.get(pos);
            ((ItemViewHolder) holder).tvName.setText(group.getgName());
            ((ItemViewHolder) holder).ivIcon.setImagesData(group.getImgs());

            ((ItemViewHolder) holder).flRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Search results are hidden first; the chat room then opens as a group chat,
                    // with the group name under "uName" and the group id under "cId".
                    fragment.onHideSearchResult();
                    Intent intent = new Intent(fragment.getActivity(), ChatRoomActivity.class);
                    intent.putExtra("isGroup", true);
                    intent.putExtra("uName", group.getgName());
                    intent.putExtra("cId", group.getgId());
                    fragment.startActivity(intent);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_HEAD) {
            mView = inflater.inflate(R.layout.layout_groups_headview, parent, false);
            holder = new HeadViewHolder(mView);
        } else {
            mView = inflater.inflate(R.layout.rv_item_groups, parent, false);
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
        // With hasHead, only position 0 is the head; without it every position is an item.
        return (hasHead && position == 0) ? VIEW_HEAD : VIEW_ITEM;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private NineGridImageView ivIcon;
        private TextView tvName;
        private View flRoot;

        public ItemViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvName = view.findViewById(R.id.tv_name);
            flRoot = view.findViewById(R.id.fl_root);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        /**
         * isSearch blocks re-entry during a search; lastQuery keeps the last trimmed query so events
         * that do not change the trimmed text are ignored.
         */
        private boolean isSearch;
        private String lastQuery = "";
        private SearchEditText search;

        public HeadViewHolder(View view) {
            super(view);
            search = view.findViewById(R.id.sedt_group);

            view.findViewById(R.id.ll_newgroup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new-group screen opens with no extras.
                    fragment.startActivity(new Intent(fragment.getActivity(),NewGroupActivity.class));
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
                        ArrayList<Groups> data = new ArrayList<>();
                        for (int i = 0; i < datas.size(); i++) {
                            // Matching is a case-sensitive substring test on gName: "Team" matches
                            // "Dev Team" but not "dev team". Groups with an empty name never
                            // match, an empty query yields an empty list, and index 0 is scanned
                            // too.
                            if (!TextUtils.isEmpty(datas.get(i).getgName())
                                && lastQuery.length() > 0
                                && datas.get(i).getgName().contains(lastQuery)) {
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
