/*
 * Binds celebrities into rows with a round avatar, a name and a follow button, and sends follow
 * requests itself. A tap on the row opens a profile screen. A tap on follow posts the celebrity id
 * to the follow endpoint, shows a progress dialog while the request runs, and on success
 * broadcasts the new follow state on EventBus as a CelebrityEvent. The stored user id hides the
 * follow button on the user's own entry.
 */
package com.renlania.moments.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.renlania.moments.adapters.base.ViewHolder;
import com.renlania.moments.bean.Celebrity;
import com.renlania.moments.bean.CelebrityEvent;
import com.renlania.moments.mine.MineinfoActivity;
import com.renlania.moments.moments.UserinfoActivity;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.utils.HttpClient;
import com.renlania.moments.views.CustomProgressDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CelebrityStarAdapter extends CommonAdapter<Celebrity> {
	
	private Context context;
	private CustomProgressDialog dialog;
	private HttpClient httpClient;
	private String uId = "";

	public CelebrityStarAdapter(Context context, int layoutId, List<Celebrity> datas) {
		super(context, layoutId, datas);
		this.context = context;
		// One progress dialog and one HttpClient instance serve every follow request made from
		// this adapter.
		dialog = new CustomProgressDialog(context);
		httpClient = HttpClient.getInstance(context);
		uId = CommonUtils.getStringByKey(context, "uId", "");
	}

	@Override
	protected void convert(ViewHolder holder, final Celebrity celebrity, int position) {
		holder.setCircleImage(R.id.iv_icon, celebrity.getcIcon(), 
				CommonUtils.dp2px(context, 50), CommonUtils.dp2px(context, 50));
		holder.setText(R.id.tv_name, celebrity.getcName());
		
		holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserinfoActivity.class);
				if(celebrity.getcId().equals(uId)){
					intent = new Intent(context, MineinfoActivity.class);
				}
				intent.putExtra("uId", celebrity.getcId());
				context.startActivity(intent);
			}
		});
		
		//点击关注
		TextView tvFollow = (TextView) holder.getView(R.id.tv_follow);
		// Visibility is set in both branches because a recycled row view may carry the other
		// state.
		if(celebrity.getcId().equals(uId)){
			tvFollow.setVisibility(View.GONE);
		}else{
			tvFollow.setVisibility(View.VISIBLE);
		}
		onSetFollowed(celebrity.isFollowed(),tvFollow);
		tvFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFollow(celebrity.getcId());
			}
		});
	}
	
	/**
	 * 关注
	 * @param fId
	 */
	private void onFollow(final String fId) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("follower_id", fId);
			httpClient.onHttpPost("api/moments/follower/add-follow", jo, true, new HttpClient.onHttpListener() {
				@Override
				public void onStart(boolean isShow) {
					if(dialog != null && !dialog.isShowing()){
						dialog.show();
					}
				}
				
				@Override
				public void onSuccess(JSONObject jo, int flag) {
					// success is compared as the string "true". A "follow" value of "add" means
					// the id is now followed; any other value means it was unfollowed.
					if(jo.optString("success").equals("true")){
						String msg;
						boolean isFollowed;
						if(jo.optString("follow").equals("add")){
							msg = context.getResources().getString(R.string.circle_followsuccess);
							isFollowed = true;
						}else{
							msg = context.getResources().getString(R.string.circle_cancelfollow);
							isFollowed = false;
						}
						// The button in this row is not restyled here; the new state goes out only
						// through the CelebrityEvent.
						CelebrityEvent celebrityEvent = new CelebrityEvent(fId,isFollowed);
						EventBus.getDefault().post(celebrityEvent);
						if(dialog != null && dialog.isShowing()){
							dialog.onSuccess(msg);
						}
					}else{
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
						// A failed response closes the progress dialog and shows the server's
						// "error" text with the confirm label.
						CommonUtils.onShowDialog(context, jo.optString("error"),R.string.circle_confirm, true, false,null);
					}
				}
				
				@Override
				public void onFail(boolean isShow) {
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
					CommonUtils.showToasts(context, context.getResources().getString(R.string.circle_neterror));
				}
			}, 0);
		} catch (Exception e) {
			// Exceptions from building the JSON body or starting the request are only printed.
			e.printStackTrace();
		}
	}
	
	/**
	 * 关注按钮样式
	 * @param isFollowed
	 * @param tvFollow
	 */
	private void onSetFollowed(boolean isFollowed, TextView tvFollow){
		// Followed state shows the followed label in color_8c8 with no background. Not followed
		// shows the follow label in white on the bg_shape_pink_20radius drawable.
		if(isFollowed){
			tvFollow.setText(context.getResources().getString(R.string.c_moments_followed));
			tvFollow.setTextColor(context.getResources().getColor(R.color.color_8c8));
			tvFollow.setBackgroundDrawable(null);
		}else{
			tvFollow.setText(context.getResources().getString(R.string.c_celebrity_follow));
			tvFollow.setTextColor(context.getResources().getColor(R.color.whitecolor));
			tvFollow.setBackgroundResource(R.drawable.bg_shape_pink_20radius);
		}
	}
}
