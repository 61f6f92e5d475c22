package com.dormetro.movietrailers;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Map;

/**
 * This adapter maps pager positions 0 to 6 to the language tabs. FragmentPagerAdapter calls
 * getItem only when no fragment exists yet for a position.
 */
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
        // The case order fixes the tab order, so the tab titles must follow the same sequence.
        switch (position){
            case 0:
                EnglishFragment englishFragment = new EnglishFragment();
                return englishFragment;
            case 1:
                HindiFragment hindiFragment = new HindiFragment();
                return hindiFragment;
            case 2:
                TamilFragment tamilFragment = new TamilFragment();
                return tamilFragment;
            case 3:
                TeluguFragment teluguFragment = new TeluguFragment();
                return teluguFragment;
            case 4:
                MalayalamFragment malayalamFragment = new MalayalamFragment();
                return malayalamFragment;
            case 5:
                KannadaFragment kannadaFragment = new KannadaFragment();
                return kannadaFragment;
            case 6:
                OthersFragment othersFragment = new OthersFragment();
                return othersFragment;
            // A position of 7 or more gets null, so totalTabs must not exceed 7.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
