/*
 * Switches fragments for a TabHost so that only the selected tab's fragment is attached in the
 * container. addTab registers each tab and detaches any fragment already in the FragmentManager
 * under that tag. onTabChanged detaches the current fragment and attaches the new one, creating it
 * from its class and arguments on first use.
 */
package com.brirolor.bybikeLPA;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.HashMap;

public class TabManager implements TabHost.OnTabChangeListener {
	
    private final FragmentActivity activity;  
    private final TabHost tabHost;  
    private final int containerId;
    private final HashMap<String, TabInfo2> tabs = new HashMap<String, TabInfo2>();
    TabInfo2 currentTab; 

    public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {  
        this.activity = activity;
        this.tabHost = tabHost;
        this.containerId = containerId;
        this.tabHost.setOnTabChangedListener(this);
    }
    
    public void addTab(String tag, TabHost.TabSpec tabSpec, Class clss, Bundle args) {
        tabSpec.setContent(new TabContentCreator(activity));
        TabInfo2 info = new TabInfo2(tag, clss, args);
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment already present under this tag is detached so it does not show while another
        // tab is selected; onTabChanged reattaches it.
        if (info.fragment != null && !info.fragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(info.fragment);
            ft.commit();
        }
        
        // A repeated tag replaces the earlier entry in the map.
        tabs.put(tag, info);
        tabHost.addTab(tabSpec);  
    }
    
	@Override
	public void onTabChanged(String tag) {
        TabInfo2 newTab = this.tabs.get(tag);
        // Reselecting the current tab does nothing.
        if (this.currentTab != newTab) {
            FragmentTransaction ft = this.activity.getSupportFragmentManager().beginTransaction();
            if (this.currentTab != null && this.currentTab.fragment != null) {
                ft.detach(this.currentTab.fragment);
            }
            // An unknown tag gives null: the old fragment is still detached and currentTab becomes
            // null.
            if (newTab != null) {
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(this.activity, 
                            newTab.fragmentClass.getName(), newTab.args);
                    ft.add(this.containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }	

            this.currentTab = newTab;
            ft.commit();
            // Runs the commit now so the fragment is in place before this call returns.
            this.activity.getSupportFragmentManager().executePendingTransactions();
        }
	}  
	
}
