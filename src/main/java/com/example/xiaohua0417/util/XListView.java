/*
 * Tracks how far the header is open from raw touch Y deltas, so a pull opens it by exactly the
 * finger's travel. The idle, pulling and refreshing states live in mRefreshing and mVisibleHeight,
 * and the header text is always rebuilt from the last state plus mRefreshTime. After onRefresh the
 * owner must call stopRefresh, and after onLoadMore it must call stopLoadMore, or the header and
 * footer keep their busy texts.
 */
package com.example.xiaohua0417.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a header row from the start (so adapter items begin at position 1) that
 * refreshes when pulled down past its height, and a footer row that loads more when tapped.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private final TextView mHeaderView;
	private final TextView mFooterView;
	private final int mHeaderHeight;
	private int mVisibleHeight = 0;
	private float mLastY;
	private boolean mRefreshing = false;
	private boolean mPullLoad = false;
	private String mRefreshTime = "";
	private String mHeaderState;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, e.g. 120 px at density 2.0; it is the pull threshold, the height held
		// while refreshing and the footer's height.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setHeight(0);
		setHeaderText("下拉刷新");
		// Added with null data and not selectable, before any adapter, so the header is position 0
		// and adapter items start at 1.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setHeight(mHeaderHeight);
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing until setPullLoadEnable(true) and a listener are both set.
				if (mPullLoad && mListViewListener != null) {
					mFooterView.setText("正在加载...");
					mListViewListener.onLoadMore();
				}
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		// Acts only while refreshing; it closes the header and restores the idle text.
		if (mRefreshing) {
			mRefreshing = false;
			setVisibleHeight(0);
			setHeaderText("下拉刷新");
		}
	}

	public void stopLoadMore() {
		mFooterView.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		// Rewrites the header in its current state so that the new time shows at once.
		mRefreshTime = time;
		setHeaderText(mHeaderState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Follows the finger only when not refreshing, at the top of the list, and either
			// already open or moving down; e.g. a move from Y 100 to 130 opens a closed header to
			// 30.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (mVisibleHeight > 0 || deltaY > 0)) {
				setVisibleHeight(mVisibleHeight + (int) deltaY);
				// Past the threshold the text changes, so the user knows that letting go will
				// refresh.
				setHeaderText(mVisibleHeight > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
			}
			break;
		default:
			// Letting go past the header's height starts a refresh; otherwise the header closes.
			if (!mRefreshing && mVisibleHeight > mHeaderHeight && mListViewListener != null) {
				// Set before onRefresh is called, so a listener that calls stopRefresh at once
				// finds it true and closes the header.
				mRefreshing = true;
				setVisibleHeight(mHeaderHeight);
				setHeaderText("正在刷新...");
				mListViewListener.onRefresh();
			} else if (!mRefreshing) {
				setVisibleHeight(0);
			}
			break;
		}
		// The list still handles every event itself, so scrolling keeps working while the header
		// is pulled.
		return super.onTouchEvent(ev);
	}

	private void setVisibleHeight(int height) {
		// Clamped at 0, because an upward move can make the new height negative.
		mVisibleHeight = Math.max(height, 0);
		mHeaderView.setHeight(mVisibleHeight);
	}

	private void setHeaderText(String state) {
		mHeaderState = state;
		// The header shows two lines, the state and then the last update time.
		mHeaderView.setText(state + "\n上次更新：" + mRefreshTime);
	}
}
