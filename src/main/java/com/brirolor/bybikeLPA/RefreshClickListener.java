/*
 * Click listener that prepares and then starts a refresh on the given PullToRefresh view, unless
 * its state already shows a refresh in progress.
 */
package com.brirolor.bybikeLPA;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final  PullToRefresh pullToRefresh;

    RefreshClickListener(PullToRefresh pullToRefreshView) {
        this.pullToRefresh = pullToRefreshView;
    }

    @Override
    public void onClick(View view) {
        // Only start a refresh when one is not already running.
        if (this.pullToRefresh.refreshState != PullToRefresh.REFRESHING) {
            this.pullToRefresh.prepareRefresh();
            this.pullToRefresh.refresh();
        }
    }
}
