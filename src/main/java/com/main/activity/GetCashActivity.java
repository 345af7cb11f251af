/*
 * Withdraws points to a saved payout account, either Alipay or a bank card. getObject does the
 * network work in two modes chosen by isFirst: the first call loads the default account, which
 * setObject then shows, and later calls submit the withdrawal that upPoint built. submit asks for
 * the password in a dialog, fills jsonObject through upPoint and then calls initData. The
 * add-Alipay, add-bank-card and choose-account screens answer through onActivityResult, which
 * updates the shown account and customer_account_id, the id the next withdrawal is sent with.
 */
package com.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.modle.bean.activity.HttpBean;
import com.android.modle.bean.activity.bean.AddCard;
import com.android.modle.bean.activity.bean.DefaultAccount;
import com.android.modle.bean.activity.bean.Methods;
import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.example.app.MainApplication;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCashActivity extends BaseActivity {

    private LinearLayout add_account;
    private View layout;
    private PopupWindow popu;
    private RelativeLayout title_bar;
    private RelativeLayout have_account;
    private TextView tv_tishi, tv_shuoming, tv_account, tv_account_name, popu_tv_1, popu_tv_2;
    private ImageView img_png;
    private DefaultAccount mDefaultAccount;
    private JSONObject jsonObject;
    /**
     * True means the next getObject call loads the default account. That call clears it, and
     * result code 11 sets it again to ask for a reload.
     */
    private boolean isFirst = true;
    /**
     * Id of the account the withdrawal goes to. It stays null until a default account exists or
     * another screen returns one, and while it is null upPoint sends an empty body.
     */
    private String customer_account_id;
    private AddCard mAddCard;
    /**
     * Values 1, 2 and 3 are passed to startActivityForResult and compared with requestCode inside
     * the RESULT_OK branch.
     */
    private static int REQUEST_BANK_CARD = 1 , REQUEST_ALIPAY = 2, REQUEST_CASH_WAY = 3;
    private Methods.AccountsBean mMethodsBean;
    private EditText edit_point;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_get_cash);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);

        layout = getLayoutInflater().inflate(R.layout.popu_1, null);
        popu_tv_1 = (TextView) layout.findViewById(R.id.popu_tv_1);
        popu_tv_2 = (TextView) layout.findViewById(R.id.popu_tv_2);
        // Full-screen and focusable. showPopuwindow anchors it below the title bar, and a
        // RESULT_OK answer dismisses it.
        popu = new PopupWindow(layout,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popu.setBackgroundDrawable(new ColorDrawable(0));
        popu.setOutsideTouchable(true);
        popu.setTouchable(true);

        add_account = (LinearLayout) findViewById(R.id.add_account);
        have_account = (RelativeLayout) findViewById(R.id.have_account);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        img_png = (ImageView) findViewById(R.id.img_png);
        tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_account_name = (TextView) findViewById(R.id.tv_account_name);
        edit_point = (EditText) findViewById(R.id.edit_point);

    }

    public void showPopuwindow(View view) {
        popu.showAsDropDown(title_bar);
    }

    @Override
    public Object getObject() {
        DefaultAccount data = null;
        // The first call fetches the default account and returns it. Every later call submits
        // jsonObject and returns null.
        if (isFirst) {
            isFirst = false;
            data = HttpBean.getInstance(this).mDefaultAccount();
        } else {
            try {
                // the request body carries the password, so only its size is logged
                Log.e("json", jsonObject.length() + "==");
                String str = HttpBean.getInstance(this).addPoint(this, jsonObject);
                // A null reply does nothing. success=false shows the error text through
                // runOnUiThread, and success closes the screen.
                if (str != null) {
                    final JSONObject json = new JSONObject(str);
                    if (!json.getBoolean("success")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ToastUtil.ToastString(json.getString("error"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data = null;
        }
        return data;
    }

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        // The cast assumes a DefaultAccount, so a null object makes the getter calls below throw.
        mDefaultAccount = (DefaultAccount) object;
        MainApplication.getInstance().setDefaultAccount(mDefaultAccount);
        Log.e("data",  mDefaultAccount.getDefault_account() + "====");
        // With no default account, the add-account panel replaces the account card and
        // customer_account_id keeps its previous value.
        if (mDefaultAccount.getDefault_account() == null) {
            add_account.setVisibility(View.VISIBLE);
            have_account.setVisibility(View.GONE);
        } else {
            add_account.setVisibility(View.GONE);
            have_account.setVisibility(View.VISIBLE);
            // Any method other than "alipay" is shown as a bank transfer, with the holder name in
            // place of the real name.
            if (mDefaultAccount.getDefault_account().getMethod().equals("alipay")) {
                GlideUtil.imageDown1(img_png, mDefaultAccount.getMethods().getAlipay().getMethod_image());
                tv_account.setText(mDefaultAccount.getDefault_account().getDetails().getAccount_number());
                tv_account_name.setText(mDefaultAccount.getDefault_account().getDetails().getReal_name());
            } else {
                GlideUtil.imageDown1(img_png, mDefaultAccount.getMethods().getBank_transfer().getMethod_image());
                tv_account.setText(mDefaultAccount.getDefault_account().getDetails().getAccount_number());
                tv_account_name.setText(mDefaultAccount.getDefault_account().getDetails().getAccount_holder());
            }
            customer_account_id = mDefaultAccount.getDefault_account().getCustomer_account_id();
        }
        // These lines run in both cases, so the methods block must hold both alipay and
        // bank_transfer entries even without a default account.
        popu_tv_1.setText(mDefaultAccount.getMethods().getAlipay().getMethod_commit());
        popu_tv_2.setText(mDefaultAccount.getMethods().getBank_transfer().getMethod_commit());
        tv_shuoming.setText(mDefaultAccount.getCommit());

        // The point value goes through Double.valueOf before formatting, and the left currency
        // symbol is prefixed to the amount, so "$" and 50 give "$50".
        String str = String.format(getResources().getString(R.string.ti_shi), Double.valueOf(mDefaultAccount.getPoint()), BusApplication.getInstance().getLeft_symbol() + mDefaultAccount.getAmount());
        tv_tishi.setText(str);
    }

    /**
     * Opens the form for adding an Alipay account. Its answer carries the new account in the
     * "result" extra.
     */
    public void toZFB(View view) {
        Intent intent = new Intent();
        intent.setClass(GetCashActivity.this,
                AddAilPayActivity.class);
        // Request codes tell onActivityResult which screen answered.
        startActivityForResult(intent, REQUEST_ALIPAY);
    }

    public void toYHK(View view) {
        // 点击添加银行卡，跳转界面
        Intent intent = new Intent();
        intent.setClass(GetCashActivity.this,
                AddBankCardActivity.class);
        // The bank-card form answers the same way, also with a "result" extra, under
        // REQUEST_BANK_CARD.
        startActivityForResult(intent, REQUEST_BANK_CARD);
    }

    public void toCashWay(View view) {
        Intent intent = new Intent();
        intent.setClass(GetCashActivity.this,
                GetCashWayActivity.class);
        // Passes the current account id, which is null when none is set yet.
        intent.putExtra("id", customer_account_id);
        startActivityForResult(intent, REQUEST_CASH_WAY);
    }

    public void submit(View view){
        final EditText name = new EditText(this);
        // The password input variation masks the typed characters.
        name.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.tv_hint_password))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(name);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // upPoint fills jsonObject, the body getObject sends on every call after the
                // first, and initData follows it.
                upPoint(name.getText().toString());
                initData();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.show();
    }

    public void upPoint(String password) {
        jsonObject = new JSONObject();
        // Without an account id the body stays empty. The point text is sent as typed, without
        // parsing.
        if (customer_account_id != null) {
            try {
                jsonObject.put("customer_account_id", customer_account_id);
                jsonObject.put("password", password);
                jsonObject.put("point", edit_point.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("delete", "==========" + data);
        // Branches go by result code: RESULT_OK carries a new or chosen account, 11 asks for a
        // full reload, 0 may carry an "account" extra, and 1 carries a newly added card with its
        // method.
        switch (resultCode) {
            case RESULT_OK:
                // RESULT_OK expects non-null data; for REQUEST_BANK_CARD and REQUEST_ALIPAY a
                // missing "result" extra makes the id lookup throw.
                mAddCard = (AddCard) data.getSerializableExtra("result");
                Log.e("data==" + mAddCard, "requestCode==" + requestCode +"\\\\" + mMethodsBean + "===resultCode==" + resultCode);
                if (mAddCard != null) {
                    add_account.setVisibility(View.GONE);
                    have_account.setVisibility(View.VISIBLE);
                    tv_account.setText(mAddCard.getCustomer_account().getDetails().getAccount_number());
                }
                // Both add-account screens share this handling except for the icon and which name
                // field is shown.
                if (requestCode == REQUEST_BANK_CARD) {
                    customer_account_id = mAddCard.getCustomer_account().getCustomer_account_id();
                    img_png.setImageResource(R.drawable.pay_yh);
                    tv_account_name.setText(mAddCard.getCustomer_account().getDetails().getAccount_holder());
                } else if (requestCode == REQUEST_ALIPAY) {
                    customer_account_id = mAddCard.getCustomer_account().getCustomer_account_id();
                    img_png.setImageResource(R.drawable.pay_zf);
                    tv_account_name.setText(mAddCard.getCustomer_account().getDetails().getReal_name());
                } else if (requestCode == REQUEST_CASH_WAY) {
                    // The chooser returns a Methods.AccountsBean under "object" rather than an
                    // AddCard, and the icon comes from its own image URL.
                    mMethodsBean = (Methods.AccountsBean) data.getSerializableExtra("object");
                    GlideUtil.imageDown1(img_png, mMethodsBean.getMethod_image());
                    tv_account.setText(mMethodsBean.getDetails().getAccount_number());
                    if (mMethodsBean.getMethod().equals("alipay")) {
                        tv_account_name.setText(mMethodsBean.getDetails().getReal_name());
                        customer_account_id = mMethodsBean.getCustomer_account_id();
                    } else {
                        tv_account_name.setText(mMethodsBean.getDetails().getAccount_holder());
                        customer_account_id = mMethodsBean.getCustomer_account_id();
                    }
                }
                popu.dismiss();
                break;
            case 11:
                Log.e("data", "=======RESULT_ONE=========");
                // Setting isFirst back to true makes getObject load the default account again on
                // its next call.
                isFirst = true;
                initData();
                break;
            case 0:
                Log.e("data", "---------");
                // With no data or no "account" extra, the method returns early and skips the log
                // line at the end.
                if(data != null) {
                    Methods.AccountsBean mAccount = (Methods.AccountsBean) data.getSerializableExtra("account");
                    if(mAccount != null) {
                        String method = mAccount.getMethod();
                        Log.e("data==111" + mAccount.getCustomer_account_id(), "requestCode==" + mAccount.getMethod() + "\\\\resultCode==" + customer_account_id);
                        customer_account_id = mAccount.getCustomer_account_id();
                        if (method.equals("alipay")) {
                            tv_account_name.setText(mAccount.getDetails().getReal_name());
                            img_png.setImageResource(R.drawable.pay_zf);
                        } else {
                            img_png.setImageResource(R.drawable.pay_yh);
                            tv_account_name.setText(mAccount.getDetails().getAccount_holder());
                        }
                        break;
                    }
                }
                return;
            case 1:
                mAddCard = (AddCard) data.getSerializableExtra("result");
                // Unlike the RESULT_OK branch, this one picks icon and name from the "method"
                // extra, which must be present. Anything other than "alipay" is treated as a bank
                // card.
                String str = data.getStringExtra("method");
                if (mAddCard != null) {
                    add_account.setVisibility(View.GONE);
                    have_account.setVisibility(View.VISIBLE);
                    tv_account.setText(mAddCard.getCustomer_account().getDetails().getAccount_number());
                }
                if (str.equals("alipay")) {
                    customer_account_id = mAddCard.getCustomer_account().getCustomer_account_id();
                    img_png.setImageResource(R.drawable.pay_zf);
                    tv_account_name.setText(mAddCard.getCustomer_account().getDetails().getReal_name());
                } else {
                    customer_account_id = mAddCard.getCustomer_account().getCustomer_account_id();
                    img_png.setImageResource(R.drawable.pay_yh);
                    tv_account_name.setText(mAddCard.getCustomer_account().getDetails().getAccount_holder());
                }
                break;
        }

        Log.e("data==1",  "requestCode==" + requestCode + "\\\\resultCode==" + resultCode);

    }
}
