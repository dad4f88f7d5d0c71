/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): the news pager's adapter, one channel list page
 * (NewsOneTabFragment, argument "key_category") per channel tab. Only the current page is resumed.
 */
package com.bytedance.sdk.dp.core.bunews.tab;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelTab;
import unnamed.NewsOneTabFragment;

public class c extends FragmentPagerAdapter {

    private final DPWidgetNewsParams params;
    private final List<ChannelTab> tabs = new ArrayList<>();
    private final SparseArray<NewsOneTabFragment> pages = new SparseArray<>();

    public c(Context context, FragmentManager fragmentManager, DPWidgetNewsParams params) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.params = params;
    }

    /** Pages in platform fragments: this stand-in hosts its pages in androidx fragments only. */
    public c(Context context, android.app.FragmentManager fragmentManager, DPWidgetNewsParams params) {
        super((FragmentManager) null, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        throw new UnsupportedOperationException("news pages are hosted in androidx fragments");
    }

    public void a(List<ChannelTab> channelTabs) {
        tabs.clear();
        tabs.addAll(channelTabs);
    }

    @Override
    public Fragment getItem(int position) {
        NewsOneTabFragment page = new NewsOneTabFragment();
        page.setParams(params);
        Bundle args = new Bundle();
        args.putString("key_category", tabs.get(position).getTab().category);
        Fragment fragment = page.getFragment();
        fragment.setArguments(args);
        pages.put(position, page);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return d(position);
    }

    /** The name of the channel at a position. */
    public String d(int position) {
        return tabs.get(position).getTab().name;
    }

    /** The position of the channel of that name, or -1. */
    public int a(String name) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTab().name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Refreshes the page at a position. */
    public void e(int position) {
        if (pages.get(position) != null) {
            pages.get(position).refresh();
        }
    }

    /** Scrolls the page at a position to its top. */
    public void f(int position) {
        if (pages.get(position) != null) {
            pages.get(position).scrollToTop();
        }
    }
}
