/*
 * Per-tab record for TabManager holding the tag, fragment class and arguments, plus the fragment,
 * created the first time the tab is selected.
 */
package com.brirolor.bybikeLPA;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo2 {
    final String tag; 
    final Class fragmentClass; 
    final Bundle args; 
    Fragment fragment;
    
    TabInfo2(String _tag, Class _class, Bundle _args) {   
        tag = _tag; 
        fragmentClass = _class; 
        args = _args;
    }
}
