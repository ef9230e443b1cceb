/*
 * Hosts a three-tab record screen: a ViewPager holds three SimulationFragment pages built with
 * states 0, 1 and 2. The three header TextViews switch pages on click and show an underline for
 * the selected page. A filter dialog opened from the title bar stores a period choice, turns it
 * into the public startDate and endDate strings, and then makes every fragment reload from page 1.
 * The fragments read those two strings from this activity each time they build a request, so the
 * dates must be set before any reload starts.
 */
package com.renvato.killaxiao.ui.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renvato.killaxiao.R;
import com.renvato.killaxiao.adapter.ViewPagerFragmentAdapter;
import com.renvato.killaxiao.dialog.SimulationDialog;
import com.renvato.killaxiao.ui.BaseActivity;
import com.renvato.killaxiao.utils.DateFormatUtil;
import com.renvato.killaxiao.utils.L;
import com.renvato.killaxiao.view.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟记录
 */

public class SimulationActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, TitleLayout.OnClick {

    private TextView all, winning, waiting;
    private ViewPager viewPager;

    /**
     * Holds the three pages in tab order; an index here matches both the ViewPager position and
     * the state given to that fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private SimulationFragment fragment1, fragment2, fragment3;

    /**
     * Period option last picked in the filter dialog; 0 means no date range, and it is the value
     * handed to the dialog when it opens.
     */
    private int select_position = 0;
    /**
     * Empty means no date filter: the fragments add the date parameters only when startDate is not
     * empty.
     */
    public String startDate = "";
    public String endDate="";

    private TitleLayout title_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation);
        // initView must run first so the view fields are set before the adapter and listeners are
        // attached below.
        initView();
        initData();
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments));
        // With a limit equal to the page count (3), every page stays attached instead of being
        // destroyed when it is off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        all.setOnClickListener(this);
        winning.setOnClickListener(this);
        waiting.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        // Registers this activity for the title image click, which is how post() gets called.
        title_layout.setOnImgClick(this, R.drawable.ic_local_bar_black_24dp);
    }

    private void initData() {
        fragment1 = SimulationFragment.newFragment(0);
        fragment2 = SimulationFragment.newFragment(1);
        fragment3 = SimulationFragment.newFragment(2);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
    }

    private void initView() {
        all = (TextView) findViewById(R.id.all);
        winning = (TextView) findViewById(R.id.winning);
        waiting = (TextView) findViewById(R.id.waiting);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title_layout=(TitleLayout) findViewById(R.id.title_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                // The false flag jumps without a smooth scroll; the page change still reaches
                // onPageSelected, which moves the underline.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.winning:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.waiting:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Drawable drawable = getResources().getDrawable(R.drawable.my_en_line);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Exactly one tab gets the underline in its bottom slot, and the other two are cleared.
        switch (position) {
            case 0:
                all.setCompoundDrawables(null, null, null, drawable);
                winning.setCompoundDrawables(null, null, null, null);
                waiting.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                all.setCompoundDrawables(null, null, null, null);
                winning.setCompoundDrawables(null, null, null, drawable);
                waiting.setCompoundDrawables(null, null, null, null);
                break;
            case 2:
                all.setCompoundDrawables(null, null, null, null);
                winning.setCompoundDrawables(null, null, null, null);
                waiting.setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void post() {
        SimulationDialog dialog = new SimulationDialog(SimulationActivity.this, select_position);
        dialog.show(title_layout);
        dialog.setOnItemClick(new SimulationDialog.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                // Order matters: the choice is stored, the dates are recomputed, then each
                // fragment's page counter is reset to 1 before Get(1), so its response replaces
                // the list instead of appending to it.
                select_position=position;
                setTime();
                fragment1.page=1;
                fragment1.Get(1);
                fragment2.page=1;
                fragment2.Get(1);
                fragment3.page=1;
                fragment3.Get(1);
            }
        });
    }

    private void setTime() {
        // Options 1 to 4 map to 7, 30, 60 and 90 days, and option 0 clears both dates; any other
        // value leaves the previous dates unchanged.
        switch (select_position){
            case 0:
                startDate="";
                endDate="";
                break;
            case 1:
                setDate(7);
                break;
            case 2:
                setDate(30);
                break;
            case 3:
                setDate(60);
                break;
            case 4:
                setDate(90);
                break;
        }
    }

    private void setDate(long days){
        long time= DateFormatUtil.getTime();
        endDate=DateFormatUtil.forString(time);
        // days is a long, so the product is computed in long arithmetic: 90 days gives
        // 7,776,000,000 ms, which would not fit in an int. For 7 days the start is 604,800,000 ms
        // before now.
        startDate=DateFormatUtil.forString(time - (days * 24 * 60 * 60 * 1000));
        L.e("开始日期："+startDate);
        L.e("结束日期："+endDate);
    }
}
