/*
 * Gives the moments fragments a shared base. onCreateView returns an empty FrameLayout, and
 * onActivityCreated fetches the shared HttpClient and builds the progress dialog. setContentView
 * fills that frame, optionally adds a LoadViewHelper layer over it, and then calls the initViews
 * and loadData hooks. HTTP callbacks, with this fragment as listener, show and dismiss the dialog,
 * restore or switch the loading layer, and pass successful answers on to onCompleted. httpClient
 * and dialog stay null until onActivityCreated, so a loadData that sends requests must not run
 * before it.
 */
package com.renlania.moments.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bravimex.global2buy.R;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.views.CustomProgressDialog;
import com.renlania.moments.views.loadview.LoadViewHelper;
import com.renlania.moments.views.loadview.OnLoadViewListener;

import org.json.JSONObject;

/**
 * Base of the moments fragments: the shared HttpClient (the fragment is its listener, answers
 * arrive in onCompleted) and an optional loading/empty/error layer (helper) over the content.
 */
public class CommonFragment extends Fragment implements HttpClient.onHttpListener {

    /**
     * Set in onActivityCreated and null before it.
     */
    protected HttpClient httpClient;
    /**
     * Set only by a setContentView call with hasHelper true, and never cleared, so a later call
     * with hasHelper false keeps the earlier helper.
     */
    protected LoadViewHelper helper;
    protected FrameLayout rootView;
    protected CustomProgressDialog dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new FrameLayout(getActivity());
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        httpClient = HttpClient.getInstance(getActivity());
        dialog = new CustomProgressDialog(getActivity());
    }

    /**
     * Inflates the layout, calls initViews with it, and then loadData; with hasHelper the content
     * is covered by the loading layer until the first answer arrives.
     */
    public void setContentView(int layoutId, boolean hasHelper) {
        // Clearing first makes a second setContentView replace the content instead of stacking a
        // second layout in the frame.
        rootView.removeAllViews();
        // Passing rootView gives the inflated layout its FrameLayout parameters, and false leaves
        // the adding to the next line.
        View mView = LayoutInflater.from(getActivity()).inflate(layoutId, rootView, false);
        rootView.addView(mView);
        if (hasHelper) {
            // Tapping retry on the error layer runs loadData again, the same way as the first
            // load.
            helper = new LoadViewHelper(rootView, new OnLoadViewListener() {
                @Override
                public void onRetryClick() {
                    loadData();
                }
            });
        }
        // initViews runs before showLoading and loadData, so the views exist before any request is
        // sent.
        initViews(mView);
        if (helper != null)
            helper.showLoading();
        loadData();
    }

    public void initViews(View mView) {
    }

    public void loadData() {
    }

    public void onCompleted(JSONObject jsonObject, int flag) {
    }

    @Override
    public void onStart(boolean isShow) {
        // isShow comes from the request, and the isShowing check keeps overlapping requests from
        // showing the dialog twice.
        if (isShow && dialog != null && !dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int flag) {
        // Once the fragment is detached, the answer is dropped and onCompleted is not called.
        if (getActivity() == null)
            return;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (helper != null)
            helper.restore();
        onCompleted(jsonObject, flag);
    }

    @Override
    public void onFail(boolean isShow) {
        if (getActivity() == null)
            return;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // While the loading layer still covers the content, the failure swaps it for the error
        // view with its retry; otherwise a toast reports it.
        if (helper != null && helper.isShowing())
            helper.showError();
        else
            showError();
    }

    public void showToast(String msg) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showError() {
        showToast(getStrings(R.string.circle_neterror));
    }

    public void onShowError(String msg) {
        // A null or empty message falls back to the generic network error text.
        if (CommonUtils.isEmpty(msg))
            showError();
        else
            showToast(msg);
    }

    public String getStrings(int resId) {
        // Returns an empty string when the fragment is detached, instead of calling getResources
        // on a null activity.
        if (getActivity() == null)
            return "";
        return getActivity().getResources().getString(resId);
    }

    public int dpToPx(float dp) {
        return CommonUtils.dp2px(getActivity(), dp);
    }

    public String getStringByKey(String key) {
        return CommonUtils.getStringByKey(getActivity(), key, "");
    }
}
