/*
 * Builds the conversation list from the chat SDK and rebuilds it on every resume and every
 * incoming message. getConversationList splits conversations into pinned ones, whose ext field
 * holds a pin time, and the rest. It sorts each group and refills the list the adapter shows,
 * taking group names and avatars from stored GroupIcons records. The adapter receives this
 * fragment to borrow its thread pool and string lookup. The static instance, the listener and the
 * pool are all released in onDestroy.
 */
package com.renlania.chat.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.renlania.chat.adapters.ChatMessageAdapter;
import com.renlania.chat.bean.Conversation;
import com.renlania.chat.bean.GroupIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The conversation list: pinned conversations first (latest pin on top), then the others by the
 * time of their last message.
 */
public class ChatMessageFragment extends Fragment {

    /**
     * Set once the view is created and cleared in onDestroy, so callers must check for null.
     */
    public static ChatMessageFragment instance;

    private RecyclerView mRecyclerView;
    private TextView tvEmpty;
    private ChatMessageAdapter adapter;
    private ArrayList<Conversation> datas = new ArrayList<>();
    /**
     * Three worker threads, shared with the adapter through getFixedThreadPool. After onDestroy
     * shuts the pool down, it rejects new tasks.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The activity is checked because the fragment may already be detached. The rebuild is
            // posted to the UI thread because it changes the adapter and views.
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getConversationList();
                    }
                });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_social_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChatMessageAdapter(this, datas);
        mRecyclerView.setAdapter(adapter);
        instance = this;
        // Stays registered until onDestroy removes it.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getConversationList();
    }

    public ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }

    public String getStrings(int resId) {
        return getActivity().getResources().getString(resId);
    }

    /**
     * Rebuilds the list from the chat SDK's conversations.
     */
    public void getConversationList() {
        // Skips the rebuild before the view exists or after the fragment has detached.
        if (getActivity() == null || adapter == null)
            return;
        List<EMConversation> sticky = new ArrayList<>();
        List<EMConversation> normal = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations with no messages get no row.
            if (conversation.getAllMsgCount() == 0)
                continue;
            // Any non-empty ext field marks a pin. It is read as a number below.
            if (!TextUtils.isEmpty(conversation.getExtField()))
                sticky.add(conversation);
            else
                normal.add(conversation);
        }
        Collections.sort(sticky, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                // The arguments are swapped to sort in descending order: pin values 200 and 150
                // put the 200 conversation first.
                return compareLong(parseLong(rhs.getExtField()), parseLong(lhs.getExtField()));
            }
        });
        Collections.sort(normal, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                // Newest last message first: a last message at 10:05 ranks above one at 09:50.
                return compareLong(rhs.getLastMessage().getMsgTime(), lhs.getLastMessage().getMsgTime());
            }
        });
        // The list is cleared and refilled in place because the adapter holds this same object; a
        // new list would leave the adapter showing the old one.
        datas.clear();
        for (EMConversation conversation : sticky)
            datas.add(toConversation(conversation));
        for (EMConversation conversation : normal)
            datas.add(toConversation(conversation));
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        // Keeps the tab badge in step every time the list is rebuilt.
        if (ChatActivity.instance != null)
            ChatActivity.instance.onRefreshUnreadMsgCount();
    }

    private Conversation toConversation(EMConversation conversation) {
        Conversation item = new Conversation(conversation);
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            // Sugar ORM query on the gId column; only the first match is used.
            List<GroupIcons> list = GroupIcons.find(GroupIcons.class, "gId = ?", conversation.conversationId());
            if (list != null && list.size() > 0) {
                item.setName(list.get(0).getgName());
                // A null or empty imgs string leaves the row's default empty list.
                if (!TextUtils.isEmpty(list.get(0).getImgs()))
                    item.setImgs(new ArrayList<>(Arrays.asList(list.get(0).getImgs().split(","))));
            }
        }
        return item;
    }

    /**
     * Returns 0 for null or non-numeric text, so a pin that fails to parse sorts after every
     * positive pin.
     */
    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Compares the values directly instead of subtracting them, so large differences cannot
     * overflow an int.
     */
    private static int compareLong(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    @Override
    public void onDestroy() {
        instance = null;
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        // Stops the pool from taking new tasks; tasks already queued still run.
        fixedThreadPool.shutdown();
        super.onDestroy();
    }
}
