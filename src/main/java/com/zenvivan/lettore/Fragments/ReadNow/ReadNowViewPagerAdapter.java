/*
 * Feeds a ViewPager2 with one ReadNowPageFragment per course page, in list order. The list is held
 * rather than copied, so its size and contents at call time decide the page count and which course
 * each new fragment gets.
 */
package com.zenvivan.lettore.Fragments.ReadNow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ReadNowViewPagerAdapter extends FragmentStateAdapter {

    private final List<ReadNowCoursePage> readNowCoursePages;

    public ReadNowViewPagerAdapter(final FragmentActivity fragmentActivity,
                                   final List<ReadNowCoursePage> readNowCoursePages) {
        super(fragmentActivity);
        this.readNowCoursePages = readNowCoursePages;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // position is used both as the list index and as the position handed to the page.
        return new ReadNowPageFragment(readNowCoursePages.get(position).courseModel, position);
    }

    @Override
    public int getItemCount() {
        return readNowCoursePages.size();
    }

}
