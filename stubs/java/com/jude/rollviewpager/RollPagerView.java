// Stand-in for RollViewPager's RollPagerView (an auto-playing banner pager): the library is served
// by no registry here. A RelativeLayout holding a ViewPager, which shows the adapter's pages, and
// the hint view (page indicator) at the bottom. While it is on screen and has more than one page it
// turns to the next page every play delay (3 s), wrapping to the first; a touch holds the turning
// until the finger is lifted.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class RollPagerView extends RelativeLayout {
    /**
     * The play delay is fixed at this value here, since the stub has neither setPlayDelay nor the
     * XML play-delay attribute that RollViewPager offers for changing it.
     */
    private static final int DEFAULT_DELAY = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerAdapter adapter;
    private View hintView;
    private boolean attached;
    private boolean touching;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            schedule();
        }
    };

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (adapter == null || adapter.getCount() <= 1 || touching || !attached) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
            schedule();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollPagerView(Context context, AttributeSet attrs, int defStyle) {
        // attrs reaches only the RelativeLayout here, so the library's own XML attributes (play
        // delay, hint gravity, hint colour and the like) are never read in this stub, unlike
        // RollViewPager.
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView instanceof HintView) {
                    ((HintView) hintView).setCurrent(position);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        viewPager.setAdapter(newAdapter);
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(observer);
        }
        initHint();
        schedule();
    }

    /** Puts the page indicator at the bottom, centred; it must be a View. */
    public void setHintView(HintView hint) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = hint instanceof View ? (View) hint : null;
        if (hintView != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            hintView.setPadding(pad, pad, pad, pad);
            addView(hintView, lp);
            initHint();
        }
    }

    /** Sets how long turning a page takes, in ms (the ViewPager's scroller duration). */
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int d) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            // the pager keeps its own duration
        }
    }

    private void initHint() {
        if (hintView instanceof HintView) {
            int count = adapter == null ? 0 : adapter.getCount();
            ((HintView) hintView).initView(count, Gravity.CENTER);
            if (count > 0) {
                ((HintView) hintView).setCurrent(Math.min(viewPager.getCurrentItem(), count - 1));
            }
        }
    }

    private void schedule() {
        handler.removeCallbacks(turn);
        if (attached && !touching && adapter != null && adapter.getCount() > 1) {
            handler.postDelayed(turn, DEFAULT_DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            handler.removeCallbacks(turn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
