/*
 * A ViewPager whose height follows the current page. On each measure pass it asks the adapter for
 * the current page's Fragment and measures that fragment's view with unbounded height. It then
 * measures itself again, capped at that height. If any step throws, it keeps the height spec the
 * parent passed in.
 */
package com.example.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class MyViewpager extends ViewPager {

    public MyViewpager(Context context) {
        super(context);
    }

    public MyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass uses the parent's specs; the second pass below replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            // Size the pager to the height of the current page's fragment view
            Fragment fragment = (Fragment) getAdapter().instantiateItem(this, getCurrentItem());
            // UNSPECIFIED lets the fragment view report its full natural height rather than one
            // clipped by the pager.
            fragment.getView().measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int fragmentHeight = measureFragment(((Fragment) getAdapter().instantiateItem(this, getCurrentItem())).getView());
            // Converting 0 dp always yields 0 px, so the extra height added here is currently
            // zero.
            int tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            // AT_MOST caps the pager at the fragment height plus tab height without forcing that
            // exact size.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fragmentHeight + tabHeight, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            // ignored
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int measureFragment(View view) {
        // A page whose view has not been created counts as zero height.
        if (view == null)
            return 0;
        return view.getMeasuredHeight();
    }
}
