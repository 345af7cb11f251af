/*
 * Loads the producer's already-sent documents, then builds two tabbed fragments that show them.
 * onCreate shows a progress dialog and starts GetDocuments. Its onPostExecute parses the single
 * reply into both licence shapes and keeps the matching entries in the fields and in
 * B2BDataHelper. Only then does it call initTabs, so the fragments are created after the data they
 * read exists; they read it back through getDocumentList, getPersonList or the helper.
 */
package com.b22b.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.bean.B2BLisenseBean;
import com.b22b.bean.PersonBean;
import com.b22b.fragment.B2BManufacturerFragment;
import com.b22b.fragment.PersonFragment;
import com.example.http.Httpconection;
import com.example.view.CustomProgressDialog;
import com.google.gson.Gson;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The producer's documents: the factory licence (B2BManufacturerFragment) and the ID card
 * (PersonFragment), each a form that posts to Global.postDoucumentURl. The documents already sent
 * are loaded first (GET Global.postDoucumentURl) so the forms show them.
 */
public class DocumentsDataActivity extends SystemBlueFragmentActivity {
    private CustomProgressDialog pro;
    /**
     * Set in onPostExecute before initTabs runs; stays null when no "factory" entry arrived.
     */
    private B2BLisenseBean.ApprovalLicenceBean mDocument;
    /**
     * Set the same way from the "id_cart" entry; stays null when none arrived.
     */
    private PersonBean.ApprovalLicenceBean mPerson;
    private Fragment mManufacturerFragment;
    private Fragment mPersonFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_documents);
        ((TextView) findViewById(R.id.b2b_title_text)).setText(R.string.b2b_documents);
        findViewById(R.id.b2b_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pro = CustomProgressDialog.createDialog(this);
        pro.show();
        new GetDocuments().execute();
    }

    /** The factory licence already sent, or null. */
    public B2BLisenseBean.ApprovalLicenceBean getDocumentList() {
        return mDocument;
    }

    /** The ID card already sent, or null. */
    public PersonBean.ApprovalLicenceBean getPersonList() {
        return mPerson;
    }

    private void initTabs() {
        mManufacturerFragment = new B2BManufacturerFragment();
        mPersonFragment = new PersonFragment();
        // Both fragments are added to the same container at once and switched with show and hide,
        // so each keeps what was entered in its form while the other tab is open.
        // commitAllowingStateLoss lets the commit run from the async callback even after the
        // activity's state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.b2b_documents_container, mManufacturerFragment)
                .add(R.id.b2b_documents_container, mPersonFragment)
                .hide(mPersonFragment)
                .commitAllowingStateLoss();
        RadioGroup tabs = (RadioGroup) findViewById(R.id.b2b_documents_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the factory tab shows the ID card.
                boolean factory = checkedId == R.id.b2b_documents_factory;
                getSupportFragmentManager().beginTransaction()
                        .show(factory ? mManufacturerFragment : mPersonFragment)
                        .hide(factory ? mPersonFragment : mManufacturerFragment)
                        .commitAllowingStateLoss();
            }
        });
        // The person fragment is already hidden by the first transaction, so the screen starts in
        // the right state even if checking the tab fires no change.
        tabs.check(R.id.b2b_documents_factory);
    }

    class GetDocuments extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return Httpconection.HttpClientGet(DocumentsDataActivity.this, Global.postDoucumentURl);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pro.dismiss();
            // A screen that is closing gets no fragments.
            if (isFinishing()) {
                return;
            }
            try {
                // The same reply is parsed twice, once for each bean shape. Gson returns null for
                // a null reply, and the null checks below skip it.
                B2BLisenseBean lisenseBean = new Gson().fromJson(s, B2BLisenseBean.class);
                PersonBean personBean = new Gson().fromJson(s, PersonBean.class);
                List<B2BLisenseBean.ApprovalLicenceBean> documents = new ArrayList<>();
                List<PersonBean.ApprovalLicenceBean> persons = new ArrayList<>();
                if (lisenseBean != null && lisenseBean.getApproval_licence() != null) {
                    for (B2BLisenseBean.ApprovalLicenceBean bean : lisenseBean.getApproval_licence()) {
                        if ("factory".equals(bean.getType())) {
                            documents.add(bean);
                            // If several entries match, the field keeps the last one, while the
                            // list keeps them all.
                            mDocument = bean;
                        }
                    }
                }
                if (personBean != null && personBean.getApproval_licence() != null) {
                    for (PersonBean.ApprovalLicenceBean bean : personBean.getApproval_licence()) {
                        if ("id_cart".equals(bean.getType())) {
                            persons.add(bean);
                            mPerson = bean;
                        }
                    }
                }
                // The lists are stored even when they are empty.
                B2BDataHelper.getJsonInstance().setB2BLisenseList(documents);
                B2BDataHelper.getJsonInstance().setPersonBeanList(persons);
            } catch (Exception e) {
                // No documents yet, or a reply of another shape: the forms start empty.
                e.printStackTrace();
            }
            // Called outside the try, so the tabs appear whether the load worked or not.
            initTabs();
        }
    }
}
