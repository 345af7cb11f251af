/*
 * Subclasses override only the hooks they need, but the order matters. initView sets the layout
 * and finds the views before initListener wires them. Both run before initData starts the first
 * load, so setObject can rely on the views existing. Splitting the work this way keeps the network
 * call in getObject off the main thread.
 */
package com.main.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bravimex.global2buy.R;

/**
 * Base of the screens that load one thing: onCreate runs initView() (set the layout and find the
 * views), initListener() and initData(). initData() runs getObject() on a background thread and
 * hands its result to setObject() on the main thread; a screen calls initData() again to reload
 * or to send. The rest (back(View), status-bar colours, the list of open screens) comes from the
 * chat screens' BaseActivity.
 */
public class BaseActivity extends com.syvarix.chatuidemo.ui.BaseActivity {
	/**
	 * A "loading" dialog for the screen to show while it works.
	 */
	protected ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the hooks run, so initView and anything later can already use pro.
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		initView();
		initListener();
		initData();
	}

	public void initView() {
	}

	public void initListener() {
	}

	/**
	 * Each call starts a new task; two calls made close together can deliver their results to
	 * setObject in either order.
	 */
	public void initData() {
		new ObjectAsyncTask().execute();
	}

	/**
	 * Runs on a background thread; the result goes to setObject.
	 */
	public Object getObject() {
		return null;
	}

	/**
	 * Runs on the main thread with what getObject returned, when that is not null.
	 */
	public void setObject(Object object) {
	}

	/**
	 * As an inner class it calls the screen's own overridden getObject and setObject.
	 */
	class ObjectAsyncTask extends AsyncTask<String, Integer, Object> {
		@Override
		protected Object doInBackground(String... params) {
			return getObject();
		}

		@Override
		protected void onPostExecute(Object result) {
			// Also skipped once the screen is finishing, so a late reply does not update a screen
			// that is closing.
			if (result != null && !isFinishing()) {
				setObject(result);
			}
		}
	}
}
