/*
 * A vertical LinearLayout that puts a pull header above its content and a footer below it, and
 * moves both by changing only the header's top margin: -headerHeight hides the header, 0 shows it,
 * and -headerHeight - footerHeight lifts everything so the footer shows. Moves are intercepted
 * only when the inner AdapterView is at its top and the finger goes down, or at its bottom and it
 * goes up. Lifting in RELEASE enters REFRESHING and calls a listener, and no new pull starts until
 * onHeaderRefreshComplete or onFooterRefreshComplete runs.
 */
package com.miteto.mba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miteto.mba.R;

/**
 * Wraps a list or grid: pulling down at its top refreshes, pulling up at its bottom loads more.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Shared by header and footer: PULL shows the pull text and arrow, RELEASE the release text,
	 * and REFRESHING hides the arrow and shows the progress bar.
	 */
	private static final int PULL = 2;
	private static final int RELEASE = 3;
	private static final int REFRESHING = 4;
	/**
	 * Each pixel of finger travel moves the margin 0.4 px; the per-event result is truncated, so a
	 * 2 px step moves nothing.
	 */
	private static final float DRAG_RATE = 0.4f;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private View header;
	private View footer;
	private int headerHeight;
	private int footerHeight;
	private AdapterView<?> adapterView;
	private int headerState = PULL;
	private int footerState = PULL;
	private boolean refreshEnabled = true;
	private boolean loadmoreEnabled = true;
	/**
	 * Raw screen Y of the last handled touch; raw coordinates stay steady while the margin moves
	 * this view.
	 */
	private int lastY;
	/** 1 while pulling down, -1 while pulling up, 0 otherwise. */
	private int pull = 0;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflated with this as parent only for its layout params, then added first with a
		// negative top margin equal to its height so it starts hidden above the content.
		header = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		// Measured without limits because nothing is laid out yet; the result is the header's
		// natural height.
		headerHeight = measureHeight(header);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		lp.topMargin = -headerHeight;
		addView(header, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Added here rather than in the constructor so it comes after the children inflated from
		// XML, below the content.
		footer = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		footerHeight = measureHeight(footer);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		// The last AdapterView child wins; without one, isRefreshViewScroll always returns false
		// and no pull starts.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	private static int measureHeight(View v) {
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		// ACTION_DOWN records the start and clears pull; only a move is ever intercepted.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = y;
			pull = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// lastY is not updated here, so the delta is measured from the down point; once this
			// returns true, later moves go to onTouchEvent.
			return isRefreshViewScroll(y - lastY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A move with no edge pull is consumed but ignored, without updating lastY; if the
			// check now finds an edge, it sets pull and the move proceeds.
			if (pull == 0 && !isRefreshViewScroll(y - lastY)) {
				return true;
			}
			int delta = y - lastY;
			lastY = y;
			// Moves the margin by 40% of the step: from -120 with a 50 px step down, the margin
			// becomes -100.
			int margin = getHeaderTopMargin() + (int) (delta * DRAG_RATE);
			if (pull > 0) {
				// Pulling down never hides the header past -headerHeight, and it reaches RELEASE
				// once the margin is 0, the header fully shown.
				setHeaderTopMargin(Math.max(margin, -headerHeight));
				setHeaderState(margin >= 0 ? RELEASE : PULL);
			} else {
				// Pulling up keeps the margin at or below -headerHeight; RELEASE needs the
				// footer's height more, so a 120 px header and 80 px footer need -200 or lower.
				setHeaderTopMargin(Math.min(margin, -headerHeight));
				setFooterState(margin <= -headerHeight - footerHeight ? RELEASE : PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On lift or cancel, a pull in RELEASE starts refreshing; any other pull slides back
			// to hidden and resets both labels, unless a refresh is already running.
			if (pull > 0 && headerState == RELEASE) {
				headerRefreshing();
			} else if (pull < 0 && footerState == RELEASE) {
				footerRefreshing();
			} else if (pull != 0 && headerState != REFRESHING && footerState != REFRESHING) {
				setHeaderTopMargin(-headerHeight);
				setHeaderState(PULL);
				setFooterState(PULL);
			}
			pull = 0;
			return true;
		default:
			return true;
		}
	}

	private boolean isRefreshViewScroll(int deltaY) {
		if (headerState == REFRESHING || footerState == REFRESHING || adapterView == null) {
			return false;
		}
		// The number of child views on screen, not the adapter's item count.
		int count = adapterView.getChildCount();
		if (deltaY > 0 && refreshEnabled) {
			View first = adapterView.getChildAt(0);
			// count == 0 is tested first so first, which is null then, is not read; otherwise the
			// first item must be visible with its top not above the padding.
			if (count == 0 || (adapterView.getFirstVisiblePosition() == 0 && first.getTop() >= adapterView.getPaddingTop())) {
				pull = 1;
				return true;
			}
		} else if (deltaY < 0 && loadmoreEnabled && footerListener != null && count > 0) {
			View last = adapterView.getChildAt(count - 1);
			// At the bottom when the last child ends within the list's height and the adapter's
			// last item is the last visible one.
			if (last.getBottom() <= adapterView.getHeight()
					&& adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
				pull = -1;
				return true;
			}
		}
		return false;
	}

	/** Shows the header as refreshing and runs the header listener, even after disableRefresh(). */
	public void headerRefreshing() {
		// Margin 0 shows the whole header; the listener runs on the calling thread straight away.
		setHeaderState(REFRESHING);
		setHeaderTopMargin(0);
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		setFooterState(REFRESHING);
		// Lifts the content by both heights so the footer stays shown while loading.
		setHeaderTopMargin(-headerHeight - footerHeight);
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	/**
	 * Each completion method puts the margin back to -headerHeight only if its part was refreshing
	 * and resets its labels to PULL either way; they change views, so they belong on the UI
	 * thread.
	 */
	public void onHeaderRefreshComplete() {
		if (headerState == REFRESHING) {
			setHeaderTopMargin(-headerHeight);
		}
		setHeaderState(PULL);
	}

	public void onFooterRefreshComplete() {
		if (footerState == REFRESHING) {
			setHeaderTopMargin(-headerHeight);
		}
		setFooterState(PULL);
	}

	/**
	 * Stops new downward pulls from starting.
	 */
	public void disableRefresh() {
		refreshEnabled = false;
	}

	/**
	 * Pull-up is also off while no footer listener is set, whatever this flag says.
	 */
	public void disableLoadmore() {
		loadmoreEnabled = false;
	}

	public void enableLoadmore() {
		loadmoreEnabled = true;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	/**
	 * Writing the params back through setLayoutParams requests a new layout, which moves the
	 * children.
	 */
	private void setHeaderTopMargin(int margin) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = margin;
		header.setLayoutParams(lp);
		invalidate();
	}

	private void setHeaderState(int state) {
		headerState = state;
		showState(header, R.id.pull_to_refresh_text, R.id.pull_to_refresh_image,
				R.id.pull_to_refresh_progress, state, R.string.pull_header_to_refresh_label,
				R.string.pull_header_to_refresh_release_label);
	}

	private void setFooterState(int state) {
		footerState = state;
		showState(footer, R.id.pull_to_load_text, R.id.pull_to_load_image,
				R.id.pull_to_load_progress, state, R.string.pull_footer_to_load_more_label,
				R.string.pull_footer_to_load_more_release_label);
	}

	/**
	 * Both layouts must contain the three given ids; the text shows the refreshing label in
	 * REFRESHING and otherwise the release or pull label.
	 */
	private void showState(View v, int textId, int imageId, int progressId, int state,
			int pullText, int releaseText) {
		TextView text = (TextView) v.findViewById(textId);
		ImageView image = (ImageView) v.findViewById(imageId);
		ProgressBar progress = (ProgressBar) v.findViewById(progressId);
		image.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		text.setText(state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: state == RELEASE ? releaseText : pullText);
	}
}
