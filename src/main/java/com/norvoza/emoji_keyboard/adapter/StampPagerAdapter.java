/*
 * Serves prebuilt ViewGroup pages to a ViewPager: instantiateItem attaches the stored page and
 * returns that page as its key, isViewFromObject matches by identity, and destroyItem detaches it
 * again.
 */
package com.norvoza.emoji_keyboard.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class StampPagerAdapter extends PagerAdapter {
    private Context mContext;

    private ArrayList<ViewGroup> mViewList;

    private ArrayList<Integer> mList;
    private ArrayList<String> mTitles;

    public StampPagerAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mViewList = new ArrayList<>();
        mTitles = new ArrayList<>();
    }
    
    /**
     * Page and title are appended together, so one position indexes both lists in step.
     */
    public void add(ViewGroup page, String title) {
        mViewList.add(page);
        mTitles.add(title);
    }

    /**
     * Icon ids go to a separate list that neither getCount nor any page lookup reads.
     */
    public void add(Integer iconId) {
        mList.add(iconId);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are kept after destroyItem, so the same view object is added back when its
        // position returns into range.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
}
