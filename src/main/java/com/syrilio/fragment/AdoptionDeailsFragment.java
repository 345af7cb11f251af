/*
 * Shows one pet adoption listing and lets the viewer contact its poster by chat. newInstance
 * stores the listing in the arguments; onCreateView inflates the view, reads the listing back,
 * marks the fragment prepared and calls lazyLoad. lazyLoad runs init only when isPrepared, the
 * inherited isVisible and ifload are all true. init then fills the text views and wires the
 * contact layout, whose click path depends on both app login and chat-server login.
 */
package com.syrilio.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.example.bean.Adoptions;
import com.example.frament.LazyFragment;
import com.example.util.ToastUtil;
import com.hyphenate.chat.ChatClient;
import com.main.activity.MySetting;
import com.main.util.EasemobUtil;
import com.renlania.chat.ui.ChatRoomActivity;

/**
 * 领养详情
 */
public class AdoptionDeailsFragment extends LazyFragment {
    /**
     * Read from the arguments in onCreateView; init fills the detail fields only when it is
     * non-null.
     */
    private Adoptions adoption;
    private View mMainView;
    /**
     * Third gate checked in lazyLoad; it starts true.
     */
    private boolean ifload = true;
    private String viewCount;
    private String adoptionId;
    /**
     * Built anew on each click of the contact layout, replacing any earlier dialog.
     */
    private ProgressDialog pro;
    /**
     * Set only after the arguments are read, so lazyLoad cannot run init before the listing and
     * mMainView are in place.
     */
    private boolean isPrepared;

    /**
     * The "value" key must match the one read back in onCreateView.
     */
    public static AdoptionDeailsFragment newInstance(Adoptions pAdoptions) {
        AdoptionDeailsFragment fragment = new AdoptionDeailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("value", pAdoptions);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void getname() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused if onCreateView runs again, so init always finds
        // its views in the same tree.
        if (mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_adoption_deails, null);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            adoption = (Adoptions) bundle.getSerializable("value");
            adoptionId = adoption.getAdoption_id();
            isPrepared = true;
            // Returns without work unless the inherited visibility flag is also set.
            lazyLoad();

        }
        return mMainView;
    }

    private void init() {
        TextView tv_liulan = (TextView) mMainView.findViewById(R.id.tv_liulan);
        TextView tv_deails_name = (TextView) mMainView.findViewById(R.id.tv_deails_name);
        TextView tv_deails_adoption_id = (TextView) mMainView.findViewById(R.id.tv_deails_adoption_id);
        TextView tv_deails_age = (TextView) mMainView.findViewById(R.id.tv_deails_age);
        TextView tv_deails_color = (TextView) mMainView.findViewById(R.id.tv_deails_color);
        TextView tv_deails_customer_name = (TextView) mMainView.findViewById(R.id.tv_deails_customer_name);
        TextView tv_deails_description = (TextView) mMainView.findViewById(R.id.tv_deails_description);
        TextView tv_deails_jueyu = (TextView) mMainView.findViewById(R.id.tv_deails_jueyu);
        TextView tv_deails_people = (TextView) mMainView.findViewById(R.id.tv_deails_people);
        TextView tv_deails_pet_name = (TextView) mMainView.findViewById(R.id.tv_deails_pet_name);
        TextView tv_deails_sex = (TextView) mMainView.findViewById(R.id.tv_deails_sex);
        TextView tv_deails_style = (TextView) mMainView.findViewById(R.id.tv_deails_style);
        TextView tv_deails_time = (TextView) mMainView.findViewById(R.id.tv_deails_time);
        TextView tv_deails_type = (TextView) mMainView.findViewById(R.id.tv_deails_type);
        TextView tv_deails_country = (TextView) mMainView.findViewById(R.id.tv_deails_country);
        if (adoption != null) {
            tv_deails_country.setText(adoption.getFull_region_name());
            tv_deails_name.setText(adoption.getTitle());
            tv_deails_adoption_id.setText(adoption.getAdoption_id());
            tv_deails_age.setText(adoption.getAge_year_name());
            tv_deails_color.setText(adoption.getColor());
            tv_deails_customer_name.setText(adoption.getContact());
            tv_deails_description.setText(adoption.getDescription());
            tv_deails_jueyu.setText(adoption.getSterilization());
            // Count followed by a localized suffix, e.g. a count of 3 gives "3" plus the text of
            // peopleapply.
            tv_deails_people.setText(adoption.getApplication_count() + getString(R.string.peopleapply));
            tv_deails_sex.setText(adoption.getPet_sex_name());
            tv_deails_style.setText(adoption.getPet_breed_name());
            // Two lines: release label plus created value, then update label plus modified value.
            tv_deails_time.setText(getString(R.string.Releasetime) + adoption.getCreated() + "\n" + getString(R.string.Update_time) + adoption.getModified());
            tv_deails_type.setText(adoption.getPet_category_name());
            tv_deails_pet_name.setText(adoption.getName());
            tv_liulan.setText(getString(R.string.browsing_times) + adoption.getViewCount());
            // Checks for null before equals; the contact layout is hidden when the signed-in
            // customer is the listing's own poster.
            if (MainApplication.getInstance().getCustomer_id() != null && MainApplication.getInstance().getCustomer_id().equals(adoption.getCustomer_id())) {
                mMainView.findViewById(R.id.layout_deails_callme).setVisibility(View.GONE);
            }

        }
        // The listener is attached even when adoption is null or the layout is hidden, and reads
        // adoption only when clicked.
        mMainView.findViewById(R.id.layout_deails_callme).setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onClick(View v) {
                pro = new ProgressDialog(getActivity());
                pro.setMessage(getResources().getString(R.string.loading));
                pro.setCanceledOnTouchOutside(false);
                // 判断是否已登录
                if (MainApplication.getInstance().getIflogin()) {
                    // 判断是否已登录到聊天服务器,根据环信中的一个判断值,获取布尔型结果
                    if (!ChatClient.getInstance().isLoggedInBefore()) {
                        // Logs into chat with the poster's customer id, nickname and "1", the same
                        // values the direct path passes as extras below.
                        EasemobUtil.getInstance().login(getActivity(), EasemobUtil.getInstance().CHAT_NUM, adoption.getCustomer_id(),
                                adoption.getNickname(), "1"); // 调登陆聊天服务器方法
                    } else {
                        // 聊天服务器已登陆，直接跳转到聊天界面
                        startActivity(new Intent(getActivity(), ChatRoomActivity.class).putExtra("cId",
                                adoption.getCustomer_id()).putExtra("uName", adoption.getNickname()).putExtra("id", "1"));
                        // Dismissed only on this path, after ChatRoomActivity is started.
                        pro.dismiss();
                    }
                } else {
                    // Clears the application's state with remove() before redirecting to
                    // MySetting.
                    MainApplication.getInstance().remove();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MySetting.class);
                    // NEW_TASK with CLEAR_TOP brings MySetting up, clearing any activities stacked
                    // above an existing instance.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ToastUtil.Toast(R.string.Pleaselogin);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Any failed gate returns early, so init and its view lookups run only once all three
        // flags hold.
        if (!isPrepared || !isVisible || !ifload) {
            return;
        }
        init();
    }
}
