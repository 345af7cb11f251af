/*
 * Shows one page of the user's browsing history. onCreate shows the progress dialog and starts
 * GetHistory, which fetches at most limit entries from offset start off the main thread and fills
 * the list in onPostExecute.
 */
package com.b22b.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.adpter.B2BHistoryAdapter;
import com.business.entity.CollectionStore;
import com.business.json.JsonObject;
import com.example.view.CustomProgressDialog;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

/**
 * The producers the user has looked at (GET Global.history_path, JsonObject.getB2bHistory); a row
 * opens the producer's page.
 */
public class B2BMyPlaceHistoryActivity extends SystemBlueFragmentActivity {
    private CustomProgressDialog pro;
    private ListView mListView;
    private TextView mEmpty;
    /**
     * Offset and page size of the request; nothing here changes them, so the first 20 entries are
     * asked for.
     */
    private int start = 0;
    private int limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_list);
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_browse_history);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.b2b_list);
        mEmpty = (TextView) findViewById(R.id.b2b_list_empty);
        pro = CustomProgressDialog.createDialog(this);
        pro.show();
        new GetHistory().execute();
    }

    class GetHistory extends AsyncTask<String, Integer, List<CollectionStore>> {
        @Override
        protected List<CollectionStore> doInBackground(String... params) {
            // JsonObject.getB2bHistory makes the request on the worker thread, and its list goes
            // to onPostExecute.
            return JsonObject.getB2bHistory(B2BMyPlaceHistoryActivity.this, start, limit);
        }

        @Override
        protected void onPostExecute(List<CollectionStore> list) {
            super.onPostExecute(list);
            // The dialog closes whatever the outcome.
            pro.dismiss();
            // A null result and an empty history look the same: the list is hidden and the empty
            // label is shown.
            if (list == null || list.isEmpty()) {
                mListView.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                mListView.setAdapter(new B2BHistoryAdapter(B2BMyPlaceHistoryActivity.this, list));
            }
        }
    }
}
