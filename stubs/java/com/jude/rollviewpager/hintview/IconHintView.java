// Stand-in for RollViewPager's IconHintView: the library is served by no registry here. A row of
// dots, one per page, the current page's dot drawn with the focus drawable, the others with the
// normal one.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

public class IconHintView extends LinearLayout implements HintView {
    private final int focusResId;
    private final int normalResId;
    private ImageView[] dots = new ImageView[0];
    private int current;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
        setOrientation(HORIZONTAL);
    }

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity(gravity | Gravity.CENTER_VERTICAL);
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        dots = new ImageView[length];
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(gap, 0, gap, 0);
            dot.setLayoutParams(lp);
            dot.setImageResource(normalResId);
            addView(dot);
            dots[i] = dot;
        }
        current = 0;
        if (length > 0) {
            setCurrent(0);
        }
    }

    @Override
    public void setCurrent(int index) {
        if (index < 0 || index >= dots.length) {
            return;
        }
        if (current >= 0 && current < dots.length) {
            dots[current].setImageResource(normalResId);
        }
        dots[index].setImageResource(focusResId);
        current = index;
    }
}
