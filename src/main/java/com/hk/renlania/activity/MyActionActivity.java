/*
 * Shows two swipeable tabs, one for activities the user created and one for those the user joined,
 * each a fragment in a ViewPager, with an indicator image that slides under the selected tab.
 * onCreate reads the colour and modle extras and calls InitViewPager. InitViewPager collects the
 * tab labels, measures the indicator through initeCursor, and installs MyFragmentPagerAdapter and
 * MyOnPageChangeListener. A page change from swiping or from the toMyActivity and toMyJoin
 * handlers resets the tab colours, highlights the chosen tab and animates the indicator. On every
 * resume a fresh DataHelper is opened and init shows event counts on the two badges.
 */
package com.hk.renlania.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.DAO.DataHelper;
import com.bravimex.global2buy.R;
import com.example.app.MainApplication;
import com.hk.renlania.adapter.ActivityAdapter;
import com.hk.renlania.adapter.ViewPagerAdapter;
import com.hk.renlania.entity.NearlyActivity;
import com.hk.renlania.fragment.MyCreateActivityFragment;
import com.hk.renlania.fragment.MyJoinActivityFragment;
import com.syvarix.chatuidemo.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我参加的活动，与我创建的活动
 */
public class MyActionActivity extends BaseActivity{
    private TextView event_myactivity_number,
            event_activity_number,tv_no_1,tv_no_2;
    private ListView listView1,listView2;
    private int MID;
    /**
     * Data lists given to the two ActivityAdapters that initView builds.
     */
    private List<NearlyActivity> myActivityList=new ArrayList<NearlyActivity>();
    private List<NearlyActivity>  myJoinList=new ArrayList<NearlyActivity>();
    private ActivityAdapter adapter1,adapter2;

