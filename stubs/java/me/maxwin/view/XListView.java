// Stand-in for the open-source XListView widget (package me.maxwin.view, a pull-to-refresh and
// load-more ListView): no registry serves it. A ListView with a header and a footer row:
// pulling the list down past the header's height and letting go calls the listener's onRefresh;
// pulling up at the end of the list, or tapping the footer, calls onLoadMore. stopRefresh and
// stopLoadMore end those states. Texts come from the app's xlistview_* strings.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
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

public class XListView extends ListView {

    /** Told when the user asks for a refresh or for more rows. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final float OFFSET_RADIO = 1.8f;
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener listener;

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

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerContentHeight = dp(60);

        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerHint.setGravity(Gravity.CENTER);
        header.addView(headerHint);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerHint = new TextView(context);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setPadding(0, dp(10), 0, dp(10));
        footer.addView(footerHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footerHint.setVisibility(GONE);
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer is the last row, so it goes in with the first adapter (unless taken out)
        if (footerWanted && !footerAdded) {
            addFooterView(footer, null, false);
            footerAdded = true;
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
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
            footerHint.setVisibility(GONE);
            loadingMore = false;
        } else {
            footerHint.setVisibility(VISIBLE);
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
            removeFooterView(footer);
            footerAdded = false;
        }
    }

    /** Puts the footer row back at the end of the list. */
    public void addFootView() {
        footerWanted = true;
        if (!footerAdded) {
            addFooterView(footer, null, false);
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
        ListAdapter a = getAdapter();
        return a != null && getLastVisiblePosition() == a.getCount() - 1;
    }

    @Override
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
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerHint.setText(headerHeight() > headerContentHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    setSelection(0);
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
        return super.onTouchEvent(ev);
    }
}
