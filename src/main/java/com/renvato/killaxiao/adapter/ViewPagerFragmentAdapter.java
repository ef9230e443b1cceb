/*
 * Pages a fixed list of fragments in a ViewPager, toggling their visibility rather than letting
 * the pager detach them when they leave the retained range.
 */
package com.renvato.killaxiao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> listfragment;
    private FragmentManager fragmetnmanager;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<Fragment> listfragment) {
        super(fm);
        this.fragmetnmanager = fm;
        this.listfragment = listfragment;
    }

    @Override
    public Fragment getItem(int position) {
        return listfragment.get(position);
    }

    @Override
    public int getCount() {
        return listfragment.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass attaches the fragment or reuses the one it already holds, and this extra
        // transaction shows it, undoing any earlier hide.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmetnmanager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Hides the page without calling the superclass, so the fragment stays added to the
        // manager and keeps its view while off-screen.
        Fragment fragment = listfragment.get(position);
        fragmetnmanager.beginTransaction().hide(fragment).commit();
    }
}
