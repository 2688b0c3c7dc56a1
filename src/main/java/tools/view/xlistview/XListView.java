/*
 * Extends ListView with a pull-to-refresh header and a load-more footer. The header sits inside a
 * wrapper row added as the first header view, and it starts at height zero. Finger moves at the
 * top grow it by the distance divided by 1.8. Releasing beyond its natural height sets refreshing,
 * holds it at that height and calls onRefresh, until stopRefresh collapses it. The footer is added
 * on the first setAdapter. A footer tap, or reaching the last row when scrolling stops, calls
 * onLoadMore, and the loading flag blocks further loads until stopLoadMore.
 */
package tools.view.xlistview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh in its header (row 0) and load-more in its footer. Pulling the
 * header down past its height and letting go refreshes; tapping the footer, or scrolling to the
 * end, loads more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel per pixel of header growth: a 180 px drag grows the header by 100 px.
     */
    private static final float PULL_RATE = 1.8f;

    private IXListViewListener listener;
    private final View header;
    private final View headerContent;
    private final View headerArrow;
    private final View headerProgress;
    private final TextView headerHint;
    private final TextView headerTime;
    private final View footer;
    private final View footerContent;
    private final View footerProgress;
    private final TextView footerHint;
    /**
     * Release threshold for a refresh, and also the height the header holds while refreshing.
     */
    private final int headerHeight;
    private boolean footerAdded;
    private boolean refreshEnable = true;
    private boolean refreshing;
    private boolean loadEnable;
    private boolean loading;
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; its LayoutParams are replaced below before it is placed.
        header = inflater.inflate(R.layout.xlistview_header, null);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerArrow = header.findViewById(R.id.xlistview_header_arrow);
        headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        // Read from the content's layout params, so the header layout must give the content a
        // fixed height.
        headerHeight = headerContent.getLayoutParams().height;
        // Height zero hides the header until a pull opens it.
        header.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // The header goes inside a LinearLayout so that the LinearLayout params set just above
        // apply to it.
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.addView(header);
        addHeaderView(headerRow);
        footer = inflater.inflate(R.layout.xlistview_footer, null);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load-more starts disabled, with the footer content hidden, until a caller enables it.
        setPullLoadEnable(false);
        // Calls super so the list itself receives its scroll callbacks for load-more.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Added on the first call only, so repeated setAdapter calls do not stack footers.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        // The header stays laid out but blank; refreshEnable also blocks pulls in onTouchEvent.
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        // Disabling hides the footer content entirely, and startLoadMore then does nothing.
        footerContent.setVisibility(enable ? VISIBLE : GONE);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running; it records the finish time in the header and
        // then collapses the header.
        if (refreshing) {
            refreshing = false;
            headerTime.setText(DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        loading = false;
        footerProgress.setVisibility(INVISIBLE);
        footerHint.setVisibility(VISIBLE);
        footerHint.setText(R.string.xlistview_footer_hint_normal);
    }

    private int getHeaderHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Upward drags can compute negative heights; these are clamped to zero.
        header.getLayoutParams().height = Math.max(0, height);
        header.requestLayout();
        // Uses the height as asked, before clamping. Example: 61 px against a natural 60 px counts
        // as ready.
        boolean ready = height > headerHeight;
        headerArrow.setVisibility(refreshing ? INVISIBLE : VISIBLE);
        headerArrow.setRotation(ready ? 180 : 0);
        headerProgress.setVisibility(refreshing ? VISIBLE : INVISIBLE);
        // Hint precedence: refreshing first, then ready, then normal.
        headerHint.setText(refreshing ? R.string.xlistview_header_hint_loading
                : ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
    }

    private void startLoadMore() {
        // Shared by taps and scrolling, so only the first of either starts a load until
        // stopLoadMore clears the flag.
        if (loadEnable && !loading && listener != null) {
            loading = true;
            footerProgress.setVisibility(VISIBLE);
            footerHint.setVisibility(INVISIBLE);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Raw screen Y, so the measured offset stays correct while the list itself moves under
            // the finger.
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // Resize only when the first row is at the top, and only if the header is already open
            // or the finger moves down; an upward move with a closed header just scrolls the list.
            if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                    && (getHeaderHeight() > 0 || deltaY > 0)) {
                // Example: a 90 px downward move adds 50 px to the header.
                setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATE));
            }
            break;
        // Up, cancel and every other action end the pull.
        default:
            lastY = -1;
            // A release beyond the threshold starts a refresh; otherwise a header that is not
            // refreshing snaps shut.
            if (refreshEnable && !refreshing && getHeaderHeight() > headerHeight && listener != null) {
                refreshing = true;
                setHeaderHeight(headerHeight);
                listener.onRefresh();
            } else if (!refreshing) {
                setHeaderHeight(0);
            }
            break;
        }
        // The list still gets every event, so normal scrolling goes on alongside the pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this holds when the footer row is on
        // screen.
        if (loadEnable && !loading && getLastVisiblePosition() == getCount() - 1) {
            if (scrollState == SCROLL_STATE_IDLE) {
                startLoadMore();
            } else {
                footerHint.setText(R.string.xlistview_footer_hint_ready);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
