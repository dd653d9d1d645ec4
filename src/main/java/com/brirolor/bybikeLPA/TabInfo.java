/*
 * Per-tab record for TabChangeListener. The tag, fragment class and arguments are fixed, while
 * fragment stays null until the tab is first shown or a restored fragment is found.
 */
package com.brirolor.bybikeLPA;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
    
	final String tag;
    
	final Class clss;
    
	final Bundle args;
    
	Fragment fragment;

    TabInfo(String tag, Class clss, Bundle args) {
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }
}
