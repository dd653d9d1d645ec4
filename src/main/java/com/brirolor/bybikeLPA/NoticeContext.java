package com.brirolor.bybikeLPA;

import android.content.Context;

public class NoticeContext {
    final ReadNotice notice;
	Context context;
	NoticeContext(ReadNotice notice, Context context) {
			this.notice = notice;
			this.context = context;
	}

	/**
	 * Called by the notice page's volver(): goes back from the notice.
	 */
	public void volver() {
		notice.finish();
	}
}
