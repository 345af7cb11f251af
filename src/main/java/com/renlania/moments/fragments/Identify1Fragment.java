/*
 * Shows a profile-details form that can be edited or read-only, filled from the User passed in the
 * host activity's Intent. Occupation, hobby, favourite pet and pet-keeping time are edited in
 * EditActivity. Each row launches it with its own request code, and onActivityResult uses that
 * code to write the text back to the right row. Horoscope is picked from a bottom dialog instead.
 * Modify reads all five rows, checks that none is empty and posts them. On success it either moves
 * the IdentityActivity on to its next step or shows a success message, then copies the values into
 * the User held by Constants.
 */
package com.renlania.moments.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.bean.User;
import com.renlania.moments.celebrity.EditActivity;
import com.renlania.moments.celebrity.IdentityActivity;
import com.renlania.moments.utils.Constants;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.views.PickerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Identify1Fragment extends CommonFragment implements View.OnClickListener {

    private TextView tvGender, tvNickname, tvOccupation, tvHoroscope, tvHobby, tvFavourpet, tvRaisepettime;
    /**
     * Comes from the arguments; when true the bottom bar is hidden even if editing is allowed.
     */
    private boolean isVerify;
    /**
     * Comes from the arguments; when true no row gets a click listener, so the form is read-only.
     */
    private boolean isCannotEdit;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_identify1, false);
    }

    @Override
    public void initViews(View mView) {
        // Without arguments both flags stay false, which gives an editable form with the bottom
        // bar shown.
        if (getArguments() != null) {
            isCannotEdit = getArguments().getBoolean("isCannotEdit");
            isVerify = getArguments().getBoolean("isVerify");
        }
        tvNickname = (TextView) mView.findViewById(R.id.tv_nickname);
        tvGender = (TextView) mView.findViewById(R.id.tv_gender);
        tvOccupation = (TextView) mView.findViewById(R.id.tv_occupation);
        tvHoroscope = (TextView) mView.findViewById(R.id.tv_horoscope);
        tvHobby = (TextView) mView.findViewById(R.id.tv_hobby);
        tvFavourpet = (TextView) mView.findViewById(R.id.tv_favourpet);
        tvRaisepettime = (TextView) mView.findViewById(R.id.tv_raisepettime);
        if (isCannotEdit) {
            onCannotEdit(mView);
        } else {
            mView.findViewById(R.id.fl_occupation).setOnClickListener(this);
            mView.findViewById(R.id.fl_horoscope).setOnClickListener(this);
            mView.findViewById(R.id.fl_hobby).setOnClickListener(this);
            mView.findViewById(R.id.fl_favourpet).setOnClickListener(this);
            mView.findViewById(R.id.fl_raisepettime).setOnClickListener(this);
            mView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            mView.findViewById(R.id.tv_modify).setOnClickListener(this);
            mView.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        }
        // Runs after the edit branch, so it hides the bottom bar that branch may have just made
        // visible.
        if (isVerify) {
            mView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        }
        // A null User extra leaves every row at its layout text.
        if (getActivity().getIntent() != null) {
            User user = getActivity().getIntent().getParcelableExtra("User");
            if (user != null) {
                onSetData(user.getuName(), user.getuGender(), user.getuOccupation(), user.getuHoroscope(), user.getuHobby(),
                        user.getuFavourpet(), user.getuRaisepettime());
            }
        }
    }

    private void onCannotEdit(View mView) {
        mView.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
        mView.findViewById(R.id.v_top).setVisibility(View.GONE);
        // Passing nulls removes the drawables beside each text, so the read-only rows show text
        // only.
        tvOccupation.setCompoundDrawables(null, null, null, null);
        tvHoroscope.setCompoundDrawables(null, null, null, null);
        tvHobby.setCompoundDrawables(null, null, null, null);
        tvFavourpet.setCompoundDrawables(null, null, null, null);
        tvRaisepettime.setCompoundDrawables(null, null, null, null);
    }

    private void onSetData(String name, String gender, String occupation, String horoscope,
                           String hobby, String favourpet, String raisepettime) {
        // Empty values skip the update, so the layout's default text stays rather than being
        // blanked.
        if (!TextUtils.isEmpty(name)) {
            tvNickname.setText(name);
        }
        if (!TextUtils.isEmpty(gender)) {
            // Only the exact value "female" shows the female label; any other non-empty value,
            // such as "Female" or "other", shows the male label.
            if (gender.equals("female")) {
                tvGender.setText(getStrings(R.string.c_identify_female));
            } else {
                tvGender.setText(getStrings(R.string.c_identify_male));
            }
        }
        if (!TextUtils.isEmpty(occupation)) {
            tvOccupation.setText(occupation);
        }
        if (!TextUtils.isEmpty(horoscope)) {
            tvHoroscope.setText(horoscope);
        }
        if (!TextUtils.isEmpty(hobby)) {
            tvHobby.setText(hobby);
        }
        if (!TextUtils.isEmpty(favourpet)) {
            tvFavourpet.setText(favourpet);
        }
        if (!TextUtils.isEmpty(raisepettime)) {
            tvRaisepettime.setText(raisepettime);
        }
    }

    @Override
    public void onClick(View v) {
        // The Intent is built first but used only by the cases that break. Cancel, modify and
        // horoscope return early.
        Intent intent = new Intent(getActivity(), EditActivity.class);
        int requestCode = 1;
        String title = "";
        String content = "";
        switch (v.getId()) {
            case R.id.tv_cancel:
                getActivity().finish();
                return;
            case R.id.tv_modify:
                onUploadInfo();
                return;
            // Each row that breaks gets its own request code, from 1 for occupation to 4 for raise
            // time. onActivityResult uses that code to decide which TextView gets the returned
            // text.
            case R.id.fl_occupation:
                title = getStrings(R.string.c_identify_occupation);
                content = tvOccupation.getText().toString();
                requestCode = 1;
                break;
            case R.id.fl_horoscope:
                showHoroscopeDialog();
                return;
            case R.id.fl_hobby:
                title = getStrings(R.string.c_identify_hobby);
                content = tvHobby.getText().toString();
                requestCode = 2;
                break;
            case R.id.fl_favourpet:
                title = getStrings(R.string.c_identify_favourpet);
                content = tvFavourpet.getText().toString();
                requestCode = 3;
                break;
            // No current text is passed for this row, so the editor opens with an empty CONTENT.
            case R.id.fl_raisepettime:
                title = getStrings(R.string.c_identify_raisepettime);
                requestCode = 4;
                break;
        }
        intent.putExtra("TITLE", title);
        intent.putExtra("CONTENT", content);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Checks the fields in the order given and toasts only the first empty one, then returns
     * false. The horoscope row uses the choose hint because it is picked, not typed. For example,
     * an occupation of "Teacher" with an empty horoscope toasts the choose hint plus the horoscope
     * label.
     */
    private boolean beforeUploadInfo(String occupation, String horoscope, String hobby,
                                     String favourpet, String raisepettime) {
        boolean result = false;
        if (TextUtils.isEmpty(occupation)) {
            showToast(getStrings(R.string.circle_edithint) + getStrings(R.string.c_identify_occupation));
        } else if (TextUtils.isEmpty(horoscope)) {
            showToast(getStrings(R.string.circle_choosehint) + getStrings(R.string.c_identify_horoscope));
        } else if (TextUtils.isEmpty(hobby)) {
            showToast(getStrings(R.string.circle_edithint) + getStrings(R.string.c_identify_hobby));
        } else if (TextUtils.isEmpty(favourpet)) {
            showToast(getStrings(R.string.circle_edithint) + getStrings(R.string.c_identify_favourpet));
        } else if (TextUtils.isEmpty(raisepettime)) {
            showToast(getStrings(R.string.circle_edithint) + getStrings(R.string.c_identify_raisepettime));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Sends what the rows show now, so values from EditActivity and the picker count only once
     * written back. Nickname and gender are shown but never sent.
     */
    public void onUploadInfo() {
        final String occupation = tvOccupation.getText().toString();
        final String horoscope = tvHoroscope.getText().toString();
        final String hobby = tvHobby.getText().toString();
        final String favourpet = tvFavourpet.getText().toString();
        final String raisepettime = tvRaisepettime.getText().toString();
        if (beforeUploadInfo(occupation, horoscope, hobby, favourpet, raisepettime)) {
            try {
                JSONObject jo = new JSONObject();
                // The server keys differ from the row names: occupation is career, horoscope is
                // constellation, favourite pet is like_pets, and raise time is keep_pet_years.
                jo.put("career", occupation);
                jo.put("constellation", horoscope);
                jo.put("hobby", hobby);
                jo.put("like_pets", favourpet);
                jo.put("keep_pet_years", raisepettime);
                httpClient.onHttpPost("api/moments/verify/edit-info", jo, true, new HttpClient.onHttpListener() {
                    @Override
                    public void onStart(boolean isShow) {
                        // Shows the shared dialog only if it is not already up, so repeated starts
                        // don't stack it.
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject, int flag) {
                        if (jsonObject.optString("success").equals("true")) {
                            // Inside IdentityActivity a success closes the dialog and moves to the
                            // next step. Anywhere else the dialog stays and switches to the
                            // modify-success message.
                            if (getActivity() instanceof IdentityActivity) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                ((IdentityActivity) getActivity()).goFragment2();
                            } else {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.onSuccess(getStrings(R.string.circle_modifysuccess));
                                }
                            }
                            // The User in Constants is updated only after a successful reply, so
                            // other screens never see values the server rejected.
                            User user = Constants.getInstance().getUser();
                            user.setuOccupation(occupation);
                            user.setuHoroscope(horoscope);
                            user.setuHobby(hobby);
                            user.setuFavourpet(favourpet);
                            user.setuRaisepettime(raisepettime);
                            Constants.getInstance().setUser(user);
                        } else {
                            onShowError(jsonObject.optString("error"));
                        }
                    }

                    @Override
                    public void onFail(boolean isShow) {
                        showError();
                    }
                }, 0);
            } catch (JSONException e) {
                e.printStackTrace();
                showError();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The row changes only when a result Intent comes back; the result code is not checked.
        if (data != null) {
            String str = data.getStringExtra("CONTENT");
            switch (requestCode) {
                case 1:
                    tvOccupation.setText(str);
                    break;
                case 2:
                    tvHobby.setText(str);
                    break;
                case 3:
                    tvFavourpet.setText(str);
                    break;
                case 4:
                    tvRaisepettime.setText(str);
                    break;
            }
        }
    }

    private void showHoroscopeDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity(), R.style.CustomProgressDialog2).create();
        // The dialog is shown before its window content is set, because it installs its own layout
        // when first shown and would replace this one.
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_horoscope);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and bottom gravity make the dialog sit as a strip across the foot of the
        // screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        final PickerView pv = (PickerView) window.findViewById(R.id.pv_horoscope);
        ArrayList<String> mDatas = new ArrayList<>();
        // The horoscope string array is copied into a list because the picker takes an ArrayList.
        String[] s = getResources().getStringArray(R.array.horoscope);
        for (int i = 0; i < s.length; i++) {
            mDatas.add(s[i]);
        }
        pv.setData(mDatas);
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        window.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only confirm writes the picked horoscope into the row; cancel and tapping
                // outside leave the row unchanged.
                dlg.dismiss();
                tvHoroscope.setText(pv.getSelectedData());
            }
        });
    }
}
