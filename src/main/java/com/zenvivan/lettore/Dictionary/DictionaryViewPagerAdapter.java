/*
 * Feeds a ViewPager2 one DictionaryPageFragment per word page, giving each the whole list, its own
 * position and the shared menu callback. The list is kept by reference and its size is read on
 * each getItemCount call, so changes made to it elsewhere change the page count once the adapter
 * is notified.
 */
package com.zenvivan.lettore.Dictionary;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenvivan.lettore.Fragments.Dictionary.DictionaryPageFragment;
import com.zenvivan.lettore.Fragments.Dictionary.WordPage;
import com.zenvivan.lettore.Fragments.ReadNow.IClickMenuCallback;

import java.util.List;

public class DictionaryViewPagerAdapter extends FragmentStateAdapter {

    private final List<WordPage> wordPages;
    private IClickMenuCallback callback;

    public DictionaryViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<WordPage> wordPages, IClickMenuCallback callback) {
        super(fragmentActivity);
        this.wordPages = wordPages;
        this.callback = callback;
    }

    @Override
    public Fragment createFragment(int position) {
        return new DictionaryPageFragment(wordPages, position, callback);
    }

    @Override
    public int getItemCount() {
        return wordPages.size();
    }

}
