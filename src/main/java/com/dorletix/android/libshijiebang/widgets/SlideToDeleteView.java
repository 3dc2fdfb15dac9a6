/*
 * A row that slides its first child left with ViewDragHelper to reveal its second child beside it;
 * whichever child is dragged, the other follows by the same offset. Raw touch positions recorded
 * in dispatchTouchEvent filter out short or steep moves and later tell the release callback
 * whether the last move went right (settle closed) or not (settle open). A static soft reference
 * remembers the last captured row, and capturing another row asks that one to lay out again.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.SoftReference;

public class SlideToDeleteView extends LinearLayout {

	private int actionWidth, mainWidth;
	private View mainView, actionView;
	private ViewDragHelper dragHelper;
	/**
	 * mainOrigin and the two widths are refreshed in onLayout and are the bounds used by clamping
	 * and settling.
	 */
	private Point mainOrigin = new Point();
	private float downX, downY;
	private float rawX, rawY;
	private float deltaX, absDeltaX;
	private float deltaY;
	public SlideToDeleteView(Context context) {
		this(context, null);
	}

	public SlideToDeleteView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideToDeleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		dragHelper = ViewDragHelper.create(SlideToDeleteView.this,
				new DragCallback());
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			boolean capture = (child == mainView) || (child == actionView);

			SlideToDeleteView slideToDeleteView = openedView == null ? null
					: openedView.get();

			if (capture) {
				// A different, previously remembered row gets requestLayout, which places its
				// children back at their laid-out positions and undoes its drag offsets.
				if (slideToDeleteView != null && slideToDeleteView != SlideToDeleteView.this) {
					slideToDeleteView.requestLayout();
				}
				openedView = new SoftReference<SlideToDeleteView>(SlideToDeleteView.this);
			}

			return capture;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Example with mainWidth 300 and actionWidth 80: the main view's left stays in -80..0
			// and the action view's left in 220..300.
			if (child == mainView) {
				if (left>=0) {
					return 0;
				}
				if (Math.abs(left) > actionWidth) {
					return -actionWidth;
				}
			} else if (child == actionView) {
				if (left >= mainWidth) {
					return mainWidth;
				}
				if (Math.abs(left)<(mainWidth-actionWidth)) {
					return mainWidth-actionWidth;
				}
			} else {
				return 0;
			}
			return left;
		}

		/**
		 * A nonzero range lets the helper start horizontal drags even over clickable children.
		 */
		@Override
		public int getViewHorizontalDragRange(View child) {
			return mainWidth;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top,
				int dx, int dy) {
			// Offsetting the partner by the same dx keeps both children adjacent.
			if (changedView == mainView) {
				actionView.offsetLeftAndRight(dx);
			} else if (changedView == actionView) {
				mainView.offsetLeftAndRight(dx);
			}
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {

			if (releasedChild == mainView) {
				// deltaX is the last move's total horizontal distance from the down point, so a
				// rightward gesture settles closed and a zero or leftward one settles open.
				if (deltaX>0) {
					dragHelper.settleCapturedViewAt(mainOrigin.x, mainOrigin.y);
				}else{
					dragHelper.settleCapturedViewAt(
							mainOrigin.x - actionView.getWidth(), mainOrigin.y);
				}
			} else {
				if (deltaX>0) {
					dragHelper.settleCapturedViewAt(
							mainView.getWidth(), mainOrigin.y);
				}else{
					dragHelper.settleCapturedViewAt(
							mainView.getWidth() - actionView.getWidth(), mainOrigin.y);
				}
			}
			invalidate();
		}

	}

	@Override
	public void computeScroll() {
		// continueSettling advances the release animation one step; invalidating keeps
		// computeScroll being called until it ends.
		if (dragHelper.continueSettling(true)) {
			invalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action=MotionEventCompat.getActionMasked(ev);
	    switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			rawX = ev.getRawX();
			rawY = ev.getRawY();
			deltaX = rawX - downX;
			deltaY = rawY - downY;
			absDeltaX = Math.abs(deltaX);
			// Example: 30 px right and 10 px down gives about 18 degrees but is under 50 px, so
			// the event is swallowed; 80 right and 20 down gives 14 degrees and passes on. A
			// purely vertical move gives 90 degrees and is swallowed. Returning true claims the
			// event without passing it to children or this view's own handling.
			double slideAngle= Math.toDegrees(Math.atan(Math.abs(deltaY/deltaX)));
			if (slideAngle>60||(slideAngle<=60&&absDeltaX<50)) {
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The XML must declare the main view first and the action view second.
		mainView = getChildAt(0);
		actionView = getChildAt(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			return false;
		}

		
		// Up and cancel are never intercepted so taps still reach children; other events are
		// intercepted only once the helper detects a drag.
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mainOrigin.x = mainView.getLeft();
		mainOrigin.y = mainView.getTop();
		mainWidth = mainView.getWidth();
		actionWidth = actionView.getWidth();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the rest of the gesture coming here so the helper sees every event.
		dragHelper.processTouchEvent(event);
		return true;
	}

	/**
	 * Shared by all instances; the soft reference does not by itself keep a detached row alive.
	 */
	static SoftReference<SlideToDeleteView> openedView;

	private Context context;
}
