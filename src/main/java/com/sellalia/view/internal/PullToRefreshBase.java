package com.sellalia.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical container around a scrolling view T with a header above and a footer below, both
 * kept out of sight by negative padding. Pulling past an end of T scrolls this layout by half the
 * finger's travel; letting go further than the header (footer) height starts a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int loadingHeight;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> refreshListener;
	private boolean refreshing;
	private boolean dragging;
	private float initialY;
	private boolean ready;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		loadingHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context);
		footerLayout = new LoadingLayout(context);
		footerLayout.setPullLabel("上拉加载");
		footerLayout.setReleaseLabel("松开加载");
		footerLayout.setRefreshingLabel("正在加载...");
		refreshableView = createRefreshableView(context, attrs);
		super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
		setPadding(0, -loadingHeight, 0, -loadingHeight);
		ready = true;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when T shows its first line, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** True when T shows its last line, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	/** Children declared inside this view in a layout go into the scrolling view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!ready) {
			super.addView(child, index, params);
		} else if (refreshableView instanceof ViewGroup) {
			((ViewGroup) refreshableView).addView(child, index, params);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final LayoutParams lp = (LayoutParams) refreshableView.getLayoutParams();
		if (lp.height != h) {
			lp.height = h;
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	/** The end being refreshed (or pulled) now. */
	public Mode getCurrentMode() {
		return currentMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** The header when start is asked for, otherwise the footer. */
	public LoadingLayout getLoadingLayout(boolean start, boolean end) {
		return start ? headerLayout : footerLayout;
	}

	public ILoadingLayout getLoadingLayoutProxy(boolean start, boolean end) {
		return getLoadingLayout(start, end);
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerLayout.show(LoadingLayout.PULL);
		footerLayout.show(LoadingLayout.PULL);
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				initialY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging) {
					float diff = ev.getY() - initialY;
					if (diff > touchSlop && mode.canPullStart() && isReadyForPullStart()) {
						currentMode = Mode.PULL_FROM_START;
						dragging = true;
					} else if (diff < -touchSlop && mode.canPullEnd() && isReadyForPullEnd()) {
						currentMode = Mode.PULL_FROM_END;
						dragging = true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return ev.getAction() == MotionEvent.ACTION_DOWN && !refreshing;
		}
		boolean start = currentMode == Mode.PULL_FROM_START;
		LoadingLayout layout = start ? headerLayout : footerLayout;
		int pull = (int) ((initialY - ev.getY()) / 2);
		pull = start ? Math.min(0, pull) : Math.max(0, pull);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				scrollTo(0, pull);
				layout.show(Math.abs(pull) >= loadingHeight ? LoadingLayout.RELEASE : LoadingLayout.PULL);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (Math.abs(pull) >= loadingHeight && ev.getAction() == MotionEvent.ACTION_UP) {
					refreshing = true;
					layout.show(LoadingLayout.REFRESHING);
					scrollTo(0, start ? -loadingHeight : loadingHeight);
					if (refreshListener != null) {
						refreshListener.onRefresh(this);
					}
				} else {
					onRefreshComplete();
				}
				return true;
		}
		return true;
	}
}
