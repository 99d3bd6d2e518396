package com.prirono.android.util.horizontalpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children out side by side, each as wide as the pager, and shows one of them at a time.
 * A horizontal drag moves the screens with the finger; on release the pager settles on a screen
 * (the next one for a fast enough swipe, else the nearest) and then tells its
 * OnScreenSwitchListener which screen is shown.
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScreenSwitchListener {
		/**
		 * Called each time the pager has settled on a screen, also when it settles back on the
		 * screen it started from.
		 */
		public void onScreenSwitched(int screen);
	}

	private static final int INVALID_SCREEN = -1;
	private static final int SNAP_DURATION = 300;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_HORIZONTAL = 1;
	private static final int TOUCH_STATE_VERTICAL = 2;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	private int currentScreen = 0;
	/**
	 * The screen being scrolled to, until the scroll ends.
	 */
	private int nextScreen = INVALID_SCREEN;
	private int touchState = TOUCH_STATE_REST;
	private float downX;
	private float downY;
	private float lastMotionX;

	private OnScreenSwitchListener onScreenSwitchListener = null;

	public HorizontalPager(Context context) {
		super(context);
		init(context);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		this.onScreenSwitchListener = onScreenSwitchListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(
				Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
					getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		int height = resolveSize(maxChildHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = getPaddingLeft();
		int childTop = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
					childTop + child.getMeasuredHeight());
			childLeft += getScreenWidth();
		}
		// After a size change the current screen is brought back into view, unless the screens
		// are moving.
		if (scroller.isFinished() && touchState != TOUCH_STATE_HORIZONTAL) {
			scrollTo(currentScreen * getScreenWidth(), 0);
		}
	}

	private int getScreenWidth() {
		return getWidth();
	}

	private int getScreenCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != GONE) {
				count++;
			}
		}
		return count;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			lastMotionX = downX;
			// A touch during a scroll stops it and takes over the screens at once.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				touchState = TOUCH_STATE_HORIZONTAL;
			} else {
				touchState = TOUCH_STATE_REST;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState == TOUCH_STATE_REST) {
				float dx = Math.abs(event.getX() - downX);
				float dy = Math.abs(event.getY() - downY);
				if (dx > touchSlop && dx > dy) {
					touchState = TOUCH_STATE_HORIZONTAL;
					lastMotionX = event.getX();
				} else if (dy > touchSlop) {
					// A vertical drag stays with the child.
					touchState = TOUCH_STATE_VERTICAL;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return touchState == TOUCH_STATE_HORIZONTAL;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// onInterceptTouchEvent has already seen this down and set the touch state.
			break;
		case MotionEvent.ACTION_MOVE: {
			float x = event.getX();
			if (touchState == TOUCH_STATE_REST) {
				float dx = Math.abs(x - downX);
				float dy = Math.abs(event.getY() - downY);
				if (dx > touchSlop && dx > dy) {
					touchState = TOUCH_STATE_HORIZONTAL;
					lastMotionX = x;
				} else if (dy > touchSlop) {
					touchState = TOUCH_STATE_VERTICAL;
				}
			}
			if (touchState == TOUCH_STATE_HORIZONTAL) {
				int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				// The screens cannot be dragged past the first or the last one.
				int maxScrollX = Math.max(0, (getScreenCount() - 1) * getScreenWidth());
				int newScrollX = Math.max(0, Math.min(getScrollX() + deltaX, maxScrollX));
				scrollTo(newScrollX, 0);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_HORIZONTAL) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				int screenWidth = getScreenWidth();
				int whichScreen = (screenWidth > 0)
						? (getScrollX() + screenWidth / 2) / screenWidth : currentScreen;
				if (velocityX > minFlingVelocity && whichScreen >= currentScreen) {
					// A fast swipe to the right shows the screen before the current one.
					snapToScreen(currentScreen - 1);
				} else if (velocityX < -minFlingVelocity && whichScreen <= currentScreen) {
					// A fast swipe to the left shows the screen after the current one.
					snapToScreen(currentScreen + 1);
				} else {
					snapToScreen(whichScreen);
				}
			} else {
				settleOnNearestScreen();
			}
			touchState = TOUCH_STATE_REST;
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			settleOnNearestScreen();
			touchState = TOUCH_STATE_REST;
			releaseVelocityTracker();
			break;
		default:
			break;
		}
		return true;
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * A touch that stopped a running scroll may end without a drag; the screens are then left
	 * between two of them, so they settle on the nearer one.
	 */
	private void settleOnNearestScreen() {
		int screenWidth = getScreenWidth();
		if (screenWidth > 0 && (getScrollX() % screenWidth != 0 || nextScreen != INVALID_SCREEN)) {
			snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
		}
	}

	/**
	 * Scrolls to the given screen, kept within the first and the last one. computeScroll reports
	 * the screen when the scroll ends.
	 */
	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getScreenCount() - 1));
		nextScreen = whichScreen;
		int dx = whichScreen * getScreenWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			currentScreen = nextScreen;
			nextScreen = INVALID_SCREEN;
			if (onScreenSwitchListener != null) {
				onScreenSwitchListener.onScreenSwitched(currentScreen);
			}
		}
	}

}
