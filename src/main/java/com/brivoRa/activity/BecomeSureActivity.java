/*
 * Loads the goods categories an organization needs from the server, shows them in an expandable
 * list with a floating group header pinned at the top, and lets the user tick categories and
 * submit the ticked category ids. onCreate builds the views, reads the organization_id extra and
 * calls initData. initData fetches on a background thread and hands the response to the handler,
 * which parses it into breedList (categories, each with its food items) and resets map. Ticks from
 * list rows and from the floating header both update the shared productIdList and map.
 * BecomeAgencyTask posts the ticked ids and, on success, returns result code 2 and finishes.
 */
package com.brivoRa.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.bean.EditiNeedGoodsFoodNameBean;
import com.example.app.MainApplication;
import com.example.bean.ShopImage;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.entity.Country;
import com.hk.renlania.network.util.Global;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the list's scroll listener, so onScroll can keep the floating header in step with
 * the topmost visible group.
 */
public class BecomeSureActivity extends SystemBlueFragmentActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * Raw response body written by the fetch thread and read by the handler after message 0
	 * arrives.
	 */
	private String result;
	/**
	 * Used as the path suffix of both the GET that loads categories and the POST that submits the
	 * ticked ones.
	 */
	private String organization_id;
	private ExpandableListView ex_LV;//节点控件
	private LayoutInflater mInflater;
	/**
	 * Frame at the top of the screen holding one inflated group row, which onScroll rebinds and
	 * shifts upward as the next group arrives.
	 */
	private FrameLayout indicatorGroup;
	/**
	 * Measured from a real group row in onScroll; while it is zero, onScroll stops before pinning
	 * anything.
	 */
	private int indicatorGroupHeight;
	private VehiclesGroupAdapter vehiclesGroupAdapter;
	private ProgressDialog pro;
	private List<Country> breedList = new ArrayList<Country>();
	private List<EditiNeedGoodsFoodNameBean> foodNameList = new ArrayList<EditiNeedGoodsFoodNameBean>();//具体项目
	/**
	 * Group index currently bound into the floating header; -1 until onScroll first binds one.
	 */
	private int indicatorGroupId = -1;
	/**
	 * Group index saved by a row click so the posted expand runnable reads it.
	 */
	private int id = 0;
	private String breedName = null;
	private String breedName_id;
	private String foodName = null;
	private String foodName_id;
	/**
	 * Category ids the user has ticked, in the order they were ticked; this list is the body of
	 * the submit request.
	 */
	private List<String> productIdList = new ArrayList<String>();
	/**
	 * Keyed by group position, not category id; onScroll reads it to draw the floating header's
	 * tick.
	 */
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	// 记录breedlist每个item的状态
	private String orgId;
	private String name;
	private String facebook;
	private String email;
	private String peopleName;
	private String peoplePhone;
	private String address;
	private String license;
	private String petNum;
	private String description;
	private String imgpath;
	private List<ShopImage> imageItem;
	private Boolean flag = true;
	private String creatTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_become_sure);
		setColorSavelife();
		MainApplication.getInstance().addActivity(this);
		pro = new ProgressDialog(this);
		pro.setMessage(getString(R.string.loading));
		pro.setCanceledOnTouchOutside(false);
		initView();
		// Must be read before initData, because the fetch URL is built from it.
		organization_id = getIntent().getStringExtra("organization_id");
		initData();
	}
	public void initView() {
		findViewById(R.id.layout_fanhui).setOnClickListener(this);
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		indicatorGroup = (FrameLayout) findViewById(R.id.topGroup);
		ex_LV=(ExpandableListView )findViewById(R.id.all_vehicle_list);
		// Removes the built-in indicator; getGroupView draws its own arrow image instead.
		ex_LV.setGroupIndicator(null);//屏蔽ex展开符号
		ex_LV.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {				
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning false leaves child clicks to the list's default handling.
				return false;
			}
		});
		vehiclesGroupAdapter = new VehiclesGroupAdapter();
		ex_LV.setAdapter(vehiclesGroupAdapter);
		ex_LV.setOnScrollListener(this);
		// Attaches one group layout as child 0 of the header frame; onScroll later passes that
		// child to getGroupView as convertView so it is rebound rather than re-created.
		mInflater.inflate(R.layout.donate_cagegory_item, indicatorGroup, true);
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_fanhui:
			finish();
			break;
		case R.id.btn_sure:
			new BecomeAgencyTask().execute();
			break;
		default:
			break;
		}
	}
	public void initData() {
		// The dialog is dismissed by the handler once message 0 arrives.
		pro.show();
		new Thread() {
			public void run() {
				try {
					result = Httpconection.HttpGet(getApplication(), Global.editNeedGoods + "/" + organization_id);
					// UI work cannot run on this thread, so parsing and list updates go through
					// the main-thread handler.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
				}
			};
		}.start();
	}
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		// Expects
		// {"success":"true","product":[{"category_id","name","product":[{name,donate,image,item_no,price}]}]};
		// on "false" it shows the "error" array as one toast.
		public void handleMessage(android.os.Message msg) {
			pro.dismiss();
			if (msg.what == 0) {
				if (result != null && !result.equals("error")) {
					try {
						JSONObject object = new JSONObject(result);
						if (object.getString("success").equals("true")) {
							// A product value equal to the text "null" is handled as no data, the
							// same as an empty string.
							if (object.getString("product").equals("null") || object.getString("product") == null || object.getString("product").equals("")) {
								ToastUtil.Toast(R.string.no_data);
							} else {
								JSONArray array = object.getJSONArray("product");
								// A fresh list replaces the old one, so a reload does not append
								// to earlier categories.
								breedList = new ArrayList<Country>();
								if (array.length() == 0) {
									ToastUtil.Toast(R.string.no_data);
								}
								for (int i = 0; i < array.length(); i++) {
									JSONObject object2 = array.getJSONObject(i);
									Country breedNameBean = new Country();
									breedNameBean.setId(object2.getString("category_id"));
									breedNameBean.setName(object2.getString("name"));
									breedList.add(breedNameBean);//品种名
									/*
									 * 具体项目获取操作
									 * */
									foodNameList = new ArrayList<EditiNeedGoodsFoodNameBean>();
									if (!object2.getString("product").equals("null")) {//项目不为空
										JSONArray object3 = object2.getJSONArray("product");//项目信息
										for (int j = 0; j < object3.length(); j++) {
											JSONObject jsonObject = object3.getJSONObject(j);											
											EditiNeedGoodsFoodNameBean foodNameBean = new EditiNeedGoodsFoodNameBean();
											foodNameBean.setName(jsonObject.getString("name"));
											foodNameBean.setDonate(jsonObject.getString("donate"));
											foodNameBean.setImage(jsonObject.getString("image"));
											foodNameBean.setItem_no(jsonObject.getString("item_no"));
											foodNameBean.setPrice(jsonObject.getString("price"));
											foodNameList.add(foodNameBean);//具体项目
										}
									}
									breedNameBean.setFood(foodNameList);
									// 设置indicator默认状态为close
									map.put(Integer.valueOf(i), Boolean.valueOf(false));
								}
							}
						} else if (object.getString("success").equals("false")) {
							JSONArray js = object.getJSONArray("error");
							String Json = "";
							for (int i = 0; i < js.length(); i++) {
								// Errors are joined with newlines, and the last newline is cut off
								// below; for ["a","b"], this gives "a\nb\n", which becomes "a\nb".
								Json += js.getString(i) + "\n";
							}
							ToastUtil.ToastString(Json.substring(0, Json.length() - 1));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even after a JSONException, so whatever was parsed before the failure
					// is shown.
					vehiclesGroupAdapter.notifyDataSetChanged();
				}
			}
		};
	};
	// indicatorGroup的滚动监听
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		ExpandableListView listView = (ExpandableListView) view;
		// Finds the flat row under the top-left corner of the list, which is the row the header
		// should mirror.
		int npos = view.pointToPosition(0, 0);// 根据坐点得到pos
		if (npos == AbsListView.INVALID_POSITION)
			return;
		// The packed position is decoded into group and child indexes; the child index is invalid
		// when the row is a group row.
		long pos = listView.getExpandableListPosition(npos);
		int childPos = ExpandableListView.getPackedPositionChild(pos);
		int groupPos = ExpandableListView.getPackedPositionGroup(pos);
		// When the top row is a real group row it is already visible, so the floating copy is
		// hidden and the row's height is stored; when a child is on top, the header is shown.
		if (childPos == AbsListView.INVALID_POSITION) {
			View groupView = listView.getChildAt(npos
					- listView.getFirstVisiblePosition());
			indicatorGroupHeight = groupView.getHeight();
			indicatorGroup.setVisibility(View.GONE);
		} else {
			indicatorGroup.setVisibility(View.VISIBLE);
		}
		if (indicatorGroupHeight == 0) {
			return;
		}
		// The header is rebound only when the top group changes, which avoids inflating views on
		// every scroll event.
		if (groupPos != indicatorGroupId) {
			vehiclesGroupAdapter.getGroupView(groupPos,
					listView.isGroupExpanded(groupPos),
					indicatorGroup.getChildAt(0), null);
			indicatorGroupId = groupPos;
			
			ImageView img = (ImageView) indicatorGroup.findViewById(R.id.img_group);
			// The header only shows over children, so its group is expanded and it takes the
			// expanded arrow.
			img.setImageResource(R.drawable.liebiao_shangxia);
			
			ImageView iv_choose = (ImageView) indicatorGroup.findViewById(R.id.iv_choose);
			//更新点击按钮状态
			if (map.get(Integer.valueOf(indicatorGroupId)).booleanValue()) {
				iv_choose.setImageResource(R.drawable.choose);
			} else {
				iv_choose.setImageResource(R.drawable.unchoose);
			}
			// Replaces the listener that getGroupView set on this tick; it toggles by
			// indicatorGroupId instead of a captured position, with the same add/remove logic as
			// the list rows.
			iv_choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					breedName = breedList.get(indicatorGroupId).getName();
					breedName_id = breedList.get(indicatorGroupId).getId();
					if (breedName_id != null) {
						if (productIdList.contains(breedName_id)) {
							productIdList.remove(breedName_id);
							map.put(Integer.valueOf(indicatorGroupId), false);
						} else {
							productIdList.add(breedName_id);
							map.put(Integer.valueOf(indicatorGroupId), true);
						}
					}
					vehiclesGroupAdapter.notifyDataSetChanged();
				}
			});
			// Tapping the floating header collapses the group it mirrors.
			indicatorGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.collapseGroup(indicatorGroupId);
				}
			});
		}
		if (indicatorGroupId == -1)
			return;
		int showHeight = indicatorGroupHeight;
		// Checks the row just below the header's bottom edge to see whether the next group is
		// pushing in.
		int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos == AbsListView.INVALID_POSITION) {
			return;
		}
		long pos2 = listView.getExpandableListPosition(nEndPos);
		int groupPos2 = ExpandableListView.getPackedPositionGroup(pos2);
		if (groupPos2 != indicatorGroupId) {
			View viewNext = listView.getChildAt(nEndPos - listView.getFirstVisiblePosition());
			// Example: with a header height of 100 and the next group row's top at 60, showHeight
			// is 60, and the margin below becomes -40, so the header slides up 40 pixels. When the
			// row belongs to the same group, the margin stays 0.
			showHeight = viewNext.getTop();
		}
		ImageView iv_choose = (ImageView) indicatorGroup.findViewById(R.id.iv_choose);
		
		// Redrawn on every scroll so the header picks up ticks toggled from the list rows since it
		// was bound.
		if (map.get(Integer.valueOf(indicatorGroupId))) {
			iv_choose.setImageResource(R.drawable.choose);
		} else {
			iv_choose.setImageResource(R.drawable.unchoose);
		}
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) indicatorGroup
				.getLayoutParams();
		layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
		indicatorGroup.setLayoutParams(layoutParams);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().removeActivity(this);
	}
	/**
	 * Groups are breedList entries and children are each entry's food items; the tick state comes
	 * from productIdList.
	 */
	class VehiclesGroupAdapter extends BaseExpandableListAdapter {
		/**
		 * A single holder field is reused across calls; it is reassigned at the start of each
		 * getChildView.
		 */
		ViewHolder holder;
		@Override
		public int getGroupCount() {
			return breedList != null ? breedList.size() : 0;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return breedList != null ? breedList.get(groupPosition).getFood().size() : 0;
		}
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		@Override
		public Object getGroup(int groupPosition) {
			return breedList.get(groupPosition).getName();
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return breedList.get(groupPosition).getFood();
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		@Override
		public boolean hasStableIds() {
			// Ids are just positions, which hold steady only as long as breedList is not reordered
			// while shown.
			return true;
		}
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			//view复用
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.donate_cagegory_item,null);
			}
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			ImageView iv_if_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
			ImageView iv_jiantou = (ImageView) convertView.findViewById(R.id.img_group);
			tv_name.setText(breedList.get(groupPosition).getName());
			//判断区块展开状态更新箭头方向
			if (ex_LV.isGroupExpanded(groupPosition)) {
				iv_jiantou.setImageResource(R.drawable.liebiao_shangxia);
			} else {
				iv_jiantou.setImageResource(R.drawable.jiantou_3);
			}
			// Ticked state comes from membership of the category id, so it is still right after
			// views are reused.
			if (productIdList.contains(breedList.get(groupPosition).getId()))  {
				iv_if_choose.setImageResource(R.drawable.choose);
			} else {
				iv_if_choose.setImageResource(R.drawable.unchoose);
			}
			// Ticking toggles the id in productIdList and the flag in map together, so the list
			// rows and the floating header agree.
			iv_if_choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					breedName = breedList.get(groupPosition).getName();
					breedName_id = breedList.get(groupPosition).getId();
					if (breedName_id != null) {
						if (productIdList.contains(breedName_id)) {
							productIdList.remove(breedName_id);
							map.put(Integer.valueOf(groupPosition), false);
						} else {
							productIdList.add(breedName_id);
							map.put(Integer.valueOf(groupPosition), true);
						}
					}
					// Notifying a change redraws every row, including the header's bound row, after a
					// toggle.
					vehiclesGroupAdapter.notifyDataSetChanged();
				}
			});
			// A row click records the group's name, id and index, then collapses the group if it
			// is open, or otherwise posts an expand of the index saved in id.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears any earlier item choice when a new category row is clicked.
					foodName_id = null;
					breedName = breedList.get(groupPosition).getName();
					breedName_id = breedList.get(groupPosition).getId();
					id = groupPosition;//区块id
					if (ex_LV.isGroupExpanded(groupPosition)) {
						ex_LV.collapseGroup(groupPosition);
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ex_LV.expandGroup(id);
							}
						});
					}
				}
			});
			return convertView;
		}
		@SuppressLint("InflateParams") 
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// The holder is stored as the view tag, so reused child views skip the findViewById
			// lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BecomeSureActivity.this).inflate(R.layout.activity_need_goods_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.tv_hk_money=(TextView) convertView.findViewById(R.id.tv_hk_money);
				holder.tv_ape_money=(TextView) convertView.findViewById(R.id.tv_ape_money);
				holder.iv_foods=(ImageView) convertView.findViewById(R.id.iv_foods);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameText.setText(breedList.get(groupPosition).getFood().get(childPosition).getName());
			// The price is shown after the currency prefix string resource; the donate value is
			// put into a format string resource.
			holder.tv_hk_money.setText(getResources().getString(R.string.dollars)+breedList.get(groupPosition).getFood().get(childPosition).getPrice());
			String data=getResources().getString(R.string.edit_needs_foods_ape_money);
			String ape_money=String.format(data, breedList.get(groupPosition).getFood().get(childPosition).getDonate());
			holder.tv_ape_money.setText(ape_money);
			// GlideUtil loads the item's image value into the row's ImageView.
			GlideUtil.imageLoad(holder.iv_foods,breedList.get(groupPosition).getFood().get(childPosition).getImage());
			return convertView;
		}
		public class ViewHolder {
			private TextView nameText,tv_hk_money,tv_ape_money;
			private ImageView iv_foods;
		}
	}
	/**
	 * Submits the ticked ids while showing the shared progress dialog, then handles the server's
	 * success or error reply on the main thread.
	 */
	class BecomeAgencyTask extends AsyncTask<String, String, String> {
		private String data;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pro.show();
		}
		/**
		 * 将部分信息传给服务器
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				
				JSONObject object=new JSONObject();
				// 此项目不一定要提交
				if(productIdList.size()!=0){
					JSONArray array=new JSONArray();
					int len=productIdList.size();
					for (int i = 0; i < len; i++) {
						try {
							JSONObject obj=new JSONObject();
							obj.put("category_id", productIdList.get(i));
							// For ids "3" and "7", the body becomes
							// {"category_id":[{"category_id":"3"},{"category_id":"7"}]}.
							array.put(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					object.put("category_id", array);
				}
				
				// POSTs to the allOrg base address joined directly with organization_id, with no
				// separator added.
				data=Httpconection.httpClient(getApplication(), Global.allOrg+organization_id, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns null if the request threw, and onPostExecute then only dismisses the dialog.
			return data;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pro.dismiss();
			if(result!=null && !result.equals("error")){
				try {
					JSONObject object=new JSONObject(result);
					String success=object.getString("success");
					if(success.equals("true")){
						Intent intent = new Intent();
						intent.putExtra("edit",1);
						// Result code 2 with the extra edit=1 tells the calling screen the submit
						// succeeded.
						setResult(2, intent);
						finish();
					}
					else if(success.equals("false")){
						// Builds the server's error list into one toast, in the same way as the
						// load handler.
						JSONArray js = object.getJSONArray("error");
						String Json = "";
						for (int i = 0; i < js.length(); i++) {
							Json += js.getString(i) + "\n";
						}
						ToastUtil.ToastString(Json.substring(0, Json.length() - 1));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
