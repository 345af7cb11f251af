/*
 * Loads an organization's product categories and shows them as an expandable list: each group is a
 * category with a tick image, and each child is one of its products with a price, a donate figure
 * and an image. onCreate reads organization_id, and initData fetches the data on a background
 * thread into the shared result field before posting message 0 to handler. The handler parses that
 * JSON into breedList, the selected ids in productIdList and the per-position flags in map, then
 * refreshes the adapter. Tapping a tick toggles productIdList and map together, while onScroll
 * keeps a pinned copy of the top group in indicatorGroup. The confirm button runs
 * EditNeedfoodTask, which posts productIdList and finishes the screen on success.
 */
package com.brivoRa.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.brivoRa.bean.EditiNeedGoodsFoodNameBean;
import com.example.app.MainApplication;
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

public class EditNeedgoodsActivity extends SystemBlueFragmentActivity implements OnClickListener, OnScrollListener {

    private LayoutInflater mInflater;
    private ExpandableListView ex_LV;
    /**
     * Category groups read directly by the adapter; the handler replaces the list with a new one
     * on each load, so groups are not appended twice.
     */
    private List<Country> breedList = new ArrayList<Country>();
    /**
     * Reassigned to a fresh list for every category during parsing, so each Country keeps its own
     * product list through setFood.
     */
    private List<EditiNeedGoodsFoodNameBean> foodNameList = new ArrayList<EditiNeedGoodsFoodNameBean>();
    private VehiclesGroupAdapter vehiclesGroupAdapter;
    private FrameLayout indicatorGroup;
    /**
     * Group position shown in the pinned header; it stays -1 until onScroll first binds a group,
     * and onScroll stops early while it is -1.
     */
    private int indicatorGroupId = -1;
    /**
     * Height of a group row, measured only when a group header is the top visible item; while it
     * is 0, onScroll does no header positioning.
     */
    private int indicatorGroupHeight;
    /**
     * Group position to expand, stored before the expand runnable reads it.
     */
    private int id = 0;
    private String breedName = null;
    private String foodName = null;
    private String breedName_id, foodName_id;
    /**
     * Category ids sent on submit; seeded from entries the server marks as checked and changed by
     * the tick toggles, which add an id only when it is absent.
     */
    private List<String> productIdList = new ArrayList<String>();
    /**
     * Written by the loading thread and by EditNeedfoodTask, and read by the handler after message
     * 0 arrives.
     */
    private String result;
    private ProgressDialog pro;
    /**
     * Checked flag per group position, used by the pinned header; the toggles keep it in step with
     * productIdList, and parsing gives every loaded position an entry.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    private String organization_id;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_goods);
        setColorSavelife();
        pro = new ProgressDialog(this);
        pro.setMessage(this.getString(R.string.loading));
        pro.setCanceledOnTouchOutside(false);
        MainApplication.getInstance().addActivity(this);
        // Falls back to "0" when no organization is stored; the value is appended to both the load
        // URL and the submit URL.
        organization_id = getSharedPreferences("userinfo", MODE_PRIVATE).getString("organization_id", "0");
        // initView must run first, because the load's handler uses ex_LV and the adapter that
        // initView creates.
        initView();
        initData();
    }

    public void initView() {
        findViewById(R.id.layout_fanhui).setOnClickListener(this);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        indicatorGroup = (FrameLayout) findViewById(R.id.topGroup);

        ex_LV = (ExpandableListView) findViewById(R.id.all_vehicle_list);
        // Removes the built-in arrow, since each group row draws its own arrow in img_group.
        ex_LV.setGroupIndicator(null);
        ex_LV.setOnChildClickListener(new OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks unhandled.
                return false;
            }
        });
        vehiclesGroupAdapter = new VehiclesGroupAdapter();
        ex_LV.setAdapter(vehiclesGroupAdapter);
        ex_LV.setOnScrollListener(this);
		// Fills the pinned header frame with the same group-row layout that getGroupView fills, so
		// onScroll can pass indicatorGroup.getChildAt(0) to it as a convertView.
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
				// Submits whatever productIdList holds at the moment of the click.
				new EditNeedfoodTask().execute();
                break;
        }

    }

    public void initData() {
        pro.show();
        new Thread() {
            public void run() {
                try {
                    // The path is editNeedGoods plus "/" plus the organization id; for example,
                    // organization "12" requests ".../12".
                    result = Httpconection.HttpGet(getApplication(), Global.editNeedGoods+"/"+organization_id);
                    // Hands control back to the main thread, where handler reads result; this is
                    // the only place message 0 is sent.
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {

                }
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                pro.dismiss();
                // A null body or the literal "error" skips both the parsing and the adapter
                // refresh.
                if (result != null && !result.equals("error")) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String success = object.getString("success");
                        if (success.equals("true")) {
                            // The product field counts as empty when its string form is "null" or
                            // empty; then only a no_data toast appears and breedList is left as it
                            // was.
                            if (object.getString("product").equals("null") || object.getString("product") == null || object.getString("product").equals("")) {
                                ToastUtil.Toast(R.string.no_data);
                            } else {
                                JSONArray array = object.getJSONArray("product");
                                breedList = new ArrayList<Country>();
                                // An empty array shows the toast, but the adapter is still
                                // refreshed below, leaving an empty list.
                                if (array.length() == 0) {
                                    ToastUtil.Toast(R.string.no_data);
                                }
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object2 = array.getJSONObject(i);
                                    Country breedNameBean = new Country();
                                    breedNameBean.setId(object2.getString("category_id"));
                                    breedNameBean.setName(object2.getString("name"));
                                    breedList.add(breedNameBean);
                                    // Map keys are array indexes, which match group positions
                                    // because groups are added in array order; only the value
                                    // "true" preselects a category.
                                    if (object2.getString("checked").equals("true")) {
                                        productIdList.add(object2.getString("category_id"));
                                        map.put(i, true);
                                    } else {
                                        map.put(i, false);
                                    }
                                    foodNameList = new ArrayList<EditiNeedGoodsFoodNameBean>();
                                    // When a category's product field reads "null", it keeps an
                                    // empty list, so getChildrenCount reports 0 children for that
                                    // group.
                                    if (!object2.getString("product").equals("null")) {
                                        JSONArray object3 = object2.getJSONArray("product");
                                        for (int j = 0; j < object3.length(); j++) {
                                            JSONObject jsonObject = object3.getJSONObject(j);
                                            EditiNeedGoodsFoodNameBean foodNameBean = new EditiNeedGoodsFoodNameBean();
                                            foodNameBean.setName(jsonObject.getString("name"));
                                            foodNameBean.setDonate(jsonObject.getString("donate"));
                                            foodNameBean.setImage(jsonObject.getString("image"));
                                            foodNameBean.setItem_no(jsonObject.getString("item_no"));
                                            foodNameBean.setPrice(jsonObject.getString("price"));
                                            foodNameList.add(foodNameBean);
                                        }
                                    }

                                    breedNameBean.setFood(foodNameList);
                                }
                            }
                        } else if (success.equals("false")) {
                            // The error messages are joined with newlines, and the substring drops
                            // the last newline; for example, ["a","b"] becomes "a\nb\n" and then
                            // "a\nb".
                            JSONArray js = object.getJSONArray("error");
                            String Json = "";
                            for (int i = 0; i < js.length(); i++) {
                                Json = Json + js.getString(i) + "\n";
                            }
                            ToastUtil.ToastString(Json.substring(0, Json.length() - 1));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs even if parsing threw partway, so any groups added before the exception
                    // are still shown.
                    vehiclesGroupAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Groups are breedList entries and children are their product lists; the adapter reads the
     * activity's fields directly instead of holding its own copy.
     */
    class VehiclesGroupAdapter extends BaseExpandableListAdapter {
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
        public Object getGroup(int groupPosition) {
            return breedList.get(groupPosition).getName();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the whole product list of the group rather than a single product;
            // getChildView reads the list itself.
            return breedList.get(groupPosition).getFood();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, and hasStableIds reports them as stable.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.donate_cagegory_item, null);
            }
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            ImageView iv_if_choose = (ImageView) convertView.findViewById(R.id.iv_choose);
            ImageView iv_jiantou = (ImageView) convertView.findViewById(R.id.img_group);
            tv_name.setText(breedList.get(groupPosition).getName());
            if (ex_LV.isGroupExpanded(groupPosition)) {
                iv_jiantou.setImageResource(R.drawable.liebiao_shangxia);
            } else {
                iv_jiantou.setImageResource(R.drawable.jiantou_3);
            }
            // The tick image comes from membership in productIdList, not from map.
            if (productIdList.contains(breedList.get(groupPosition).getId())) {
                iv_if_choose.setImageResource(R.drawable.choose);
            } else {
                iv_if_choose.setImageResource(R.drawable.unchoose);
            }
            // Adds the id when it is absent and removes it otherwise, mirroring the flag into map
            // so the pinned header shows the same state; notifyDataSetChanged then redraws the
            // rows.
            iv_if_choose.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    breedName = breedList.get(groupPosition).getName();
                    breedName_id = breedList.get(groupPosition).getId();
                    if (breedName_id != null) {
                        if (!productIdList.contains(breedName_id)) {
                            productIdList.add(breedName_id);
                            map.put(groupPosition, true);
                        } else {
                            productIdList.remove(breedName_id);
                            map.put(groupPosition, false);
                        }
                    }
                    vehiclesGroupAdapter.notifyDataSetChanged();
                }
            });
            // Tapping the row toggles expansion; the position is stored in id for the expand
            // runnable.
            convertView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    foodName_id = null;
                    breedName = breedList.get(groupPosition).getName();
                    breedName_id = breedList.get(groupPosition).getId();
                    id = groupPosition;
                    if (ex_LV.isGroupExpanded(groupPosition)) {
                        ex_LV.collapseGroup(groupPosition);
                    } else {
                        // The click already runs on the main thread, where runOnUiThread executes
                        // the runnable at once.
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

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // View-holder reuse: a new row builds a holder and tags it, and a recycled row gets
            // its holder back from the tag; the shared holder field is reassigned on every call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(EditNeedgoodsActivity.this)
                        .inflate(R.layout.activity_need_goods_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.tv_hk_money = (TextView) convertView.findViewById(R.id.tv_hk_money);
                holder.tv_ape_money = (TextView) convertView.findViewById(R.id.tv_ape_money);
                holder.iv_foods = (ImageView) convertView.findViewById(R.id.iv_foods);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(breedList.get(groupPosition).getFood().get(childPosition).getName());

            // The price is shown with the dollars string prefixed.
            holder.tv_hk_money.setText(getResources().getString(R.string.dollars) + breedList.get(groupPosition).getFood().get(childPosition).getPrice());
            String data = getResources().getString(R.string.edit_needs_foods_ape_money);
            // The donate value is substituted into a format-string resource through String.format.
            String ape_money = String.format(data, breedList.get(groupPosition).getFood().get(childPosition).getDonate());
            holder.tv_ape_money.setText(ape_money);
            GlideUtil.imageLoad(holder.iv_foods, breedList.get(groupPosition).getFood().get(childPosition).getImage());
            return convertView;
        }

        public class ViewHolder {
            private TextView nameText, tv_hk_money, tv_ape_money;
            private ImageView iv_foods;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Keeps a pinned copy of the current top group above the list. The item at y=0 is resolved to
     * a group and child position. If that item is a group header, its height is measured and the
     * pinned copy is hidden, because the real row is visible. Otherwise the copy is shown.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        final ExpandableListView listView = (ExpandableListView) view;
        int npos = view.pointToPosition(0, 0);
        if (npos == AbsListView.INVALID_POSITION)
            return;
        long pos = listView.getExpandableListPosition(npos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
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

        // Rebinds the header only when the top group changes, by reusing getGroupView on the
        // header's inflated row; the arrow is then forced to the expanded icon, since the header
        // only shows over a group's children.
        if (groupPos != indicatorGroupId) {
            vehiclesGroupAdapter.getGroupView(groupPos, listView.isGroupExpanded(groupPos), indicatorGroup.getChildAt(0), null);
            indicatorGroupId = groupPos;
            ((ImageView) indicatorGroup.findViewById(R.id.img_group)).setImageResource(R.drawable.liebiao_shangxia);
            ImageView iv_choose = (ImageView) indicatorGroup.findViewById(R.id.iv_choose);
            // The tick state comes from map by position, because productIdList holds ids rather
            // than positions.
            if (map.get(indicatorGroupId)) {
                iv_choose.setImageResource(R.drawable.choose);
            } else {
                iv_choose.setImageResource(R.drawable.unchoose);
            }
            // Reads indicatorGroupId at click time, so the tick toggles whichever group is pinned
            // at that moment.
            iv_choose.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    breedName = breedList.get(indicatorGroupId).getName();
                    breedName_id = breedList.get(indicatorGroupId).getId();
                    if (breedName_id != null) {
                        if (!productIdList.contains(breedName_id)) {
                            productIdList.add(breedName_id);
                            map.put(indicatorGroupId, true);
                        } else {
                            productIdList.remove(breedName_id);
                            map.put(indicatorGroupId, false);
                        }
                    }

                    vehiclesGroupAdapter.notifyDataSetChanged();
                }
            });
            indicatorGroup.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the pinned header collapses the group it represents.
                    listView.collapseGroup(indicatorGroupId);

                }
            });
        }
        if (indicatorGroupId == -1)
            return;

        // Push-up effect: this finds the item at y = header height. If it belongs to another
        // group, showHeight becomes that item's top and the margin is -(height - top). For
        // example, height 60 and a next group at top 45 give a topMargin of -15; within the same
        // group, the margin stays 0.
        int showHeight = indicatorGroupHeight;
        int nEndPos = listView.pointToPosition(0, indicatorGroupHeight);
        if (nEndPos == AbsListView.INVALID_POSITION) {
            return;
        }
        long pos2 = listView.getExpandableListPosition(nEndPos);
        int groupPos2 = ExpandableListView.getPackedPositionGroup(pos2);
        if (groupPos2 != indicatorGroupId) {
            View viewNext = listView.getChildAt(nEndPos
                    - listView.getFirstVisiblePosition());
            showHeight = viewNext.getTop();
        }

        // Refreshed on every scroll, so toggles made in the list rows show up in the pinned
        // header.
        ImageView imageView = (ImageView) indicatorGroup.findViewById(R.id.iv_choose);
        if (map.get(indicatorGroupId)) {
            imageView.setImageResource(R.drawable.choose);
        } else {
            imageView.setImageResource(R.drawable.unchoose);
        }
        MarginLayoutParams layoutParams = (MarginLayoutParams) indicatorGroup.getLayoutParams();
        layoutParams.topMargin = -(indicatorGroupHeight - showHeight);

        indicatorGroup.setLayoutParams(layoutParams);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application's activity registry, pairing with the addActivity call
        // in onCreate.
        MainApplication.getInstance().removeActivity(this);
    }

	/**
	 * Posts the selected category ids for the organization, with the progress dialog shown from
	 * onPreExecute until onPostExecute.
	 */
	class EditNeedfoodTask extends AsyncTask<String,String,String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pro.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject object = new JSONObject();
				
				JSONArray array = new JSONArray();
				// Builds the body {"category_id":[{"category_id":"3"},{"category_id":"7"}]} when
				// the selected ids are 3 and 7; an empty selection sends an empty array.
				int len = productIdList.size();
				for(int i = 0; i < len; i++){
					try {
						JSONObject obj = new JSONObject();
						obj.put("category_id", productIdList.get(i));
						array.put(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				object.put("category_id",array);
				// Writes the shared result field that the loading handler also reads. When the
				// request throws, null is returned instead.
				result = Httpconection.httpClient(EditNeedgoodsActivity.this, Global.allOrg + organization_id, object);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pro.dismiss();
			// On "true" it shows a success toast and closes the screen; on "false" it joins the
			// error array the same way the loading handler does.
			if (result != null && !result.equals("error")) {
				try {
					JSONObject object = new JSONObject(result);
					String success = object.getString("success");
					if(success.equals("true")){
						ToastUtil.Toast(R.string.success);
						EditNeedgoodsActivity.this.finish();
					}else if(success.equals("false")){
						JSONArray js = object.getJSONArray("error");
						String Json = "";
						for(int i = 0; i < js.length(); i++){
							Json = Json + js.getString(i) + "\n";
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
