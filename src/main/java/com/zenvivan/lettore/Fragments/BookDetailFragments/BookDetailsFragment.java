/*
 * Shows one book's description and, when its level is zero or more, a level label, taking the book
 * from the fragment arguments. newInstance puts the book in the arguments as a Parcelable,
 * onCreate reads it back, and onCreateView fills the views, so a book must be supplied before the
 * view is built.
 */
package com.zenvivan.lettore.Fragments.BookDetailFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.R;

public class BookDetailsFragment extends Fragment {

    private static final String ARG_BOOK = "arg_book";
    private BookModel bookModel;
    private TextView levelTv;

    public BookDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the book through the arguments bundle lets the framework recreate the fragment with
     * the same book.
     */
    public static BookDetailsFragment newInstance(BookModel book) {
        BookDetailsFragment fragment = new BookDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_BOOK, book);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookModel = getArguments().getParcelable(ARG_BOOK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_details, container, false);
        TextView descriptionBookTv = view.findViewById(R.id.descriptionBookTv);
        // Uses the book read in onCreate.
        descriptionBookTv.setText(bookModel.getDescriptionBook());
        TextView levelTv = view.findViewById(R.id.levelTv);
        // A negative level leaves the label as the layout defines it. Zero or more makes it
        // visible with the text UsersParams.LEVEL_STRING_BY_INT gives for that level.
        if (bookModel.getLevel()>=0) {
            levelTv.setVisibility(View.VISIBLE);
            levelTv.setText("Уровень: " + UsersParams.LEVEL_STRING_BY_INT(bookModel.getLevel()));
        }

        return view;
    }
}
