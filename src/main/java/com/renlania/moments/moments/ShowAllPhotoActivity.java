/*
 * Full-screen pager over a list of image paths passed in the intent, starting at the page given by
 * "pos", with a title of the form "current/total". When "isLocal" is true, or missing, a delete
 * action removes the current image both from the pager list and from the shared
 * AlbumAdapter.mSelectedImage list at the same index. Deleting the last remaining image finishes
 * the screen. Entry and exit use center_in and center_out animations.
 */
package com.renlania.moments.moments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravimex.global2buy.R;
import com.renlania.moments.CommonActivity;
import com.renlania.moments.adapters.AlbumAdapter;
import com.renlania.moments.adapters.ImagePagerAdapter;
import com.renlania.moments.utils.CommonUtils;
import com.renlania.moments.views.HackyViewPager;

import java.util.ArrayList;

public class ShowAllPhotoActivity extends CommonActivity {

    /**
     * Static handle to the live screen, set in initViews and cleared in onDestroy.
     */
    public static ShowAllPhotoActivity instance;

    private HackyViewPager viewPager;

    private ImagePagerAdapter adapter;

    private ArrayList<String> lists = new ArrayList<>();

    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.center_in, 0);

        CommonUtils.setStatusStyle(this, R.color.blackcolor);
        setContentView(R.layout.aty_showallphoto, false);
    }

    @Override
    public void initViews() {
        instance = this;
        // The "imagePaths" extra replaces the initial empty list, and lists.size() is read right
        // away, so callers must supply the extra.
        lists = getIntent().getStringArrayListExtra("imagePaths");
        boolean isLocal = getIntent().getBooleanExtra("isLocal", true);
        pos = getIntent().getIntExtra("pos", 0);

        setTitleToColor((pos + 1) + "/" + lists.size(), getResources().getColor(R.color.blackcolor));
        // A single image shows no counter.
        if (null != tvTitle && lists.size() < 2) {
            tvTitle.setText("");
        }
        viewPager = (HackyViewPager) findViewById(R.id.vp_showphoto);

        adapter = new ImagePagerAdapter(this, lists, isLocal);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pos);
        // The offscreen limit equals the number of images, so every page stays built.
        viewPager.setOffscreenPageLimit(lists.size());

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle((position + 1) + "/" + lists.size());
                pos = position;
            }
        });

        if (isLocal) {
            setOperate(getStrings(R.string.circle_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with 4 images at pos 2, index 2 is removed from both lists, the
                    // title becomes "2/3" and pos becomes 1, the previous image. At pos 0 the
                    // title becomes "1/3" and pos stays 0.
                    if (lists.size() > 1) {
                        if (AlbumAdapter.mSelectedImage != null && AlbumAdapter.mSelectedImage.size() > 0) {
                            // The shared selection is indexed the same way as lists, so the same
                            // position is removed from each.
                            AlbumAdapter.mSelectedImage.remove(pos);
                        }

                        lists.remove(pos);

                        // A new adapter is set instead of notifying the old one, and
                        // setCurrentItem then moves back to the adjusted pos.
                        adapter = new ImagePagerAdapter(ShowAllPhotoActivity.this, lists, isLocal);
                        viewPager.setAdapter(adapter);

                        if (pos > 0) {
                            setTitle(pos + "/" + lists.size());
                            pos--;
                        } else {
                            setTitle((pos + 1) + "/" + lists.size());
                        }

                        viewPager.setCurrentItem(pos);
                    } else {
                        // With one image left, index 0 is removed from the selection and the
                        // screen closes rather than showing an empty pager.
                        if (AlbumAdapter.mSelectedImage != null && AlbumAdapter.mSelectedImage.size() > 0) {
                            AlbumAdapter.mSelectedImage.remove(0);
                        }
                        finish();
                    }
                }
            }, false);
        }

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        onFinish();
    }

    public void onFinish() {
        finish();
        // Called after finish so the exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.center_out);
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
