/*
 * Keeps one fragment at a time in a container, following the TabHost's selected tab. addTab
 * records each tag's fragment class and arguments in a map and registers the tab. onTabChanged
 * detaches the current tab's fragment and then attaches the new one, creating it on first use.
 * Fragments are detached rather than removed, so the FragmentManager keeps them between switches.
 * The constructor registers this object as the TabHost's listener.
 */
package com.brirolor.bybikeLPA;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.HashMap;

public class TabChangeListener implements TabHost.OnTabChangeListener {

    private final FragmentActivity activity;
    
    private final TabHost tabHost;
    
    private final int containerId;
    
    private final HashMap<String, TabInfo> tabInfoMap = new HashMap<String, TabInfo>();
    
    TabInfo currentTab;

    public TabChangeListener(FragmentActivity activity, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        tabHost.setOnTabChangedListener(this);
    }

   public void addTab(String tag,TabHost.TabSpec tabSpec, Class clss, Bundle args) {
        tabSpec.setContent(new TabContentCreator(activity));
        
        TabInfo info = new TabInfo(tag, clss, args);
        
        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state.  If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        
        // Only onTabChanged attaches fragments, so a found fragment that is still attached is
        // detached first.
        if (info.fragment != null && !info.fragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(info.fragment);
            ft.commit();
        }

        // The map entry must exist before tabHost.addTab, because adding the first tab makes the
        // TabHost select it and call onTabChanged, which looks the tag up.
        tabInfoMap.put(tag, info);
        tabHost.addTab(tabSpec);
    }

    
    @Override
    public void onTabChanged(String tag) {
        TabInfo info = tabInfoMap.get(tag);
        
        // Reselecting the active tab does nothing; comparing references works because each tag
        // maps to exactly one TabInfo.
        if (currentTab != info) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            
            if (currentTab != null && currentTab.fragment != null) {
                ft.detach(currentTab.fragment);
            }
            
            // An unregistered tag gives null: the old fragment is detached, nothing is shown, and
            // currentTab becomes null.
            if (info != null) {
            	if (info.fragment == null) {
                    // Created only on first selection; adding it under its tag is what lets
                    // findFragmentByTag in addTab find it again after a restore.
                    info.fragment = Fragment.instantiate(activity, info.clss.getName(), info.args);
                    ft.add(containerId, info.fragment, info.tag);
                } else {
                    ft.attach(info.fragment);
                }
            }
            
            currentTab = info;
            ft.commit();
            // Runs the commit now rather than later, so the fragment change is applied before
            // onTabChanged returns.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }
}
