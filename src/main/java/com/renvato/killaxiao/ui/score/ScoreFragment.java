/*
 * Shows five ScoreFragmentList pages in a ViewPager with a row of five tab TextViews above it. Tab
 * order and page order match position for position, 0 to 4. A tab tap jumps the pager to its page
 * without animation. Every page change, whether from a tap or a swipe, reaches onPageSelected.
 * That callback runs setBg, which recolours the tabs and moves the underline drawable to the
 * selected one. Views are looked up in onActivityCreated, and the pages are built there before the
 * adapter is attached.
 */
package com.renvato.killaxiao.ui.score;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.ViewPagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScoreFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Index in this list is the pager position and must line up with the tab switch cases in
     * onClick and setBg.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ScoreFragmentList fragment1;
    private ScoreFragmentList fragment2;
    private ScoreFragmentList fragment3;
    private ScoreFragmentList fragment4;
    private ScoreFragmentList fragment5;
    private RelativeLayout data_layout;
    private TextView all_tv,jc_tv,bd_tv,gz_tv,sc;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_score_fagment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // getView() is only non-null after onCreateView has returned, which is why lookups happen
        // here rather than in onCreate.
        super.onActivityCreated(savedInstanceState);
        initView();
        // The list must be filled before the adapter is created, since the adapter is given this
        // list.
        initData();
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(),fragments));
        // With five pages and a limit of five, every page stays within the limit of the current
        // one, so switching tabs keeps existing page fragments rather than recreating them.
        viewPager.setOffscreenPageLimit(fragments.size());
        all_tv.setOnClickListener(this);
        jc_tv.setOnClickListener(this);
        bd_tv.setOnClickListener(this);
        gz_tv.setOnClickListener(this);
        sc.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The argument 0 to 4 given to newFragment equals each page's position in the pager.
     */
    private void initData() {
        fragment1 = ScoreFragmentList.newFragment(0);
        fragment2 = ScoreFragmentList.newFragment(1);
        fragment3 = ScoreFragmentList.newFragment(2);
        fragment4 = ScoreFragmentList.newFragment(3);
        fragment5 = ScoreFragmentList.newFragment(4);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        fragments.add(fragment5);
    }

    private void initView() {
        all_tv = (TextView) getView().findViewById(R.id.all_tv);
        jc_tv = (TextView) getView().findViewById(R.id.jc_tv);
        bd_tv = (TextView) getView().findViewById(R.id.bd_tv);
        gz_tv = (TextView) getView().findViewById(R.id.gz_tv);
        sc = (TextView)getView().findViewById(R.id.sc);
        data_layout = (RelativeLayout) getView().findViewById(R.id.data_layout);
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
    }


    /**
     * Example: tapping bd_tv calls setCurrentItem(2, false). That triggers onPageSelected(2), and
     * setBg(2) then turns bd_tv orange and underlines it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_tv:
                // The false argument switches pages instantly instead of smooth-scrolling across
                // the ones in between.
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.jc_tv:
                viewPager.setCurrentItem(1,false);
                break;
            case R.id.bd_tv:
                viewPager.setCurrentItem(2,false);
                break;
            case R.id.gz_tv:
                viewPager.setCurrentItem(3,false);
                break;
            case R.id.sc:
                viewPager.setCurrentItem(4,false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The single place tab styling is updated, so taps and swipes give the same highlight.
     */
    @Override
    public void onPageSelected(int position) {
        setBg(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Styles the tab at position as selected (orange text plus underline) and every other tab as
     * unselected (grey, no drawable).
     */
    private void setBg(int position) {
        Drawable drawable = getResources().getDrawable(R.drawable.my_en_line);
        // setCompoundDrawables draws using the drawable's existing bounds, so they are set here to
        // its minimum size; without this the underline would not appear at the right size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // Resets all five tabs to grey first so that only the case below turns one orange.
        all_tv.setTextColor(Color.parseColor("#333333"));
        jc_tv.setTextColor(Color.parseColor("#333333"));
        bd_tv.setTextColor(Color.parseColor("#333333"));
        gz_tv.setTextColor(Color.parseColor("#333333"));
        sc.setTextColor(Color.parseColor("#333333"));

        // A position outside 0 to 4 matches no case, leaving every tab grey with its underline
        // unchanged.
        switch (position) {
            case 0:
                all_tv.setTextColor(Color.parseColor("#FF8503"));
                // Each case attaches the one shared drawable to exactly one tab and clears the
                // other four, so only one underline shows.
                all_tv.setCompoundDrawables(null,null,null,drawable);
                jc_tv.setCompoundDrawables(null,null,null,null);
                bd_tv.setCompoundDrawables(null,null,null,null);
                gz_tv.setCompoundDrawables(null,null,null,null);
                sc.setCompoundDrawables(null,null,null,null);
                break;
            case 1:
                jc_tv.setTextColor(Color.parseColor("#FF8503"));
                all_tv.setCompoundDrawables(null,null,null,null);
                jc_tv.setCompoundDrawables(null,null,null,drawable);
                bd_tv.setCompoundDrawables(null,null,null,null);
                gz_tv.setCompoundDrawables(null,null,null,null);
                sc.setCompoundDrawables(null,null,null,null);
                break;
            case 2:
                bd_tv.setTextColor(Color.parseColor("#FF8503"));
                all_tv.setCompoundDrawables(null,null,null,null);
                jc_tv.setCompoundDrawables(null,null,null,null);
                bd_tv.setCompoundDrawables(null,null,null,drawable);
                gz_tv.setCompoundDrawables(null,null,null,null);
                sc.setCompoundDrawables(null,null,null,null);
                break;
            case 3:
                gz_tv.setTextColor(Color.parseColor("#FF8503"));
                all_tv.setCompoundDrawables(null,null,null,null);
                jc_tv.setCompoundDrawables(null,null,null,null);
                bd_tv.setCompoundDrawables(null,null,null,null);
                gz_tv.setCompoundDrawables(null,null,null,drawable);
                sc.setCompoundDrawables(null,null,null,null);
            break;
            case 4:
            sc.setTextColor(Color.parseColor("#FF8503"));
            all_tv.setCompoundDrawables(null,null,null,null);
            jc_tv.setCompoundDrawables(null,null,null,null);
            bd_tv.setCompoundDrawables(null,null,null,null);
            gz_tv.setCompoundDrawables(null,null,null,null);
            sc.setCompoundDrawables(null,null,null,drawable);
            break;
        }

    }
}
