/*
 * Binds conversation rows for a chat list: name and avatar, unread count, last-message digest and
 * time, a failed-send marker, and swipe actions for pinning and deleting. Group rows whose member
 * avatars are not cached start a background fetch on the fragment's thread pool. That fetch stores
 * the avatars on the Conversation and in a GroupIcons record, then rebinds the row on the UI
 * thread. The pin and delete actions change the shared datas list in place, and each is followed
 * by a full notifyDataSetChanged. The fragment supplies the activity, strings, thread pool and
 * list reload.
 */
package com.renlania.chat.adapters;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.easemob.easeui.utils.EaseUserUtils;
import com.example.http.Httpconection;
import com.hk.renlania.network.util.Global;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.renlania.chat.bean.Conversation;
import com.renlania.chat.bean.GroupIcons;
import com.renlania.chat.ui.ChatActivity;
import com.renlania.chat.ui.ChatMessageFragment;
import com.renlania.chat.ui.ChatRoomActivity;
import com.renlania.chat.views.CommonUtils;
import com.renlania.chat.views.NineGridImageView;
import com.renlania.chat.views.SwipeItemLayout;
import com.renlania.chat.views.emojicon.SmileUtils;
import com.renlania.moments.views.RoundRectImageView;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder>  {
    /**
     * The constructor replaces this with the caller's list, so the initial empty list is discarded
     * and the adapter and caller share one list.
     */
    private ArrayList<Conversation> datas = new ArrayList();
    /**
     * Host fragment: every activity, string, thread-pool and navigation call goes through it, so
     * it must be attached while rows bind or actions run.
     */
    private ChatMessageFragment fragment;

    public ChatMessageAdapter(ChatMessageFragment fragment, ArrayList<Conversation> datas) {
        this.fragment = fragment;
        this.datas = datas;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        final Conversation mConversation = datas.get(pos);
        final EMConversation conversation = mConversation.getEmConversation();
        // A group known to the local group manager shows its name and the nine-grid icon;
        // otherwise the row falls back to the cached name and images.
        if(conversation.getType() == EMConversation.EMConversationType.GroupChat){
            final EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
            if(group!=null){
                holder.tvName.setText(group.getGroupName());
                holder.ivIcon.setVisibility(View.GONE);
                holder.groupIcon.setVisibility(View.VISIBLE);
                // Avatars cached on the Conversation by an earlier fetch are reused, so the
                // network call runs only while that list is null or empty.
                if(mConversation.getImgs()!=null&&mConversation.getImgs().size()>0){
                    holder.groupIcon.setImagesData(mConversation.getImgs());
                }else{
                    final ArrayList<String> imgs = new ArrayList<>();
                    final StringBuilder sb=new StringBuilder();
                    // Runs off the UI thread; imgs and sb are final so the runnable can fill them
                    // with the avatar URLs it finds.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result = Httpconection.HttpClientGet(fragment.getActivity(), Global.renlania +"api/chat/group/"+conversation.conversationId());
                                // Both null and the literal "error" mean no usable response, and
                                // then nothing is saved or rebound.
                                if (result != null && !result.equals("error")) {
                                    JSONObject object = new JSONObject(result).optJSONObject("group");
                                    // A group whose channel is "activity" uses its single group
                                    // avatar; any other channel builds the grid from member
                                    // avatars.
                                    if(object.optString("channel").equals("activity")){
                                        String avatar = object.optString("avatar");
                                        if(!CommonUtils.isEmpty(avatar)){
                                            imgs.add(avatar);
                                            sb.append(avatar);
                                        }
                                    }else{
                                        JSONArray ja = object.optJSONArray("customers");
                                        if (ja != null && ja.length() > 0) {
                                            // At most nine member avatars are kept: 12 customers
                                            // give entries 0 to 8, and 4 customers give all 4.
                                            int len = ja.length() > 9 ? 9 : ja.length();
                                            for (int i = 0; i < len; i++) {
                                                if (ja.optJSONObject(i) != null) {
                                                    String avatar = ja.optJSONObject(i).optString("avatar");
                                                    imgs.add(avatar);
                                                    // Member avatars are joined with a trailing comma,
                                                    // e.g. "a,b,", while the activity branch stores one
                                                    // URL with no comma.
                                                    sb.append(avatar);
                                                    sb.append(",");
                                                }
                                            }
                                        }
                                    }
                                    // Persists the joined avatar string with the group id and
                                    // name; save is called even when no avatars were found.
                                    GroupIcons groupIcons = new GroupIcons(conversation.conversationId(), group.getGroupName(), sb.toString());
                                    groupIcons.save();
                                    // Caching on the model makes the rebind below take the
                                    // setImagesData branch instead of fetching again.
                                    mConversation.setImgs(imgs);
                                    // An empty result is not rebound, as that rebind would fetch again.
                                    if (!imgs.isEmpty()) fragment.getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Rebinds only the row at pos, the position captured
                                            // when this bind started the fetch.
                                            notifyItemChanged(pos);
                                        }
                                    });
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    };
                    // Each bind without cached avatars submits a new fetch to the fragment's pool.
                    fragment.getFixedThreadPool().execute(runnable);
                }
            }else{
                // The group is not known locally: the name comes from the Conversation model, or
                // else the raw conversation id.
                if(!TextUtils.isEmpty(mConversation.getName())){
                    holder.tvName.setText(mConversation.getName());
                }else{
                    holder.tvName.setText(conversation.conversationId());
                }
                // Shows cached avatars if there are any, else the default group drawable; no fetch
                // is started in this branch.
                if(mConversation.getImgs()!=null&&mConversation.getImgs().size()>0){
                    holder.ivIcon.setVisibility(View.GONE);
                    holder.groupIcon.setVisibility(View.VISIBLE);
                    holder.groupIcon.setImagesData(mConversation.getImgs());
                }else{
                    holder.ivIcon.setVisibility(View.VISIBLE);
                    holder.groupIcon.setVisibility(View.GONE);
                    holder.ivIcon.setImageResource(R.drawable.ease_group_icon);
                }
            }
        }else{
            // One-to-one chats always use the single avatar view.
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.groupIcon.setVisibility(View.GONE);
            // One fixed conversation id gets the customer-service label; every other id gets the
            // nickname EaseUserUtils sets for it.
            if(conversation.conversationId().equals("264")){
                holder.tvName.setText(fragment.getStrings(R.string.Customerservice));
            }else {
                EaseUserUtils.setUserNick("", conversation.conversationId(), holder.tvName);
            }
            CommonUtils.setUserAvatar(fragment.getActivity(), conversation.conversationId(), holder.ivIcon);
        }
        if (conversation.getUnreadMsgCount() > 0) {
            // show unread message count
            holder.tvSum.setText(conversation.getUnreadMsgCount() + "");
            holder.tvSum.setVisibility(View.VISIBLE);
        } else {
            holder.tvSum.setVisibility(View.GONE);
        }
        // Only conversations with at least one message get the digest, time and status; SmileUtils
        // turns the digest into spannable text.
        if (conversation.getAllMsgCount() != 0) {
            // show the content of latest message
            EMMessage lastMessage =  conversation.getLastMessage();
            holder.tvMessage.setText(SmileUtils.getSmiledText(fragment.getActivity(), CommonUtils.getMessageDigest(lastMessage, (fragment.getActivity()))),
                    TextView.BufferType.SPANNABLE);
            holder.tvTime.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            // The status icon marks only an outgoing last message whose status is FAIL.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                holder.ivStatus.setVisibility(View.VISIBLE);
            } else {
                holder.ivStatus.setVisibility(View.GONE);
            }

        }
        // A non-empty ext field marks a pinned conversation (onStickyOnTop writes a timestamp
        // there), so the action offers unpinning and the row gets the gray background.
        if(!TextUtils.isEmpty(conversation.getExtField())){
            holder.tvSticky.setText(fragment.getStrings(R.string.chat_cancelsticky));
            holder.llRoot.setBackgroundResource(R.drawable.bg_shape_gray);
        }else{
            holder.tvSticky.setText(fragment.getStrings(R.string.chat_stickyontop));
            holder.llRoot.setBackgroundResource(R.drawable.bg_shape_white);
        }
        // Opens the chat room with the group flag, the name shown in tvName at click time (group
        // name, fallback or nickname) and the conversation id.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(fragment.getActivity(), ChatRoomActivity.class);
                intent.putExtra("isGroup", conversation.isGroup());
                intent.putExtra("uName", holder.tvName.getText().toString());
                intent.putExtra("cId", conversation.conversationId());
                fragment.startActivity(intent);
            }
        });
        holder.tvSticky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the row's swipe menu before acting on it.
                holder.swipeLayout.close();
                // The pinned state is read from the ext field at click time, not when the row was
                // bound.
                onStickyOnTop(mConversation, pos, !TextUtils.isEmpty(conversation.getExtField()));
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.swipeLayout.close();
                onDeleteConversation(conversation, pos);
            }
        });
    }

    /**
     * Toggles pinning. Unpinning clears the ext field and leaves reordering to the fragment's
     * getConversationList. Pinning stores the current millis and moves the item to index 0
     * locally, e.g. pinning position 3 in [a,b,c,d] gives [d,a,b,c].
     */
    private void onStickyOnTop(Conversation conversation, int position, boolean isSticky) {
        try {
            if (isSticky) {
                conversation.getEmConversation().setExtField("");
                fragment.getConversationList();
            } else {
                conversation.getEmConversation().setExtField(System.currentTimeMillis() + "");
                datas.remove(position);
                datas.add(0, conversation);
                ChatMessageAdapter.this.notifyDataSetChanged();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation first. Only the dialog's confirm callback deletes the conversation,
     * removes the entry at the bound position and refreshes the unread count; the cast requires
     * the fragment to be hosted by a ChatActivity.
     */
    private void onDeleteConversation(final EMConversation conversation, final int position){
        try {
            CommonUtils.onShowDialog(fragment.getActivity(), fragment.getStrings(R.string.chat_deletechat_alert), R.string.circle_confirm, false, false, new CommonUtils.onQuitClickListener() {
                @Override
                public void onClick() {
                    EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                    datas.remove(position);
                    ChatMessageAdapter.this.notifyDataSetChanged();
                    ((ChatActivity)fragment.getActivity()).onRefreshUnreadMsgCount();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // still passed so the layout params resolve.
        View mView = fragment.getActivity().getLayoutInflater().inflate(R.layout.rv_item_chatmessage,parent,false);
        return new ViewHolder(mView);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up every row view once when the holder is created, so each bind only sets data.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View llRoot;
        private SwipeItemLayout swipeLayout;
        private RoundRectImageView ivIcon;
        private TextView tvName;
        private TextView tvMessage;
        private TextView tvTime;
        private TextView tvSum;
        private ImageView ivStatus;
        private TextView tvSticky;
        private TextView tvDelete;
        /**
         * Multi-image grid for group avatars; ivIcon is the single-avatar alternative, and every
         * bind path leaves exactly one of the two visible.
         */
        private NineGridImageView groupIcon;


        public ViewHolder(View view) {
            super(view);
            llRoot = view.findViewById(R.id.ll_root);
            swipeLayout = (SwipeItemLayout) view.findViewById(R.id.swipeLayout);

            ivIcon = (RoundRectImageView) view.findViewById(R.id.iv_icon);
            groupIcon=(NineGridImageView)view.findViewById(R.id.iv_group);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvMessage = (TextView) view.findViewById(R.id.tv_message);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvSum = (TextView) view.findViewById(R.id.tv_sum);
            tvSticky = (TextView) view.findViewById(R.id.tv_sticky);
            tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            ivStatus = (ImageView) view.findViewById(R.id.iv_status);
        }
    }
}
