/*
 * Supplies the two pages of a ViewPager2 for one book. Both pages are built from the BookModel
 * passed to the constructor.
 */
package com.zenvivan.lettore.Book;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenvivan.lettore.Fragments.BookDetailFragments.BookDetailsFragment;
import com.zenvivan.lettore.Fragments.BookDetailFragments.BookFeedbacksFragment;
import com.zenvivan.lettore.Models.BookModel;

public class BookViewPagerAdapter extends FragmentStateAdapter {
    private BookModel bookModel;

    public BookViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, BookModel bookModel) {
        super(fragmentActivity);
        this.bookModel = bookModel;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position)
    {
        // Position 0 is the details page. Every other position yields the feedbacks page, which
        // with a count of 2 means only position 1.
        if(position == 0)
            return BookDetailsFragment.newInstance(bookModel);
        else
            return BookFeedbacksFragment.newInstance(bookModel);
    }

    @Override
    public int getItemCount() {
        // Fixed page count, so the pager shows exactly the two pages above.
        return 2;
    }
}
