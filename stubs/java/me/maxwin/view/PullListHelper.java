/*
 * Unlike XListView, whose header holds an arrow, a progress bar and the last refresh time and
 * whose footer holds a progress bar, each row here holds only a hint text. A released header jumps
 * to its new height at once here, where XListView scrolls it back smoothly. Pulling up at the
 * bottom only counts the distance in footerPull: the footer row never grows, while XListView
 * raises the footer's bottom margin as the finger moves.
 */
package me.maxwin.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravimex.global2buy.R;

/**
 * The pull-to-refresh and load-more rows and touch handling of a ListView (XListView and the
 * app's expandable list both use it): the list hands it its touches and the calls below.
 */
public class PullListHelper {

    private static final float OFFSET_RADIO = 1.8f;
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private final ListView list;
    private XListView.IXListViewListener listener;

    private final LinearLayout header;
    private final TextView headerHint;
    private final int headerContentHeight;
    private boolean enablePullRefresh = true;
    private boolean refreshing;

    private final LinearLayout footer;
    private final TextView footerHint;
    private boolean enablePullLoad;
    private boolean loadingMore;
    private boolean footerWanted = true;
    private boolean footerAdded;
    private int footerPull;

    private float lastY = -1;

    public PullListHelper(ListView list) {
        this.list = list;
        Context context = list.getContext();
        headerContentHeight = dp(60);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerHint.setGravity(Gravity.CENTER);
        header.addView(headerHint);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        list.addHeaderView(header, null, false);

        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerHint = new TextView(context);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setPadding(0, dp(10), 0, dp(10));
        footer.addView(footerHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerHint.setVisibility(View.GONE);
        footerHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private int dp(int value) {
        return (int) (value * list.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Called before the list takes an adapter: the footer is the last row, so it goes in with the first adapter (unless taken out). */
    public void beforeSetAdapter() {
        if (footerWanted && !footerAdded) {
            list.addFooterView(footer, null, false);
            footerAdded = true;
        }
    }

    public void setXListViewListener(XListView.IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            footerHint.setVisibility(View.GONE);
            loadingMore = false;
        } else {
            footerHint.setVisibility(View.VISIBLE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /** Ends the refresh state; the header closes. */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerHint.setText(R.string.xlistview_header_hint_normal);
        }
        setHeaderHeight(0);
    }

    /** Ends the load-more state; the footer asks for more again. */
    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /** Takes the footer row out of the list (it stays out until addFootView). */
    public void removeFootView() {
        footerWanted = false;
        if (footerAdded) {
            list.removeFooterView(footer);
            footerAdded = false;
        }
    }

    /** Puts the footer row back at the end of the list. */
    public void addFootView() {
        footerWanted = true;
        if (!footerAdded) {
            list.addFooterView(footer, null, false);
            footerAdded = true;
        }
    }

    /** Colours of the footer row: its text and its background. */
    public void setFootColor(int textColor, int backgroundColor) {
        footerHint.setTextColor(textColor);
        footer.setBackgroundColor(backgroundColor);
    }

    public void setFootViewText(int resId) {
        footerHint.setText(resId);
    }

    private void startLoadMore() {
        if (!enablePullLoad || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerHint.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void startRefresh() {
        refreshing = true;
        setHeaderHeight(headerContentHeight);
        headerHint.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private int headerHeight() {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp == null) {
            lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    private boolean atBottom() {
        ListAdapter a = list.getAdapter();
        return a != null && list.getLastVisiblePosition() == a.getCount() - 1;
    }

    /** Takes a touch of the list; true when the list must not handle it itself (the header is being pulled). */
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                footerPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (enablePullRefresh && !refreshing && list.getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerHint.setText(headerHeight() > headerContentHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    list.setSelection(0);
                    return true;
                } else if (enablePullLoad && !loadingMore && atBottom() && (footerPull > 0 || deltaY < 0)) {
                    footerPull = Math.max(0, footerPull - (int) (deltaY / OFFSET_RADIO));
                    footerHint.setText(footerPull > PULL_LOAD_MORE_DELTA
                            ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!refreshing && headerHeight() > 0) {
                    if (enablePullRefresh && headerHeight() > headerContentHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (footerPull > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                } else if (!loadingMore && enablePullLoad) {
                    footerHint.setText(R.string.xlistview_footer_hint_normal);
                }
                footerPull = 0;
                break;
            default:
                break;
        }
        return false;
    }
}
