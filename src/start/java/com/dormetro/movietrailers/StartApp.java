package com.dormetro.movietrailers;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Robolectric, the host here, launches MainActivity on the database file
 * (system property firebase.database.file, default stubs/database.json) and prints what the main
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            System.out.println("tab: " + tab.getText() + (tab.isSelected() ? "  [selected]" : ""));
        }

        ViewPager pager = activity.findViewById(R.id.pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        ViewGroup pageView = (ViewGroup) page.getView();
        for (int i = 0; i < pageView.getChildCount(); i++) {
            // A list that the database did not fill has no adapter: the screen shows it empty.
            if (pageView.getChildAt(i) instanceof RecyclerView && ((RecyclerView) pageView.getChildAt(i)).getAdapter() != null) {
                RecyclerView list = (RecyclerView) pageView.getChildAt(i);
                for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
                    RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
                    list.getAdapter().bindViewHolder(holder, row);
                    System.out.println("  " + ((TextView) holder.itemView.findViewById(R.id.video_title)).getText());
                }
            }
        }
    }
}
