/*
 * initView builds the list with an empty adapter. The base class then loads the records through
 * getObject on a background thread, and setObject gives them to the adapter and switches the
 * empty-state view. Nothing reloads after that unless initData is called again.
 */
package com.main.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.modle.bean.activity.HttpBean;
import com.android.modle.bean.activity.bean.Withdrawals;
import com.bravimex.global2buy.R;
import com.main.adapter.Recycle_Cash_Details_Adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's withdrawal records (Global.point_list through HttpBean.withdrawals()); a row opens
 * WithdrawalsDetailActivity.
 */
public class CashDetailsActivity extends BaseActivity {
	private RecyclerView recyclerView;
	private LinearLayout ll_image;
	private Recycle_Cash_Details_Adapter adapter;

	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_cash_details);
		setColorOrange();
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new Recycle_Cash_Details_Adapter(this, recyclerView);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public Object getObject() {
		return HttpBean.getInstance(this).withdrawals();
	}

	@Override
	public void setObject(Object object) {
		super.setObject(object);
		List<Withdrawals.PointWithdrawalsBean> list = ((Withdrawals) object).getPoint_withdrawals();
		// A missing list is treated like an empty one, so the adapter always gets a list and the
		// empty picture appears.
		if (list == null) {
			list = new ArrayList<Withdrawals.PointWithdrawalsBean>();
		}
		adapter.setDate(list);
		// ll_image shows only when there are no records; otherwise it is removed from the layout.
		ll_image.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
