/*
 * Shows one category's subcategories under a collapsible top grid of sibling categories, which the
 * caller passes in the intent. The lower grid's lists are fetched in the background by glAsyncTask
 * and cached in AllList by category id. Tapping a top item switches the selected id and shows the
 * cached list, or clears the grid and fetches when nothing is cached. Every touch passes through
 * dispatchTouchEvent to registered listeners, where vertical drags slide mLayout to hide or show
 * the top grid; mIsAnim blocks new gestures until onAnimationEnd. A gray overlay stays up until
 * the "gray" preference is written.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.business.util.Util;
import com.example.bean.Category;
import com.example.http.Httpconection;
import com.example.util.GlideUtil;
import com.example.util.ToastUtil;
import com.hk.renlania.network.util.Global;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.talleren.utils.SystemBlueFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class CategoriesActivity extends SystemBlueFragmentActivity implements View.OnClickListener, Animator.AnimatorListener {
    /**
     * Square params one sixth of the screen width, set in initView; lap sizes the top grid's
     * images.
     */
    private LinearLayout.LayoutParams lap, lap1;
    /**
     * Subcategories the lower grid currently shows; it is replaced rather than edited, and may be
     * the same list instance stored in AllList.
     */
    private List<Category> CategoryList = new ArrayList<Category>();
    private GridView listc, list_category;
    /**
     * Top-level categories from the intent extra "category"; their positions also key maps.
     */
    private List<Category> Category = new ArrayList<Category>();
    /**
     * Currently selected top category id; onPostExecute compares against it to tell whether a
     * finished fetch still belongs on screen.
     */
    private String id = null;
    private LinearLayout layout_dialog,ll_image;
    /**
     * Selection flag per top grid position; getView unboxes maps.get(position), so every position
     * of Category needs an entry before the grid draws.
     */
    private Map<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
    private TextView tv_name, tv_num, tv_categories_name;
    private SharedPreferences sp;
    private LinearLayout layout_gray;
    private CategoryAdapter myAdapter;
    private CategoriesAdapter adapter;
    private ImageView img_nodata,iv_list_grid;
    private LinearLayout.LayoutParams layoutParams;
    private Handler mHandler;
    private CategoriesAdapter cAdapter;
    /**
     * Fetched subcategory lists by category id; a null lookup means not fetched yet, and empty
     * lists are stored too, so they are not requested again.
     */
    private Map<String, List<Category>> AllList;
    private EditText et_search;
    private LinearLayout layout_touch, layout_name;
    /**
     * True while the top grid is hidden; it starts true because CategoriesAdapter collapses the
     * grid after its first layout, and it flips after each show or hide.
     */
    private boolean mIsTitleHide = true;
    /**
     * True while a slide animation runs; dispathTouchEvent ignores events until onAnimationEnd
     * clears it.
     */
    private boolean mIsAnim = false;
    private View mLayout;
    private float lastY = 0;
    /**
     * Top grid height taken while it was still laid out, before the first collapse; animateshow
     * uses it for the lower grid's margin.
     */
    private int listc_height;
    /**
     * Stays true until the first top grid tap, so only the initial layout collapses the grid and
     * later refreshes leave it open.
     */
    private boolean ifadapter = true;
    /**
     * True selects the five-column mode that shows layout_2 of each item; false is one column with
     * layout_1.
     */
    private boolean gridOrList = false;
    /**
     * Results of the latest move event; onAnimationEnd also reads isDown.
     */
    private boolean isDown = false;
    private boolean isUp = false;
    private MyOnTouchListener myOnTouchListener;
    /**
     * Receives every touch event the activity dispatches, before the view tree handles it; the
     * returned value is ignored.
     */
    public interface MyOnTouchListener {
        public boolean dispatchTouchEvent(MotionEvent ev);
    }
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        initView();
    }

    @SuppressWarnings("unchecked")
    private void initView() {
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        img_nodata = (ImageView) findViewById(R.id.img_nodata);
        Util.setImageLanguage(img_nodata, this, R.drawable.cn_products_nodata2, R.drawable.english_products_nodata2, R.drawable.hk_products_nodata2);
        iv_list_grid = (ImageView) findViewById(R.id.iv_list_grid);
        String name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        mHandler = new Handler();
        // Replaces the empty initial list with the caller's list, which the top grid and maps
        // index into.
        Category = (List<Category>) getIntent().getSerializableExtra("category");
        // On a 1080 px wide screen each of these params is 180 by 180 px.
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        lap = new LinearLayout.LayoutParams(screenWidth * 1 / 6, screenWidth * 1 / 6);
        lap1 = new LinearLayout.LayoutParams(screenWidth * 1 / 6, screenWidth * 1 / 6);
        layoutParams = new LinearLayout.LayoutParams(screenWidth * 1 / 6, screenWidth * 1 / 6);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(0, 10, 0, 0);
        AllList = new HashMap<String, List<Category>>();

        layout_gray = (LinearLayout) findViewById(R.id.layout_gray);
        // The overlay shows until any value is stored under "gray", which happens when it is
        // tapped or when animateshow first opens the top grid.
        sp = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String gray = sp.getString("gray", null);
        if (gray == null) {
            layout_gray.setVisibility(View.VISIBLE);
        } else {
            layout_gray.setVisibility(View.GONE);
        }
        layout_dialog = (LinearLayout) findViewById(R.id.layout_dialog);
        tv_categories_name = (TextView) findViewById(R.id.tv_categories_name);
        findViewById(R.id.img_fh).setOnClickListener(this);
        layout_gray.setOnClickListener(this);
        layout_touch = (LinearLayout) findViewById(R.id.layout_touch);
        layout_name = (LinearLayout) findViewById(R.id.layout_name);
        layout_touch.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_num = (TextView) findViewById(R.id.tv_num);
        layout_dialog.setOnClickListener(this);
        tv_name.setText(name);
        tv_categories_name.setText(name);
        // Animates the loading image inside layout_dialog, which is visible while a fetch runs.
        ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        et_search = (EditText) findViewById(R.id.category_et_search);
        findViewById(R.id.category_img_search).setOnClickListener(this);
        listc = (GridView) findViewById(R.id.listView_category);
        cAdapter = new CategoriesAdapter();
        listc.setAdapter(cAdapter);
        list_category = (GridView) findViewById(R.id.list_category);
        myAdapter = new CategoryAdapter();
        list_category.setAdapter(myAdapter);
        // Starts in five-column mode to match gridOrList being true.
        list_category.setNumColumns(5);
        gridOrList = true;
        mLayout = findViewById(R.id.layout);

        // Flags the entry whose id matches the intent id; with id "12" and ids ["10","12"] maps
        // becomes {0:false, 1:true}.
        for (int i = 0; i < Category.size(); i++) {
            maps.put(i, id.equals(Category.get(i).getCategory_id()));
        }
        // Fetches the initial id; since id is unchanged when it returns, the result fills the
        // lower grid.
        new glAsyncTask().execute(id);

        listc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps CategoriesAdapter from collapsing the top grid again when the refresh
                // below lays it out.
                ifadapter = false;
                CategoriesActivity.this.id = Category.get(position).getCategory_id();
                tv_categories_name.setText(Category.get(position).getName());
                tv_name.setText(Category.get(position).getName());
                // A cache miss shows the loading dialog and empties the lower grid before
                // fetching, so the previous category's items don't linger; a hit reuses the list
                // and its count at once.
                if (AllList.get(CategoriesActivity.this.id) == null) {
                    layout_dialog.setVisibility(View.VISIBLE);
                    CategoryList = new ArrayList<Category>();
                    myAdapter.notifyDataSetChanged();
                    new glAsyncTask().execute(CategoriesActivity.this.id);
                } else {
                    CategoryList = AllList.get(CategoriesActivity.this.id);
                    String num = String.format(getString(R.string.category_num), CategoryList.size());
                    tv_num.setText(num);
                    myAdapter.notifyDataSetChanged();
                }
                // Rewrites every flag so only the tapped position stays highlighted.
                for (int i = 0; i < Category.size(); i++) {
                    maps.put(i, i == position);
                }
                cAdapter.notifyDataSetChanged();
            }
        });

        list_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens CommodityActivity for the tapped subcategory, passing its name and
                // category_id.
                Intent intent = new Intent(CategoriesActivity.this, CommodityActivity.class);
                intent.putExtra("name", CategoryList.get(position).getName());
                intent.putExtra("category_id", CategoryList.get(position).getCategory_id());
                startActivityForResult(intent, 1);
            }
        });
        initListener();

    }

    /**
     * Adapter for the top grid, reading Category for items and maps for highlighting; mHolder is
     * reassigned on every getView call.
     */
    public class CategoriesAdapter extends BaseAdapter {
        Viewholder mHolder;

        @Override
        public int getCount() {
            return Category.size();
        }

        @Override
        public Object getItem(int position) {
            return Category.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(CategoriesActivity.this, R.layout.categories_item, null);
                mHolder = new Viewholder();
                mHolder.img_categories = (ImageView) convertView.findViewById(R.id.img_categories);
                mHolder.img = (ImageView) convertView.findViewById(R.id.img_category);
                mHolder.mtv = (TextView) convertView.findViewById(R.id.categories_name);
                convertView.setTag(mHolder);
            } else {
                mHolder = (Viewholder) convertView.getTag();
            }
            mHolder.mtv.setText(Category.get(position).getName());
            mHolder.img.setLayoutParams(lap);

            GlideUtil.dontAnimate(mHolder.img,Category.get(position).getImage());

            // The selected item gets the transparent00_White background and every other item
            // transparent70_White.
            mHolder.img_categories.setBackgroundResource(maps.get(position) ? R.color.transparent00_White : R.color.transparent70_White);
            // Once the last top-level item is laid out, remember the grid height and collapse it
            if (position == Category.size() - 1) {
                if (ifadapter) {
                    listc_height = listc.getHeight();
                    listc.setVisibility(View.GONE);
                }
            }
            return convertView;

        }

        private class Viewholder {
            ImageView img;
            TextView mtv;
            ImageView img_categories;
        }
    }

    /**
     * Adapter for the lower grid over CategoryList; each bind fills both item layouts, so the
     * gridOrList flag alone decides which one shows.
     */
    public class CategoryAdapter extends BaseAdapter {
        ViewHolder mHolder;

        @Override
        public int getCount() {
            return CategoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return CategoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(CategoriesActivity.this, R.layout.category_item, null);
                mHolder = new ViewHolder();
                mHolder.layout_1 = (LinearLayout) convertView.findViewById(R.id.layout_1);
                mHolder.layout_2 = (LinearLayout) convertView.findViewById(R.id.layout_2);
                mHolder.mImageView = (ImageView) convertView.findViewById(R.id.img_category_1);
                mHolder.mtv = (TextView) convertView.findViewById(R.id.tv_category_1);
                mHolder.mImageView_1 = (ImageView) convertView.findViewById(R.id.img_category_2);
                mHolder.mtv_1 = (TextView) convertView.findViewById(R.id.tv_category_2);
                mHolder.tv_category_deails = (TextView) convertView.findViewById(R.id.tv_category_deails_1);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            if (gridOrList) {
                mHolder.layout_1.setVisibility(View.GONE);
                mHolder.layout_2.setVisibility(View.VISIBLE);
            } else {
                mHolder.layout_1.setVisibility(View.VISIBLE);
                mHolder.layout_2.setVisibility(View.GONE);
            }
            // mImageView and mtv live in layout_1, mImageView_1 and mtv_1 in layout_2, and the
            // introduction text is set alongside them.
            GlideUtil.imageLoad(mHolder.mImageView, CategoryList.get(position).getImage());
            mHolder.mtv.setText(CategoryList.get(position).getName());

            mHolder.mImageView_1.setLayoutParams(layoutParams);
            GlideUtil.imageLoad(mHolder.mImageView_1, CategoryList.get(position).getImage());
            mHolder.mtv_1.setText(CategoryList.get(position).getName());
            mHolder.tv_category_deails.setText(CategoryList.get(position).getIntroduction());

            return convertView;

        }

        private class ViewHolder {
            ImageView mImageView, mImageView_1;
            TextView mtv, mtv_1, tv_category_deails;
            LinearLayout layout_1, layout_2;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fh:
                finish();
                break;
            case R.id.category_img_search:
                // Search opens CommodityActivity with the trimmed text, which may be empty, and
                // the int extra "id" set to 1.
                Intent intt = new Intent(this, CommodityActivity.class);
                String search = et_search.getText().toString().trim();
                intt.putExtra("search", search);
                intt.putExtra("id", 1);
                startActivity(intt);
                break;
            // layout_touch is visible only after animatehide, so this tap always opens the grid;
            // the ternary is a plain negation of mIsTitleHide.
            case R.id.layout_touch:
                animateshow();
                mIsAnim = true;
                mIsTitleHide = !mIsTitleHide ? true : false;
                break;
            case R.id.iv_list_grid:
                // Switches between one column with the grid icon and five columns with the list
                // icon, flipping gridOrList to match.
                if (gridOrList) {
                    iv_list_grid.setImageDrawable(getResources().getDrawable(R.drawable.commodity_grid));
                    list_category.setNumColumns(1);
                    gridOrList = false;
                } else {
                    iv_list_grid.setImageDrawable(getResources().getDrawable(R.drawable.commodity_list));
                    list_category.setNumColumns(5);
                    gridOrList = true;
                }
                break;
            // Dismisses the overlay for good; commit writes synchronously, so the choice survives
            // an immediate exit.
            case R.id.layout_gray:
                layout_gray.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("gray", "1");
                editor.commit();
                break;
            default:
                break;
        }

    }

    /**
     * Routes the activity's fanned-out touch events into dispathTouchEvent through a registered
     * listener.
     */
    private void initListener() {
        myOnTouchListener = new MyOnTouchListener() {

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                return dispathTouchEvent(ev);
            }

        };
        registerMyOnTouchListener(myOnTouchListener);
    }

    /**
     * Detects vertical drags between consecutive move events. Because lastY updates on every move,
     * the 50 px threshold applies per event, not per gesture: from lastY 200 to currentY 260 with
     * the grid hidden, dY is 60 and down is true, so isDown is set and the grid opens if the lower
     * grid is scrolled to its top. An upward jump over 50 px while the grid shows hides it. It
     * always returns false.
     */
    private boolean dispathTouchEvent(MotionEvent event) {
        if (!mIsAnim) {
            final int actionID = event.getAction();
            event.getX();
            float currentY = event.getY();
            switch (actionID) {
                case MotionEvent.ACTION_DOWN:
                    lastY = currentY;
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dY = Math.abs(currentY - lastY);
                    boolean down = currentY > lastY ? true : false;
                    lastY = currentY;
                    isUp = dY > 50 && !mIsTitleHide && !down ? true : false;
                    isDown = dY > 50 && mIsTitleHide && down ? true : false;
                    android.util.Log.e("0------------" + down, isDown + "----" + isUp + "-------" + mIsTitleHide);
                    // Only when a show or hide starts are mIsTitleHide flipped and mIsAnim set;
                    // other moves leave state untouched.
                    if (isUp) {
                        animatehide();
                    } else if (isDown && list_category.getFirstVisiblePosition() == 0) {
                        animateshow();
                    } else {
                        break;
                    }
                    mIsTitleHide = !mIsTitleHide;
                    mIsAnim = true;
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Listeners run before super, so gesture tracking sees every event even when a child view
     * consumes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (MyOnTouchListener l : onTouchListeners) {
            l.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    /**
     * Opens the top grid: it makes listc visible, dismisses and records the overlay, slides
     * mLayout from minus the grid height to 0 over 200 ms, hides layout_touch, and pushes the
     * lower grid down by layout_name's height plus listc_height.
     */
    private void animateshow() {
        if (listc.getVisibility() == View.GONE) {
            listc.setVisibility(View.VISIBLE);
        }
        if (layout_gray.getVisibility() == View.VISIBLE) {
            layout_gray.setVisibility(View.GONE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("gray", "1");
            editor.commit();
        }
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLayout, "translationY",
                new float[]{-listc.getHeight(), 0});
        animator1.setDuration(200);
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.start();
        // The listener is added after start, but the animation runs on later frames, so
        // onAnimationEnd still reaches this activity.
        animator1.addListener(this);
        layout_touch.setVisibility(View.GONE);
        setMarginTop(layout_name.getHeight() + listc_height);
    }

    /**
     * Replaces list_category's params with new RelativeLayout params that match the parent and
     * have only a top margin, so any earlier rules or margins are dropped.
     */
    public void setMarginTop(int page) {
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.setMargins(0, page, 0, 0);
        list_category.setLayoutParams(layoutParam);
        list_category.invalidate();
    }

    /**
     * Closes the top grid by sliding mLayout up by the grid height and showing layout_touch. With
     * mLayout 600, listc 400 and layout_touch 60 px, the lower grid's top margin becomes 260.
     */
    private void animatehide() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLayout, "translationY",
                new float[]{0, -listc.getHeight()});
        animator1.setInterpolator(new AccelerateDecelerateInterpolator());
        animator1.setDuration(200);
        animator1.start();
        animator1.addListener(this);
        layout_touch.setVisibility(View.VISIBLE);
        setMarginTop(mLayout.getHeight() - listc.getHeight() + layout_touch.getHeight());
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        // After a drag-down opens the grid, the lower grid moves to just below the whole of
        // mLayout.
        if (isDown) {
            setMarginTop(mLayout.getHeight());
        }
        // Re-enables drag detection for the next gesture.
        mIsAnim = false;

    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public void onAnimationStart(Animator arg0) {
    }

    /**
     * Fetches the children of one category id in the background and caches the parsed list under
     * that id.
     */
    class glAsyncTask extends AsyncTask<String, Integer, String> {

        /**
         * Requested id, stored so onPostExecute caches the list under the same id that was
         * fetched.
         */
        private String position;

        @Override
        protected String doInBackground(String... params) {
            position = "";
            position = params[0];
            // The request uses params[0], so the result cached under position matches the URL
            // fetched.
            String data = Httpconection.HttpClientGet(CategoriesActivity.this, Global.categories + "/parent/" + position);
            return data;
        }

        @Override
        protected void onPostExecute(final String result) {
            Log.e("TAG, onPostExecute: ", result+"----");
            // The loading dialog is hidden first, whatever the outcome.
            layout_dialog.setVisibility(View.GONE);
            List<Category> list = new ArrayList<Category>();
            // A null result or the string "error" counts as a network failure and only shows a
            // toast; nothing is cached.
            if (result != null && !result.equals("error")) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    // optString yields "true" for both a boolean and a string true, so either form
                    // passes.
                    if("true".equals(jsonobj.optString("success"))){
                        ll_image.setVisibility(View.GONE);
                    // Each item needs all six string fields; a missing one throws, and the catch
                    // below drops the whole response, leaving nothing cached.
                    JSONArray jsonarray = jsonobj.getJSONArray("data");
                    int len = jsonarray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject item = jsonarray.getJSONObject(i);
                        Category line = new Category();
                        line.setCategory_id(item.getString("category_id"));
                        line.setIntroduction(item.getString("introduction"));
                        line.setName(item.getString("name"));
                        line.setImage(item.getString("image"));
                        line.setParent_id(item.getString("parent_id"));
                        line.setCategories(item.getString("categories"));
                        list.add(line);
                    }
                    // Cached even when empty, so an empty category is not fetched again.
                    AllList.put(position, list);
                    if (!position.equals(id)) {
                        // Another category is now shown; keep its list and count.
                    } else if (list.size() > 0) {
                        CategoryList = list;
                        String num = String.format(getString(R.string.category_num), CategoryList.size());
                        tv_num.setText(num);
                        myAdapter.notifyDataSetChanged();
                    } else {
                        // Shows the empty list just cached, leaving other cached lists intact.
                        CategoryList = list;
                        myAdapter.notifyDataSetChanged();
                    }
                    }else{
                        ll_image.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.NetworkToast(0);
            }
        }

    }
}
