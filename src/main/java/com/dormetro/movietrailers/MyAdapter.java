/*
 * Supplies the ViewPager's pages: getItem turns a tab position into a new fragment for one trailer
 * category, and getCount reports the tab count the caller passed in.
 */
package com.dormetro.movietrailers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Map;

public class MyAdapter extends FragmentPagerAdapter {
    int totalTabs;
    private Context myContext;
    private FragmentManager mFragmentManager;
    private Map<Integer, String> mFragmentTags;

    public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 6 each map to one fragment and any other position gives null, so
        // totalTabs is meant to stay at 7 or below.
        switch (position){
            case 0:
                return new EnglishFragment();
            case 1:
                return new HindiFragment();
            case 2:
                return new TamilFragment();
            case 3:
                return new TeluguFragment();
            case 4:
                return new MalayalamFragment();
            case 5:
                return new KannadaFragment();
            case 6:
                return new OthersFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // FragmentPagerAdapter asks for pages 0 to totalTabs - 1 only.
        return totalTabs;
    }
}
