/*
 * Stores incoming friend requests per logged-in user as a JSON array in private SharedPreferences
 * and shows each one with an accept button. Saving, loading and accepting all go through
 * readApplies, prefs and key, so they touch the same stored entry. loadData copies the stored
 * array into datas for ApplyAdapter. onAccept accepts the request on a background thread, then
 * marks the entry and writes datas back as the new stored array. Opening the screen clears the
 * hasFriendApply flag.
 */
package com.renlania.chat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMClient;
import com.renlania.chat.views.CommonUtils;
import com.renlania.moments.CommonActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The friend requests I received (kept on the device as they arrive): who, why, and a button
 * that accepts them.
 */
public class FriendApplyActivity extends CommonActivity {

    /**
     * Preferences file name. The list itself lives under a key that includes the current user, so
     * each account keeps its own requests.
     */
    private static final String PREFS = "friend_apply";
    private ArrayList<JSONObject> datas = new ArrayList<>();
    private ApplyAdapter adapter;

    /**
     * Keeps a received friend request (replacing an earlier one from the same user).
     */
    public static synchronized void onSaveApply(Context context, String username, String reason) {
        try {
            JSONArray list = readApplies(context);
            JSONArray result = new JSONArray();
            JSONObject apply = new JSONObject();
            apply.put("id", username);
            apply.put("reason", reason == null ? "" : reason);
            result.put(apply);
            for (int i = 0; i < list.length(); i++) {
                if (!username.equals(list.optJSONObject(i).optString("id")))
                    result.put(list.optJSONObject(i));
            }
            prefs(context).edit().putString(key(), result.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Depends on the current user, so after switching accounts all reads and writes use a
     * different entry.
     */
    private static String key() {
        return "applies_" + EMClient.getInstance().getCurrentUser();
    }

    /**
     * A missing entry reads as an empty array, and stored text that fails to parse also yields an
     * empty array instead of an error.
     */
    private static JSONArray readApplies(Context context) {
        try {
            return new JSONArray(prefs(context).getString(key(), "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_social_list, false);
    }

    @Override
    public void initViews() {
        setTitle(getStrings(R.string.social_friend_apply));
        // The hasFriendApply flag is reset as soon as the screen is set up, before the list loads.
        com.renlania.moments.utils.CommonUtils.saveBooleanByKey(this, "hasFriendApply", false);
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ApplyAdapter();
        rvList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Rebuilt from storage on every call, so repeated loads never duplicate rows.
        datas.clear();
        JSONArray list = readApplies(this);
        for (int i = 0; i < list.length(); i++)
            datas.add(list.optJSONObject(i));
        adapter.notifyDataSetChanged();
        findViewById(R.id.tv_empty).setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onAccept(final JSONObject apply) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    EMClient.getInstance().contactManager().acceptInvitation(apply.optString("id"));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                // On failure nothing is stored, and the button stays enabled for another try.
                if (!ok) {
                    showError();
                    return;
                }
                try {
                    // apply is the same object held in datas, so marking it and then saving datas
                    // persists the flag. The stored list is replaced as a whole by what this
                    // screen holds.
                    apply.put("accepted", true);
                    JSONArray result = new JSONArray();
                    for (JSONObject item : datas)
                        result.put(item);
                    prefs(FriendApplyActivity.this).edit().putString(key(), result.toString()).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(getLayoutInflater().inflate(R.layout.rv_item_social_apply, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final JSONObject apply = datas.get(position);
            CommonUtils.setUserNick(apply.optString("id"), holder.tvName);
            holder.tvReason.setText(apply.optString("reason"));
            // An accepted request shows the accepted label with its button disabled. Entries
            // without the flag count as not accepted.
            boolean accepted = apply.optBoolean("accepted", false);
            holder.tvAccept.setText(accepted ? R.string.social_accepted : R.string.social_accept);
            holder.tvAccept.setEnabled(!accepted);
            holder.tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAccept(apply);
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvName, tvReason, tvAccept;

            Holder(View view) {
                super(view);
                tvName = (TextView) view.findViewById(R.id.tv_name);
                tvReason = (TextView) view.findViewById(R.id.tv_reason);
                tvAccept = (TextView) view.findViewById(R.id.tv_accept);
            }
        }
    }
}
