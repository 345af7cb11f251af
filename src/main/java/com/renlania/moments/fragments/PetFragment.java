/*
 * Lists, one per row, the pets of the user whose uId is read from the activity intent. Each
 * response replaces the whole list: pets arrive as a JSON object whose values are pet objects, and
 * when isMyself is set an "ADD_PET" placeholder is appended after them. onDeletePet deletes a pet
 * on a background thread through XocUtil and, on success, calls loadData so onCompleted rebuilds
 * the list.
 */
package com.renlania.moments.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.bravimex.global2buy.R;
import com.hk.renlania.network.http.XocUtil;
import com.renlania.moments.adapters.PetAdapter;
import com.renlania.moments.bean.Pet;
import com.renlania.moments.views.HeaderScrollHelper;
import com.renlania.moments.views.LinearSpacingItemDecoration;
import com.renlania.moments.views.MyRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class PetFragment extends CommonFragment implements HeaderScrollHelper.ScrollableContainer {


    public static PetFragment instance;
    private ArrayList<Pet> datas = new ArrayList<>();
    private boolean isMyself;
    private MyRecyclerView mRecyclerView;
    private PetAdapter adapter;
    private String uId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_pet, true);
    }


    @Override
    public void initViews(View mView) {
        instance = this;
        Bundle mBundle = getArguments();
        if (mBundle != null)
            isMyself = mBundle.getBoolean("isMyself", false);
        uId = getActivity().getIntent().getStringExtra("uId");
        mRecyclerView = (MyRecyclerView) mView.findViewById(R.id.rv_pet);
        mRecyclerView.addItemDecoration(
                new LinearSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.space_15)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter also receives isMyself, so it can treat the list as the owner's.
        adapter = new PetAdapter(getActivity(), datas, isMyself);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(uId))
            httpClient.onHttpGet("api/rest/pet/customer/" + uId, false, this);
    }

    @Override
    public void onCompleted(JSONObject jsonObject, int flag) {
        // Cleared first so every reload, including the one after a delete, replaces rather than
        // appends.
        datas.clear();
        JSONObject jo = jsonObject.optJSONObject("pets");
        // No pets object: other users get the empty view, while the owner still sees the add
        // placeholder as the only row.
        if (jo == null) {
            if (!isMyself) {
                helper.showEmpty();
                return;
            } else {
                Pet mPet = new Pet(null);
                mPet.setpId("ADD_PET");
                datas.add(mPet);
            }
        } else {
            // Row order follows the order of jo.keys(); the keys themselves are only used to look
            // up each pet object.
            Iterator<?> it = jo.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                JSONObject json = jo.optJSONObject(key);
                Pet mPet = new Pet(json);
                datas.add(mPet);
            }
            // The placeholder is always last, after every real pet.
            if (isMyself) {
                Pet mPet = new Pet(null);
                mPet.setpId("ADD_PET");
                datas.add(mPet);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void onDeletePet(final String pId) {
        // Only the owner can delete; an empty id is ignored.
        if (!TextUtils.isEmpty(pId) && isMyself) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // dialog comes from the base class and is shown only if it is not already
                    // showing.
                    if (dialog != null && !dialog.isShowing())
                        dialog.show();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // pId must be a decimal integer string because it is parsed with
                    // Integer.parseInt.
                    return XocUtil.deletePet(getActivity(), Integer.parseInt(pId));
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    // On success the list is fetched again rather than removing the row locally.
                    if (aBoolean) {
                        loadData();
                    } else
                        showError();
                }
            }.execute();
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
