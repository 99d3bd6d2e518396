package com.prirono.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * ListView with a pull-down refresh header as its first row. Pulled down at the top of the list,
 * the header appears; pulled past its own height and released, it stays open and the
 * OnRefreshListener is called. onRefreshComplete closes it again.
 * The header is row 0, so adapter positions are one less than list positions.
 */
public class PullDownUpdateListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	// Header states
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/**
	 * The header follows the finger at a third of its speed.
	 */
	private static final int RATIO = 3;

	private View headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headContentHeight;

	private int state = DONE;
	/**
	 * True while the current gesture started with the list at its top, so it may pull the header.
	 */
	private boolean isRecorded = false;
	private int startY;

	private OnRefreshListener refreshListener = null;

	public PullDownUpdateListView(Context context) {
		super(context);
		init(context);
	}

	public PullDownUpdateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullDownUpdateListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.listview_header, this, false);
		tipsTextView = headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = headView.findViewById(R.id.head_lastUpdatedTextView);

		tipsTextView.setText(R.string.pulldownupdate);

		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();

		// A top padding of minus its height folds the header to nothing until it is pulled.
		changeHeaderViewByState();

		// Not selectable, so a tap on the header gives no item click.
		addHeaderView(headView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Closes the header and shows the time of this update. Safe to call when no refresh is running.
	 */
	public void onRefreshComplete() {
		state = DONE;
		lastUpdatedTextView.setText(getContext().getString(R.string.lastupdate) + " "
				+ DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date()));
		changeHeaderViewByState();
	}

	private void onRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0 && !isRecorded) {
				isRecorded = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int tempY = (int) event.getY();
			// The list may reach its top during the gesture; the pull is measured from there.
			if (!isRecorded && getFirstVisiblePosition() == 0) {
				isRecorded = true;
				startY = tempY;
			}
			if (state != REFRESHING && isRecorded) {
				int offset = (tempY - startY) / RATIO;
				if (state == RELEASE_TO_REFRESH) {
					// Keep the list at its top while the header is pulled.
					setSelection(0);
					if (offset < headContentHeight && offset > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					} else if (offset <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == PULL_TO_REFRESH) {
					setSelection(0);
					if (offset >= headContentHeight) {
						state = RELEASE_TO_REFRESH;
						changeHeaderViewByState();
					} else if (offset <= 0) {
						state = DONE;
						changeHeaderViewByState();
					}
				} else if (state == DONE) {
					if (offset > 0) {
						state = PULL_TO_REFRESH;
						changeHeaderViewByState();
					}
				}

				// The header opens as far as it is pulled.
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					setHeaderTopPadding(offset - headContentHeight);
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == PULL_TO_REFRESH) {
				// Not pulled far enough: close without refreshing.
				state = DONE;
				changeHeaderViewByState();
			} else if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderViewByState();
				onRefresh();
			}
			isRecorded = false;
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Sets the header's text and size for the current state.
	 */
	private void changeHeaderViewByState() {
		switch (state) {
		case PULL_TO_REFRESH:
			tipsTextView.setText(R.string.pulldownupdate);
			break;
		case RELEASE_TO_REFRESH:
			tipsTextView.setText(R.string.releaserefresh);
			break;
		case REFRESHING:
			setHeaderTopPadding(0);
			tipsTextView.setText(R.string.updating);
			break;
		case DONE:
		default:
			setHeaderTopPadding(-headContentHeight);
			tipsTextView.setText(R.string.pulldownupdate);
			break;
		}
	}

	private void setHeaderTopPadding(int top) {
		headView.setPadding(headView.getPaddingLeft(), top, headView.getPaddingRight(),
				headView.getPaddingBottom());
	}

	/**
	 * Measures the header before it is laid out, to know its height.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

}