    /**
     * Page views for the view-based pager that initView sets up.
     */
    private List<View>  lists=new ArrayList<View>();
    private ViewPagerAdapter viewadapter;
    private ViewPager viewPager;
    /**
     * bmWidth is the cursor bitmap width in pixels, currentItem the page the indicator now sits
     * under, and offSet the gap computed in initeCursor.
     */
    private int bmWidth, currentItem, offSet;
    private ImageView imageView;
    private DisplayMetrics dm;
    private Matrix matrix=new Matrix();
    private Bitmap cursor;
    private Animation animation;
    /**
     * Tab labels; index 0 is the created tab and index 1 the joined tab, matching the pager
     * positions.
     */
    private List<TextView> textView=new ArrayList<TextView>();
    private ProgressDialog pro;
    private DataHelper db;
    /**
     * Event ids read from the local database and counted for the badges in init.
     */
    private List<String> myActivityeSet=new ArrayList<String>(),
    ActivityeSet=new ArrayList<String>();
    /**
     * Read from the launching Intent and passed to each ActivityAdapter in initView.
     */
    public String modle;
    private int colors_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myactivity);
        // textView is still empty here, so the overriding setColor changes no text; the tabs get
        // their colours later in InitViewPager.
        setColor();
        MainApplication.getInstance().addActivity(this);
        colors_id=getIntent().getIntExtra("colors_id",0);
        if(colors_id==1){
            findViewById(me.shihao.library.R.id.title).setBackgroundResource(R.color.activity_title_color);
            setColorOne();
        }
        modle=getIntent().getStringExtra("modle");
        InitViewPager();
    }
    //我的活动
    @SuppressLint("ResourceAsColor")
    public void toMyActivity(View view){
        // The page listener fires only when the page actually changes, so the highlight is also
        // set here directly.
        viewPager.setCurrentItem(0);
        setColor();
        textView.get(0).setTextColor(getResources().getColor(R.color.common_top_bar_blue));
    }
    //我参加的
    @SuppressLint("ResourceAsColor")
    public void toMyJoin(View view){
        viewPager.setCurrentItem(1);
        setColor();
        textView.get(1).setTextColor(getResources().getColor(R.color.common_top_bar_blue));
    }
    /**
     * 初始化界面
     */
    public void initView() {
        // Builds another pager from two inflated layouts, each with a ListView and an empty-state
        // text, bound to myActivityList and myJoinList through ActivityAdapter. Its inline
        // listener moves the indicator the same way MyOnPageChangeListener does.
        viewPager = (ViewPager) findViewById(R.id.viewpager);	     //对应的viewPager

        TextView tv_1=(TextView) findViewById(R.id.viewpage_tv1);
        TextView tv_2=(TextView) findViewById(R.id.viewpage_tv2);
        textView.add(tv_1);
        textView.add(tv_2);
        setColor();
        textView.get(0).setTextColor(getResources().getColor(R.color.common_top_bar_blue));
        imageView=(ImageView) findViewById(R.id.viewpaget_img);
        event_myactivity_number=(TextView) findViewById(R.id.event_myactivity_number);
        event_activity_number=(TextView) findViewById(R.id.event_activity_number);
        initeCursor();
        ViewGroup.LayoutParams param = imageView.getLayoutParams();
        // The indicator spans half the screen, the width of one tab.
        param.width = dm.widthPixels / 2;
        //创建需要视图的添加到ViewPage
        View view1=this.getLayoutInflater().inflate(R.layout.viewpage1, null);
        View view2=this.getLayoutInflater().inflate(R.layout.viewpage2, null);
        tv_no_1=(TextView) view1.findViewById(R.id.no_activity);
        tv_no_2=(TextView) view2.findViewById(R.id.no_activity);
        listView1=(ListView) view1.findViewById(R.id.list);
        listView2=(ListView) view2.findViewById(R.id.list);

        adapter1=new ActivityAdapter(this, myActivityList,db,colors_id,modle);
        listView1.setAdapter(adapter1);
        adapter2=new ActivityAdapter(this, myJoinList,db,colors_id,modle);
        listView2.setAdapter(adapter2);
        lists.add(view1);
        lists.add(view2);
        //ViewPage的adapter
        viewadapter=new ViewPagerAdapter(lists);

        viewPager.setAdapter(viewadapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onPageSelected(int arg0) {setColor();
                textView.get(arg0).setTextColor(getResources().getColor(R.color.common_top_bar_blue));
                switch (arg0) {
                    case 0:
                        if (currentItem == 1) {
                            animation = new TranslateAnimation(offSet * 2
                                    + bmWidth, 0, 0, 0);

                        } else if (currentItem == 2) {

                            animation = new TranslateAnimation(offSet * 4
                                    + bmWidth * 2, 0, 0, 0);
                        }
                        break;
                    case 1:
                        if (currentItem == 0) {

                            animation = new TranslateAnimation(0, offSet * 2
                                    + bmWidth, 0, 0);
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(offSet * 4
                                    + bmWidth * 2, offSet * 2 + bmWidth, 0, 0);
                        }
                        break;
                    default:
                        break;
                }
                currentItem = arg0;
                animation.setDuration(500);
                animation.setFillAfter(true);
                imageView.startAnimation(animation);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Resets every tab label to the default colour before a caller highlights the selected one.
     * Because it overrides BaseActivity's setColor, calls from the base class land here too.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void setColor(){
        for(TextView view:textView){
            view.setTextColor(getResources().getColor(R.color.view_page_text));
        }
    }

    /**
     * Fragments for the two pages, in tab order.
     */
    private ArrayList<Fragment> fragmentList;

    public void InitViewPager() {
        event_myactivity_number=(TextView) findViewById(R.id.event_myactivity_number);
        event_activity_number=(TextView) findViewById(R.id.event_activity_number);
        TextView tv_1=(TextView) findViewById(R.id.viewpage_tv1);
        TextView tv_2=(TextView) findViewById(R.id.viewpage_tv2);
        textView.add(tv_1);
        textView.add(tv_2);
        setColor();
        textView.get(0).setTextColor(getResources().getColor(R.color.common_top_bar_blue));
        imageView=(ImageView) findViewById(R.id.viewpaget_img);
        //初始化动画
        initeCursor();
        // initeCursor must run before this, because it sets dm, whose width sizes the indicator.
        ViewGroup.LayoutParams param = imageView.getLayoutParams();
        param.width = dm.widthPixels / 2;
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        fragmentList = new ArrayList<Fragment>();
        Fragment btFragment = new MyCreateActivityFragment();
        Fragment secondFragment = MyJoinActivityFragment.newInstance("this is second fragment");
        fragmentList.add(btFragment);
        fragmentList.add(secondFragment);

        // Page 0 is selected before the listener is attached, so no animation runs at startup.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Keeps the tab highlight and the sliding indicator in step with the pager.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onPageSelected(int arg0) {
            setColor();
            textView.get(arg0).setTextColor(getResources().getColor(R.color.common_top_bar_blue));
            // Indicator x-positions are 0 for page 0, offSet*2 + bmWidth for page 1 and offSet*4 +
            // bmWidth*2 for a third slot, and each animation runs from the old page's position to
            // the new one. Example: a 1080 px screen with bmWidth 72 gives offSet 234, so going
            // from page 0 to 1 slides from 0 to 540, half the screen.
            switch (arg0) {
                case 0:
                    if (currentItem == 1) {
                        animation = new TranslateAnimation(offSet * 2
                                + bmWidth, 0, 0, 0);

                    } else if (currentItem == 2) {

                        animation = new TranslateAnimation(offSet * 4
                                + bmWidth * 2, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currentItem == 0) {

                        animation = new TranslateAnimation(0, offSet * 2
                                + bmWidth, 0, 0);
                    } else if (currentItem == 2) {
                        animation = new TranslateAnimation(offSet * 4
                                + bmWidth * 2, offSet * 2 + bmWidth, 0, 0);
                    }
                    break;
                default:
                    break;
            }
            // currentItem is updated here so the next selection starts its slide from this page.
            currentItem = arg0;
            animation.setDuration(500);
            // setFillAfter keeps the indicator at its end position after the 500 ms slide instead
            // of snapping back.
            animation.setFillAfter(true);
            imageView.startAnimation(animation);
        }
    }

    /**
     * Serves the fragments from a fixed list, one per page in list order, with the count equal to
     * the list size.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
            super(fm);
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return list.get(arg0);
        }
    }

    /**
     * 初始化ViewPage的动画
     */
    private void initeCursor() {
        // The launcher icon is decoded only to take its width as the cursor width bmWidth.
        cursor=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        bmWidth=cursor.getWidth();
        dm=this.getResources().getDisplayMetrics();
        // offSet = (screen width - 2 * bmWidth) / 4, the margin on each side of a cursor centred
        // in each half, e.g. (1080 - 144) / 4 = 234.
        offSet=(dm.widthPixels - bmWidth * 2) / (2*2);
        // The matrix places the indicator image at offSet from the left.
        matrix.setTranslate(offSet, 0);
        imageView.setImageMatrix(matrix);

        // currentItem is reset to 0 to match the pager's starting page.
        currentItem = 0;
    }

    /**
     * 初始化数据库的数据
     */
    public void init(){
        // The first set of event types feeds event_activity_number; the join, leave and
        // founder-invited types feed event_myactivity_number.
        ActivityeSet=db.ActionUId(new String[]{"activity_update","activity_disband","activity_begin",
                "activity_end","activity_join_member_invited","activity_invited"});
        myActivityeSet=db.ActionUId(new String[]{"activity_customer_join","activity_customer_leave","activity_join_founder_invited"});
        // Each badge is null-checked, then shows its count when positive and is hidden with GONE
        // otherwise; e.g. 3 ids show "3" and none hides it.
        if(event_myactivity_number!=null){
            if(myActivityeSet.size()>0){
                event_myactivity_number.setVisibility(View.VISIBLE);
                event_myactivity_number.setText(""+myActivityeSet.size());
            }else{
                event_myactivity_number.setVisibility(View.GONE);
            }
        }
        if(event_activity_number!=null){
            int num = ActivityeSet.size();
            if(num>0){
                event_activity_number.setVisibility(View.VISIBLE);
                event_activity_number.setText(""+num);
            }else{
                event_activity_number.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new DataHelper is opened on every resume, so init reads the current counts each time
        // the screen comes back.
        db=new DataHelper(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from MainApplication's activity list, pairing with addActivity in onCreate.
        MainApplication.getInstance().removeActivity(this);
    }
}
