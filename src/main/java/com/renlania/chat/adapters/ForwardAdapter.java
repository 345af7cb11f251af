/*
 * Lists chat conversations as forward targets in a RecyclerView, with an optional head row at
 * position 0 that opens a friend picker. Adapter positions index straight into datas, so when
 * hasHead is true the entry at index 0 counts as the head's slot and its data is never bound. Each
 * item row takes its title and icon from the Hyphenate SDK or from the Conversation bean. A tap
 * either toggles the bean's selected flag (multiple mode) or hands the bean and its shown name to
 * ForwardActivity (single mode).
 */
package com.renlania.chat.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.renlania.chat.bean.Conversation;
import com.renlania.chat.ui.ForwardActivity;
import com.renlania.chat.ui.PickFriendActivity;
import com.renlania.chat.views.CommonUtils;
import com.renlania.chat.views.NineGridImageView;
import com.renlania.moments.views.RoundRectImageView;

import java.util.ArrayList;

/**
 * 转发到聊天页适配器
 */
public class ForwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_HEAD = 0;
    private final int VIEW_ITEM = 1;

    /**
     * The constructor replaces this with the caller's own list, so selected flags toggled here are
     * seen by anyone holding that list.
     */
    private ArrayList<Conversation> datas = new ArrayList<>();
    private ForwardActivity activity;
    private LayoutInflater inflater;
    private View mView;
    /**
     * hasHead reserves position 0 for the head row; isMultiple switches taps between checkbox
     * toggling and a single-pick dialog, and is also passed on to the friend picker.
     */
    private boolean hasHead, isMultiple;

    public ForwardAdapter(ForwardActivity activity, ArrayList<Conversation> datas, boolean hasHead, boolean isMultiple) {
        this.activity = activity;
        this.datas = datas;
        this.hasHead = hasHead;
        this.isMultiple = isMultiple;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int pos) {

        if (holder instanceof ItemViewHolder) {
            // The conversation id serves as the group id for group chats and as the user name
            // otherwise.
            final EMConversation conversation = datas.get(pos).getEmConversation();
            String username = conversation.conversationId();
            if (isMultiple) {
                ((ItemViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).checkBox.setChecked(datas.get(pos).isSelected());
            } else
                ((ItemViewHolder) holder).checkBox.setVisibility(View.GONE);

            // The group title falls back in order: the group name known to the SDK's group
            // manager, then the bean's stored name, then the raw conversation id.
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
                if (group != null)
                    ((ItemViewHolder) holder).tvName.setText(group.getGroupName());
                else if (!TextUtils.isEmpty(datas.get(pos).getName()))
                    ((ItemViewHolder) holder).tvName.setText(datas.get(pos).getName());
                else
                    ((ItemViewHolder) holder).tvName.setText(username);

                // A non-empty image list shows the nine-grid composite; otherwise the single icon
                // shows the default group drawable. Both branches set both visibilities because a
                // recycled holder may still carry the other state.
                if (datas.get(pos).getImgs() != null && datas.get(pos).getImgs().size() > 0) {
                    ((ItemViewHolder) holder).ivIcon.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).ivGroup.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).ivGroup.setImagesData(datas.get(pos).getImgs());
                } else {
                    ((ItemViewHolder) holder).ivIcon.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).ivGroup.setVisibility(View.GONE);
                    ((ItemViewHolder) holder).ivIcon.setImageResource(R.drawable.ease_group_icon);
                }
            } else {
                ((ItemViewHolder) holder).ivIcon.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).ivGroup.setVisibility(View.GONE);
                // One-to-one chats always use the single icon, with nickname and avatar filled in
                // by CommonUtils from the conversation id.
                CommonUtils.setUserNick(username, ((ItemViewHolder) holder).tvName);
                CommonUtils.setUserAvatar(activity, username, ((ItemViewHolder) holder).ivIcon);
            }

            ((ItemViewHolder) holder).llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap first asks the activity to hide its search results.
                    activity.onHideSearchResult();
                    // In single mode the dialog gets the name text currently shown in the row, so
                    // it matches whichever fallback was picked when binding.
                    if (isMultiple) {
                        // Flipping the flag alone does not redraw; notifyItemChanged(pos) rebinds
                        // this row so the checkbox shows the new state.
                        datas.get(pos).setSelected(!datas.get(pos).isSelected());
                        notifyItemChanged(pos);
                    } else
                        activity.onShowDialog(datas.get(pos), ((ItemViewHolder) holder).tvName.getText().toString());
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_HEAD) {
            mView = inflater.inflate(R.layout.layout_chat_forwardhead, parent, false);
            holder = new HeadViewHolder(mView);
        } else {
            mView = inflater.inflate(R.layout.rv_item_forward, parent, false);
            holder = new ItemViewHolder(mView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The count includes the head's slot, so no offset is applied between adapter positions
        // and list indices.
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With hasHead, only position 0 is the head; without it every position is an item.
        return (hasHead && position == 0) ? VIEW_HEAD : VIEW_ITEM;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private RoundRectImageView ivIcon;
        private NineGridImageView ivGroup;
        private TextView tvName;
        private CheckBox checkBox;
        private View llRoot;

        public ItemViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            ivGroup = view.findViewById(R.id.iv_group);
            tvName = view.findViewById(R.id.tv_name);
            checkBox = view.findViewById(R.id.cb_choose);
            llRoot = view.findViewById(R.id.ll_root);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View view) {
            super(view);
            view.findViewById(R.id.tv_newchat).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the friend picker in forward mode, passing on isMultiple; its result
                    // returns to ForwardActivity under request code 1001.
                    Intent intent = new Intent(activity, PickFriendActivity.class);
                    intent.putExtra("isForward", true);
                    intent.putExtra("isMultiple", isMultiple);
                    activity.startActivityForResult(intent, 1001);
                }
            });
        }
    }

}
