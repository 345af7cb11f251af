/*
 * Base fragment that inflates fragment_instance once, lets subclasses bind views and listeners
 * through hooks, and loads data off the UI thread: initData starts an AsyncTask that calls
 * doInBack in the background and hands its list to onPost.
 */
package com.business.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;

import java.util.List;

public class BaseFragment1 extends Fragment{
	public View view;
   public TextView tv_empty;
    public Handler handler=new Handler();
	public RecyclerView mRecyclerView;
	public SwipeRefreshLayout sfl;
	public ImageView empty_img, pro_img;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached in the field, so on a later onCreateView for the same
		// instance initView is skipped, but init, and with it initListener, runs again.
		if(view==null){
			view=inflater.inflate(R.layout.fragment_instance,null);
			initView(view);
		}
		init();
		return view;
	}
	public View init(){
		initListener();
		// This base version returns null, and onCreateView ignores the result anyway.
		return null;
	}
	public void initView(View v){

	}
	public void initData(){
		new initAsyncTask().execute();
	}

	public void initListener(){

	}
	public List doInBack(){
		return null;
	}
	/**
	 * Runs on the UI thread with the result of doInBack, which is null when nothing came back.
	 */
	public void onPost(List pList){

	}

	class initAsyncTask extends AsyncTask<List,String,List> {
		@Override
		protected List doInBackground(List[] params) {
			return doInBack();
		}

		@Override
		protected void onPostExecute(List aList) {
			super.onPostExecute(aList);
			// A null result means "nothing to show"; onPost still hears of it.
			onPost(aList);
		}
	}
}
