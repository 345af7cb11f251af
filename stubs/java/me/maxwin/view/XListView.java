// Stand-in for the open-source XListView widget (package me.maxwin.view, a pull-to-refresh and
// load-more ListView): no registry serves it. A ListView with a header and a footer row:
// pulling the list down past the header's height and letting go calls the listener's onRefresh;
// pulling up at the end of the list, or tapping the footer, calls onLoadMore. stopRefresh and
// stopLoadMore end those states. Texts come from the app's xlistview_* strings.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A move that pulls the header is kept from ListView here, because onTouchEvent skips super when
 * PullListHelper answers true; XListView instead passes every touch on to ListView after updating
 * its header or footer.
 */
public class XListView extends ListView {

    /** Told when the user asks for a refresh or for more rows. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final PullListHelper pull;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pull = new PullListHelper(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pull.beforeSetAdapter();
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        pull.setXListViewListener(l);
    }

    public void setPullRefreshEnable(boolean enable) {
        pull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        pull.setPullLoadEnable(enable);
    }

    /** Ends the refresh state; the header closes. */
    public void stopRefresh() {
        pull.stopRefresh();
    }

    /** Ends the load-more state; the footer asks for more again. */
    public void stopLoadMore() {
        pull.stopLoadMore();
    }

    /** Takes the footer row out of the list (it stays out until addFootView). */
    public void removeFootView() {
        pull.removeFootView();
    }

    /** Puts the footer row back at the end of the list. */
    public void addFootView() {
        pull.addFootView();
    }

    /** Colours of the footer row: its text and its background. */
    public void setFootColor(int textColor, int backgroundColor) {
        pull.setFootColor(textColor, backgroundColor);
    }

    public void setFootViewText(int resId) {
        pull.setFootViewText(resId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pull.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
