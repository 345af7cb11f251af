/*
 * Searches users by name. The search button reads the trimmed text, shows a loading dialog and
 * starts SearchAsyncTask, which calls XocUtil.getSearchList off the main thread. Back on the main
 * thread, the result replaces the list, is passed to SearchUserAdapter through setRefesh and shows
 * or hides the empty-result text. Each tap starts its own task, so replies are applied in the
 * order they finish.
 */
package com.syvarix.chatuidemo.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.util.ToastUtil;
import com.hk.renlania.entity.SearchUser;
import com.hk.renlania.network.http.XocUtil;
import com.syvarix.chatuidemo.adapter.SearchUserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds users by name (XocUtil.getSearchList, Global.serachuser) and lists them; each row sends a
 * friend request or opens the user's page (SearchUserAdapter).
 */
public class AddContactActivity extends BaseActivity {
    private EditText editText;
    private TextView tv_empty;
    private SearchUserAdapter adapter;
    /**
     * Starts empty and is handed to the adapter; each search replaces this reference rather than
     * refilling it.
     */
    private List<SearchUser> list = new ArrayList<SearchUser>();
    private ProgressDialog pro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatui_add_contact);
        setColorTwo();
        pro = new ProgressDialog(this);
        pro.setMessage(getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        editText = (EditText) findViewById(R.id.edit_note);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new SearchUserAdapter(list, this);
        listView.setAdapter(adapter);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContact();
            }
        });
    }

    /**
     * Searches for the name typed in the box.
     */
    public void searchContact() {
        String name = editText.getText().toString().trim();
        // Because of trim, input of spaces alone also lands here and sends no request.
        if (name.length() == 0) {
            ToastUtil.Toast(R.string.Please_enter_a_username);
            return;
        }
        pro.show();
        new SearchAsyncTask().execute(name);
    }

    class SearchAsyncTask extends AsyncTask<String, Integer, List<SearchUser>> {
        @Override
        protected List<SearchUser> doInBackground(String... params) {
            // Runs on the background thread; params[0] is the trimmed name.
            return XocUtil.getSearchList(AddContactActivity.this, params[0]);
        }

        @Override
        protected void onPostExecute(List<SearchUser> result) {
            // The dialog is left alone once the activity is finishing, so it is not dismissed on a
            // window that is going away.
            if (!isFinishing()) {
                pro.dismiss();
            }
            list = result;
            // The adapter still holds the list it was built with, so the new one must be passed
            // in.
            adapter.setRefesh(list);
            tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
