/*
 * A grid view with a transparent selector that always measures its full content height. Helpers
 * choose its column count, width and padding from an item or column count.
 */
package com.renlania.moments.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renlania.moments.utils.CommonUtils;

public class MyGridView extends GridView {

    public MyGridView(Context context) {
        this(context, null);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can carry, combined with AT_MOST, lets the grid report
        // the height of all rows, so it shows everything instead of scrolling inside its parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Sets LinearLayout.LayoutParams, so the grid's parent must accept that type.
     */
    public void setColumns(int number) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params);
        // One or two items use two columns at full width. Four items use two columns at two-thirds
        // of the screen width, giving a 2x2 block. Three items, or five and more, use three
        // columns.
        switch (number) {
            case 1:
            case 2:
                this.setNumColumns(2);
                break;
            case 4:
                this.setNumColumns(2);
                // The division runs first, so a 1080 px wide screen gives 360 * 2 = 720 px.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 3 * 2,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                this.setLayoutParams(params1);
                break;
            default:
                this.setNumColumns(3);
                break;
        }

        // Padding is 15 dp on the left and right, 8 dp at the top and none at the bottom.
        this.setPadding(dp2Px(15), dp2Px(8), dp2Px(15), 0);
    }

    public void setColumns2(int columnscount) {
        // Each column adds 35 dp of width, so 3 columns give 105 dp; counts outside 1 to 4 keep
        // WRAP_CONTENT. The view is right-aligned in a FrameLayout with a 3 dp right margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setNumColumns(columnscount);
        switch (columnscount) {
            case 1:
                params.width = dp2Px(35);
                break;
            case 2:
                params.width = dp2Px(70);
                break;
            case 3:
                params.width = dp2Px(105);
                break;
            case 4:
                params.width = dp2Px(140);
                break;
        }
        params.gravity = Gravity.RIGHT;
        params.rightMargin = dp2Px(3);
        this.setLayoutParams(params);
    }

    private int dp2Px(int dp) {
        return CommonUtils.dp2px(getContext(), dp);
    }
}
