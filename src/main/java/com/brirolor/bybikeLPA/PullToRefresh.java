/*
 * Extends ListView with a text header that tracks a pull gesture in refreshState. A press counts
 * only when the first row is on screen, and moving far enough below it switches the header to the
 * release text. Lifting then runs prepareRefresh and refresh, which calls the listener's
 * onComplete. The state stays REFRESHING and ignores further pulls until the owner calls
 * onRefreshComplete.
 */
package com.brirolor.bybikeLPA;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header that refreshes it: pulling the list down from its top and letting go, or
 * tapping the header, calls the refresh listener.
 */
public class PullToRefresh extends ListView {

	static final int TAP_TO_REFRESH = 1;
	static final int PULL_TO_REFRESH = 2;
	static final int RELEASE_TO_REFRESH = 3;
	static final int REFRESHING = 4;

	int refreshState;
	private Callback onRefreshListener;
	private final TextView header;
	private float downY = -1;

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		resetList();
		header.setOnClickListener(new RefreshClickListener(this));
		addHeaderView(header);
	}

	public void setOnRefreshListener(Callback onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * Shows the header as refreshing.
	 */
	public void prepareRefresh() {
		refreshState = REFRESHING;
		header.setText(R.string.loading);
	}

	public void refresh() {
		if (onRefreshListener != null) {
			onRefreshListener.onComplete();
		}
	}

	/**
	 * Ends a refresh: the header goes back to its first text.
	 */
	public void onRefreshComplete() {
		resetList();
	}

	public void resetList() {
		refreshState = TAP_TO_REFRESH;
		header.setText("Pulsa o tira para actualizar");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -1 marks a press that began with the list scrolled away from the top, so the moves
			// of that gesture change nothing.
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && refreshState != REFRESHING) {
				// The pull must exceed the header's height plus 40 px: with a 60 px header, a move
				// 101 px below the press arms the refresh and 100 px does not.
				boolean farEnough = event.getY() - downY > header.getHeight() + 40;
				refreshState = farEnough ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
				header.setText(farEnough ? "Suelta para actualizar" : "Tira para actualizar");
			}
			break;
		case MotionEvent.ACTION_UP:
			if (refreshState == RELEASE_TO_REFRESH) {
				prepareRefresh();
				refresh();
			} else if (refreshState == PULL_TO_REFRESH) {
				resetList();
			}
			downY = -1;
			break;
		}
		// The event always goes on to ListView, so the list still scrolls during a pull.
		return super.onTouchEvent(event);
	}
}
