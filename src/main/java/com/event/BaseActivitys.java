/*
 * Base activity that runs a fixed setup sequence and a background data load for subclasses.
 * onCreate builds the progress dialog, then calls init, initView and initListener. init calls
 * loadView and initData, which runs beforeData on the UI thread and initAsyncTask on a worker
 * thread. Once the dialog is dismissed, the resulting list goes to onPost, or to onRefesh when it
 * is null.
 */
package com.event;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.example.view.CustomProgressDialog;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

public class BaseActivitys extends SystemBlueFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new CustomProgressDialog(this);
        // Created before init because the load task dismisses this dialog when it finishes.
        progress = CustomProgressDialog.createDialog(this);

        init();
        initView();
        initListener();
    }


    public CustomProgressDialog progress;

    public void initListener() {

    }

    public void initView() {

    }

    public void init() {
        loadView();
        initData();
    }

    public void loadView() {

    }

    public void back(View view) {
        finish();
    }

    public void onRefesh() {

    }

    public void initData() {
        beforeData();
        new initDataAsyncTask().execute();
    }


    class initDataAsyncTask extends AsyncTask<List, String, List> {

        @Override
        protected List doInBackground(List... params) {
            return initAsyncTask();
        }

        @Override
        protected void onPostExecute(List data) {

            super.onPostExecute(data);
            progress.dismiss();
            Log.e("data==list", data + "===");
            if (data == null) {
                onRefesh();
            } else {
                onPost(data);
            }
        }

    }


    public void beforeData() {
    }

    public List initAsyncTask() {
        return null;
    }

    public void onPost(List data) {
    }
}
