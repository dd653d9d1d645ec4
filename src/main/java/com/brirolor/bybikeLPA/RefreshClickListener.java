package com.brirolor.bybikeLPA;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final  PullToRefresh pullToRefresh;

    RefreshClickListener(PullToRefresh pullToRefreshView) {
        this.pullToRefresh = pullToRefreshView;
    }

    @Override
    public void onClick(View view) {
        // Only start a refresh when one is not already running (state 4).
        if (this.pullToRefresh.refreshState != 4) {
            this.pullToRefresh.prepareRefresh();
            this.pullToRefresh.refresh();
        }
    }
}
