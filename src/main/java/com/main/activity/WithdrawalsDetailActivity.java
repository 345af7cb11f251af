/*
 * Shows the details of one point withdrawal. initView inflates the layout, reads the withdrawal id
 * from the launching intent and binds the views. getObject asks HttpBean for the WithdrawalDetails
 * of that id, so it depends on initView having stored the id first. setObject casts the object it
 * is given to WithdrawalDetails and fills the screen. The status string picks the timeline look:
 * "pending" keeps the default icon and plain lines, "success" turns them blue and shows the finish
 * time, and any other status turns them red and shows the finish time.
 */
package com.main.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.modle.bean.activity.HttpBean;
import com.android.modle.bean.activity.bean.WithdrawalDetails;
import com.bravimex.global2buy.R;
import com.business.data.BusApplication;
import com.example.util.GlideUtil;

public class WithdrawalsDetailActivity extends BaseActivity {
    private ImageView img_png;
    /**
     * Value of the intent extra "point_withdrawal_id"; it is null if the extra is missing, and it
     * is passed unchanged to the detail request.
     */
    private String point_withdrawal_id;
    private WithdrawalDetails mWithdrawalDetails;
    private TextView tv_num, tv_status_name, tv_time_1, tv_time_2, tv_time_3, tv_right_status;
    private ImageView img_right;
    private TextView tv_1, tv_2, tv_3, tv_4;
    private ImageView image_line1, image_line2;

    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.activity_with_detail);
        // getObject sends this value in its request, so it must be set before getObject is called.
        point_withdrawal_id = getIntent().getStringExtra("point_withdrawal_id");
        tv_num = (TextView) findViewById(R.id.tv_num);
        img_png = (ImageView) findViewById(R.id.img_png);
        tv_status_name = (TextView) findViewById(R.id.tv_status_name);
        tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
        tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
        tv_time_3 = (TextView) findViewById(R.id.tv_time_3);
        tv_right_status = (TextView) findViewById(R.id.tv_right_status);
        image_line1 = (ImageView) findViewById(R.id.image_line1);
        image_line2 = (ImageView) findViewById(R.id.image_line2);
        img_right = (ImageView) findViewById(R.id.img_right);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
    }

    @Override
    public Object getObject() {
        // Returns HttpBean's result for the stored id as it is, without a null check.
        WithdrawalDetails withdrawalDetails = HttpBean.getInstance(this).mWithdrawalDetails(point_withdrawal_id);
        return withdrawalDetails;
    }

    @Override
    public void setObject(Object object) {
        super.setObject(object);
        // The object must be a WithdrawalDetails with a non-null point withdrawal, because every
        // line below reads from it directly.
        mWithdrawalDetails = (WithdrawalDetails) object;
        // The BusApplication left symbol is placed before the amount, so a symbol "¥" and an
        // amount "50.00" show as "¥50.00".
        tv_num.setText(BusApplication.getInstance().getLeft_symbol() + mWithdrawalDetails.getPoint_withdrawal().getAmount());
        GlideUtil.imageDown1(img_png, mWithdrawalDetails.getPoint_withdrawal().getMethod_image());
        tv_status_name.setText(mWithdrawalDetails.getPoint_withdrawal().getStatus_name());
        // The first and second timeline steps both show the creation time; only the third step
        // gets its own time, and only when the status is not pending.
        tv_time_1.setText(mWithdrawalDetails.getPoint_withdrawal().getCreated_at());
        tv_time_2.setText(mWithdrawalDetails.getPoint_withdrawal().getCreated_at());
        tv_2.setText(mWithdrawalDetails.getPoint_withdrawal().getPoint_withdrawal_id());
        tv_3.setText(mWithdrawalDetails.getPoint_withdrawal().getCreated_at());
        tv_4.setText(mWithdrawalDetails.getPoint_withdrawal().getMessage());
        // Alipay accounts are labelled with the real name and other methods with the account
        // holder. The text is the method name, a line break, then the number with the name in
        // parentheses, e.g. "Bank\n6222(holder)".
        if (mWithdrawalDetails.getPoint_withdrawal().getMethod().equals("alipay")) {
            tv_1.setText(mWithdrawalDetails.getPoint_withdrawal().getMethod_name() + "\n" + mWithdrawalDetails.getPoint_withdrawal().getDetails().getAccount_number() + "(" + mWithdrawalDetails.getPoint_withdrawal().getDetails().getReal_name() + ")");
        } else {
            tv_1.setText(mWithdrawalDetails.getPoint_withdrawal().getMethod_name() + "\n" + mWithdrawalDetails.getPoint_withdrawal().getDetails().getAccount_number() + "(" + mWithdrawalDetails.getPoint_withdrawal().getDetails().getAccount_holder() + ")");
        }
        // This is an exact, case-sensitive match; in the pending case the right-hand label and the
        // third time keep whatever the layout gives them.
        if (mWithdrawalDetails.getPoint_withdrawal().getStatus().equals("pending")) {
            img_right.setImageResource(R.drawable.status_default);
            image_line1.setBackgroundResource(R.color.bg_line);
            image_line2.setBackgroundResource(R.color.bg_line);
        } else if (mWithdrawalDetails.getPoint_withdrawal().getStatus().equals("success")) {
            img_right.setImageResource(R.drawable.status_ok);
            image_line1.setBackgroundResource(R.color.bg_blue);
            image_line2.setBackgroundResource(R.color.bg_blue);
            tv_right_status.setText(mWithdrawalDetails.getPoint_withdrawal().getStatus_name());
            tv_right_status.setTextColor(getResources().getColor(R.color.bg_blue));
            tv_time_3.setText(mWithdrawalDetails.getPoint_withdrawal().getUpdated_at());
        } else {
            img_right.setImageResource(R.drawable.status_error);
            image_line1.setBackgroundResource(R.color.tv_Red_4);
            image_line2.setBackgroundResource(R.color.tv_Red_4);
            tv_right_status.setText(mWithdrawalDetails.getPoint_withdrawal().getStatus_name());
            tv_right_status.setTextColor(getResources().getColor(R.color.tv_Red_4));
            tv_time_3.setText(mWithdrawalDetails.getPoint_withdrawal().getUpdated_at());
        }


    }
}
