/*
 * Drives a pinned-header expandable list of filming tutorials: groups are categories with an icon
 * and name, children are tutorials with a title, a description and a play button that opens
 * FilmTeachingActivity with that tutorial's details. Children load lazily: clicking a group whose
 * tutorial list is empty shows a progress dialog and runs a FilmTeach task that fetches that
 * category from the server, appends the parsed tutorials to the group's list, refreshes and
 * expands the group. The header methods let the list draw a floating copy of the current group
 * row, and a sparse map keeps a per-group click status toggled on each group click.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.example.activity.FilmTeachingActivity;
import com.example.bean.FilmTeachCategoryBean;
import com.example.bean.FilmTeachCategoryListBean;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.view.CircularImage;
import com.example.view.CustomProgressDialog;
import com.example.view.PinnedHeaderExpandableListView;
import com.hk.renlania.network.util.Global;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍摄指导
 */
public class FilmTeachingAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
    private List<FilmTeachCategoryBean> categoryBeans;
    private List<FilmTeachCategoryListBean> categorylistBeans;
    private Context context;
    private PinnedHeaderExpandableListView my_list;
    private String module,area;
    /**
     * Set by getData just before the fetch task starts and read by the task in the background, so
     * it holds the category of the latest request.
     */
    private String category_id;
    private LayoutInflater inflater;
    private View view;
    private CustomProgressDialog pro;
    private RelativeLayout xlistview_footer_content;
    /**
     * Page value sent with every fetch; nothing here changes it, so each request sends page 0 with
     * a limit of 20.
     */
    private int teachStart = 0;

    /**
     * Maps group position to click status: 1 after an odd number of clicks, 0 after an even
     * number; groups never clicked read as 0.
     */
    private SparseIntArray groupStatusMap;

    public FilmTeachingAdapter(Context context, List<FilmTeachCategoryBean> categoryBeans, List<FilmTeachCategoryListBean> teachList, PinnedHeaderExpandableListView my_list, String module,String area) {
        this.context = context;
        this.categoryBeans = categoryBeans;
        this.categorylistBeans = teachList;
        this.my_list = my_list;
        this.module = module;
        this.area=area;
        // Initial capacity sized to the category count; the map grows if more keys are added.
        groupStatusMap = new SparseIntArray(categoryBeans.size());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.xlistview_footer, null);
        xlistview_footer_content = (RelativeLayout) view
                .findViewById(R.id.xlistview_footer_content);
        // createDialog returns the dialog kept in pro; the local instance only serves to build it.
        CustomProgressDialog pro = new CustomProgressDialog(context);
        this.pro = pro.createDialog(context);
    }

    @Override
    public int getGroupCount() {
        return categoryBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A category whose list is null counts as having no children, which also makes
        // getHeaderState return 0 for it.
        return categoryBeans.get(groupPosition).getListBean() == null ? 0 : categoryBeans.get(groupPosition).getListBean().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryBeans.get(groupPosition).getName();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryBeans.get(groupPosition).getListBean().get(childPosition).getDescription();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Each call replaces the list's group click listener with one that runs getData for the
     * clicked group and returns false, so the list still expands and collapses the group itself.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View group = LayoutInflater.from(context).inflate(R.layout.activity_film_teach_group, null);
        CircularImage iv_type = (CircularImage) group.findViewById(R.id.iv_type);
        TextView tv_type = (TextView) group.findViewById(R.id.tv_type);
        ImageView iv_fangxiang = (ImageView) group.findViewById(R.id.iv_fangxiang);
        GlideUtil.imageLoad(iv_type, categoryBeans.get(groupPosition).getIcon());
        tv_type.setText(categoryBeans.get(groupPosition).getName());
        if (isExpanded) {
            iv_fangxiang.setImageResource(R.drawable.teach_shang);
        } else {
            iv_fangxiang.setImageResource(R.drawable.teach_xia);
        }
        my_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View v, int clickedGroup, long id) {
                getData(clickedGroup);
                return false;
            }
        });
        return group;
    }

    /**
     * Toggles the click status first, then fetches only when the group has no tutorials yet; a
     * group that already holds items just expands or collapses without a network call.
     */
    private void getData(int groupPosition){
        if (getGroupClickStatus(groupPosition) == 1) {
            setGroupClickStatus(groupPosition, 0);
        } else {
            setGroupClickStatus(groupPosition, 1);
        }
        if ((categoryBeans.get(groupPosition).getListBean() == null) || categoryBeans.get(groupPosition).getListBean().size() == 0) {
            pro.show();
            category_id = categoryBeans.get(groupPosition).getCategory_id();
            new FilmTeach(groupPosition).execute();
        }
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_film_teach_child, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.ll_play = (LinearLayout) convertView.findViewById(R.id.ll_play);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text and the play handler are reset on each bind, so a row recycled through ViewHolder
        // shows the current tutorial.
        holder.tv_description.setText(categoryBeans.get(groupPosition).getListBean().get(childPosition).getDescription());
        holder.tv_title.setText(categoryBeans.get(groupPosition).getListBean().get(childPosition).getTitle());
        // The intent carries title, description, video URL and tutorial id under fixed extra keys.
        holder.ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = categoryBeans.get(groupPosition).getListBean().get(childPosition).getVideo_url();
                Intent intent = new Intent(context, FilmTeachingActivity.class);
                intent.putExtra("title",categoryBeans.get(groupPosition).getListBean().get(childPosition).getTitle());
                intent.putExtra("description",categoryBeans.get(groupPosition).getListBean().get(childPosition).getDescription());
                intent.putExtra("url", url);
                intent.putExtra("video_id", categoryBeans.get(groupPosition).getListBean().get(childPosition).getVideo_teaching_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Children are not selectable; playback starts only from the ll_play button.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    // 0: header gone, 1: header visible, 2: header pushed up
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Example: with 3 children, child 2 gives 2 so the last child pushes the header up, child
        // 0 or 1 gives 1, and child -1 gives 0 when the group is collapsed and 1 when expanded.
        final int childCount = getChildrenCount(groupPosition);
        if (childCount == 0) {
            return 0;
        }
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !my_list.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Fills the floating header with the group's name and icon; the arrow is always set to the up
     * image.
     */
    @Override
    public void configureHeader(View header, int groupPosition, int childPosition,
                                int alpha) {
        ImageView iv_fangxiang = (ImageView) header.findViewById(R.id.iv_fangxiang);
        iv_fangxiang.setImageResource(R.drawable.teach_shang);

        TextView tv_type = (TextView) header.findViewById(R.id.tv_type);
        tv_type.setText(categoryBeans.get(groupPosition).getName());

        CircularImage iv_type = (CircularImage) header.findViewById(R.id.iv_type);
        GlideUtil.imageLoad(iv_type, categoryBeans.get(groupPosition).getIcon());
    }

    /**
     * Called from getData on each group click, as part of the header adapter contract.
     */
    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // A group with no entry reads as 0, the same as one clicked an even number of times.
        if (groupStatusMap.indexOfKey(groupPosition) >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Fetches one category's tutorials off the UI thread and merges them on it; the group position
     * is captured at construction so results go to the group that was clicked.
     */
    class FilmTeach extends AsyncTask<String, String, String> {
        int groupPosition;

        public FilmTeach(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The query carries a limit of 20, the page, the area given to the constructor and the
            // category_id field; module is not sent.
            String url = Global.teachFilm + "?limit=20&page=" + teachStart + "&area="+area+"&category_id=" + category_id;
            // The helper's result goes to onPostExecute unchanged, where null or the string
            // "error" count as failure.
            String str = Httpconection.HttpClientGet(context, url);
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the checks so the dialog closes on success and on failure alike.
            pro.dismiss();
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.getJSONArray("video_teachings");
                    // Points the field at the group's own list so appended items show up directly
                    // through getChildrenCount and getChildView.
                    categorylistBeans = categoryBeans.get(groupPosition).getListBean();
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object1=array.getJSONObject(j);
                        FilmTeachCategoryListBean categoryListBean=new FilmTeachCategoryListBean();
                        categoryListBean.setVideo_teaching_id(object1.getString("video_teaching_id"));
                        categoryListBean.setDescription(object1.getString("description"));
                        categoryListBean.setModule(object1.getString("module"));
                        categoryListBean.setTitle(object1.getString("title"));
                        categoryListBean.setVideo_url(object1.getString("video_url"));
                        categorylistBeans.add(categoryListBean);
                    }
                    // Refreshing before expandGroup lets the list build the new child rows as the
                    // group opens.
                    notifyDataSetChanged();
                    my_list.expandGroup(groupPosition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class ViewHolder {
        private TextView tv_title, tv_description;
        private LinearLayout ll_play;
    }
}
