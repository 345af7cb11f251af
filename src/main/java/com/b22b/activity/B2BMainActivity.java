/*
 * Hosts the B2B tab container in a single fragment. On every resume of a logged-in user it fetches
 * two lists of order groups, the customer's and the producer's. Each reply is parsed by
 * JsonXutil.OrderCategory and stored in B2BDataHelper; for the producer it is also turned into
 * comma-joined status-id filters, and then the matching tab is told to refresh. The tabs call back
 * through isBack, setPage and getCustomProgressDialog, and picker results are passed on to the
 * container fragment.
 */
package com.b22b.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bravimex.global2buy.R;
import com.b22b.Data.B2BDataHelper;
import com.b22b.Utils.JsonXutil;
import com.b22b.bean.CategoriesBean;
import com.b22b.bean.CategoryBean;
import com.b22b.fragment.B2BContainerFragment;
import com.example.app.MainApplication;
import com.example.http.Httpconection;
import com.example.view.CustomDialog;
import com.example.view.CustomProgressDialog;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.List;

/**
 * The B2B marketplace: hosts B2BContainerFragment, whose tab bar and pager hold the B2B tabs
 * (service, cart, my, join or my producer). Started from HomeActivity, with the int extra "id" = 1
 * to open on the producer (or join) tab. It loads the order counts of the customer
 * (Global.getCategory) and of the producer (Global.getProducterCategory) into B2BDataHelper,
 * where the "my" and "my producer" tabs read them.
 */
public class B2BMainActivity extends SystemBlueFragmentActivity {
    private CustomProgressDialog pro;
    private B2BContainerFragment mContainerFragment;
    /** false while the join form is shown: back then asks before leaving. */
    private boolean mIsBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2b_activity_main);
        pro = CustomProgressDialog.createDialog(this);
        // After recreation the fragment manager has already restored the container, so it is
        // looked up rather than added again; adding it would stack a second copy.
        if (savedInstanceState != null) {
            mContainerFragment = (B2BContainerFragment) getFragmentManager().findFragmentById(R.id.b2b_main_container);
        }
        // A fresh start, or a lookup that found nothing, adds a new container.
        if (mContainerFragment == null) {
            mContainerFragment = new B2BContainerFragment();
            getFragmentManager().beginTransaction().add(R.id.b2b_main_container, mContainerFragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts change while order screens are on top, so they are reloaded each time.
        if (MainApplication.getInstance().getIflogin()) {
            // Two separate tasks run, and the flag decides where each result is stored; a
            // logged-out user loads neither.
            new getOrderCategory(false).execute(Global.getCategory);
            new getOrderCategory(true).execute(Global.getProducterCategory);
        }
    }

    public CustomProgressDialog getCustomProgressDialog() {
        return pro;
    }

    /**
     * Called by the tab bar: false on the join tab, where back asks whether to give up the form.
     */
    public void isBack(boolean isBack) {
        mIsBack = isBack;
    }

    /**
     * Called once the user has registered as a producer: shows the producer tab.
     */
    public void setPage() {
        // Needs the container built in onCreate.
        mContainerFragment.setPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tabs start their pickers from this activity; the results go on to the tabs.
        mContainerFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the join form is open, back is consumed and a confirm dialog decides: confirm
        // finishes the screen, cancel only closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mIsBack) {
            CustomDialog.Builder builder = new CustomDialog.Builder(B2BMainActivity.this, false);
            builder.setMessage(R.string.give_up);
            builder.setTitle(R.string.tv_systemtip);
            builder.setPositiveButton(getString(R.string.tv_queren), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton(R.string.tv_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is closed so that it does not outlive the activity's window.
        if (pro != null && pro.isShowing()) {
            pro.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 订单分类: the order groups with their counts, for the customer or for the producer.
     */
    class getOrderCategory extends AsyncTask<String, Integer, String> {
        /**
         * true stores the reply as the producer's groups and filters, false as the customer's.
         */
        private boolean producter;

        getOrderCategory(boolean producter) {
            this.producter = producter;
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL comes as the single argument to execute.
            return Httpconection.HttpClientGet(B2BMainActivity.this, params[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A failed request or a closing screen ends here and leaves the stored lists
            // unchanged.
            if (s == null || isFinishing()) {
                return;
            }
            CategoryBean categoryBean = JsonXutil.getJsonInstance().OrderCategory(s);
            if (categoryBean == null) {
                return;
            }
            List<CategoriesBean> list = categoryBean.getMyOrderList();
            // Groups are taken by position, 0 to 3, as the four producer filters; a group that is
            // missing gives a null filter.
            if (producter) {
                B2BDataHelper.getJsonInstance().setProducterStatusList(list);
                // The producer's order lists filter by these groups, in the order the tab shows
                // them: waiting for acceptance, working, waiting to ship, finished.
                B2BDataHelper.getJsonInstance().setB2BWaitReciverOrder(statusIds(list, 0));
                B2BDataHelper.getJsonInstance().setB2BWorking(statusIds(list, 1));
                B2BDataHelper.getJsonInstance().setB2BWaitSendGoods(statusIds(list, 2));
                B2BDataHelper.getJsonInstance().setB2BFinised(statusIds(list, 3));
                // The tab refreshes only when the container has a view, and for the producer only
                // while isIfb2b is true.
                if (mContainerFragment.getView() != null && MainApplication.getInstance().isIfb2b()) {
                    mContainerFragment.RefreshmB2BMyProduct();
                }
            } else {
                B2BDataHelper.getJsonInstance().setMyOrderList(list);
                if (mContainerFragment.getView() != null) {
                    mContainerFragment.RefreshmB2BMyData();
                }
            }
        }
    }

    /**
     * The order_status_id values of group i joined with commas, as the order list URLs take them;
     * null when there is no such group.
     */
    static String statusIds(List<CategoriesBean> list, int i) {
        // Returns null for a missing list, an index past its end or a group without ids; for
        // example, a three-group list with i = 3 gives null.
        if (list == null || list.size() <= i || list.get(i).getStatusId() == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The ids ["2","5","7"] become "2,5,7": a comma goes before every id except the first.
        for (String id : list.get(i).getStatusId()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(id);
        }
        return sb.toString();
    }
}
