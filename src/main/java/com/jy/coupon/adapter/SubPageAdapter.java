/*
 * Serves ViewPager pages from a prebuilt list of fragment and Sub pairs: each page is the paired
 * fragment, given its Sub as an argument, and titled with that Sub's name.
 */
package com.jy.coupon.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Pair;

import com.jy.coupon.fragment.HomeSubFragment;
import com.jy.coupon.net.data.Sub;

import java.util.List;

public class SubPageAdapter extends FragmentPagerAdapter {
    List<Pair<? extends Fragment, Sub>> fragments;

    public SubPageAdapter(FragmentManager fm, List<Pair<? extends Fragment, Sub>> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // The fragment is the instance built by the caller, not a new one, so fields the caller
        // set on it stay in place.
        Pair<? extends Fragment, Sub> pair = fragments.get(i);
        Fragment fragment = pair.first;
        Bundle bundle = new Bundle();
        bundle.putParcelable(HomeSubFragment.ARGUMENT_SUB, pair.second);
        // A fresh Bundle holding the Sub under ARGUMENT_SUB replaces any earlier arguments each time
        // the pager asks for this page.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Pair<? extends Fragment, Sub> pair = fragments.get(position);
        // Tab text is the paired Sub's name; the fragment plays no part in it.
        return pair.second.getName();
    }
}
