/*
 * Shows one course as a pager page: the course's book name or a label without a name, plus buttons
 * for the book, the chat link, the course dictionary and a workbook button that only shows a
 * toast. The course arrives through the two-argument constructor, which also stores it in the
 * arguments. onAttach restores it from there when the page is recreated through the empty
 * constructor. Opening the book shows the host's loading view and fetches the book by id through a
 * view model scoped to this fragment. When the data arrives, it hides the loading view and
 * launches the book details activity.
 */
package com.zenvivan.lettore.Fragments.ReadNow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.zenvivan.lettore.BookDetailActivity;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.Models.CourseModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.BooksRepository;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.ViewModel.BookSoloViewModel;

public class ReadNowPageFragment extends Fragment {

    private ConstraintLayout bookBtn, textWithOutNameBook, textWithNameBook;
    private ConstraintLayout chatBtn, dictionaryBtn, wordBookBtn;
    private TextView textNameBook;

    private IMainActivityCallback mainActivityCallback;
    private NavController navController;

    private final NavOptions options = new NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .setPopEnterAnim(R.anim.slide_in_left)
            .setPopExitAnim(R.anim.slide_out_right)
            .build();

    /**
     * Set by the constructor or, after recreation, restored in onAttach; onViewCreated and the
     * click handlers assume it is non-null.
     */
    private CourseModel courseModel;
    private int currentPosition;

    /**
     * The system recreates a page through this constructor; its course then comes back from the
     * arguments that the other one keeps.
     */
    public ReadNowPageFragment() {
    }

    /**
     * State comes through this constructor, which also keeps the course in the arguments.
     */
    public ReadNowPageFragment(CourseModel courseModel, int currentPosition) {
        this.courseModel = courseModel;
        this.currentPosition = currentPosition;
        Bundle args = new Bundle();
        args.putSerializable("courseModel", courseModel);
        setArguments(args);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Runs before any view is created, so the view code can rely on courseModel;
        // requireArguments throws if the fragment has no arguments.
        if (courseModel == null) courseModel = (CourseModel) requireArguments().getSerializable("courseModel");
        // openBook and oepnBookActivity call mainActivityCallback, so the book button needs a host
        // that implements IMainActivityCallback.
        if (context instanceof IMainActivityCallback) {
            mainActivityCallback = (IMainActivityCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_now_page, container, false);

        bookBtn = view.findViewById(R.id.myLibraryBook);
        textWithOutNameBook = view.findViewById(R.id.onlyTvBook);
        textWithNameBook = view.findViewById(R.id.tvBookAndName);
        textNameBook = view.findViewById(R.id.bookNameTv);
        chatBtn = view.findViewById(R.id.chatGroupButton);
        dictionaryBtn = view.findViewById(R.id.wordsButton);
        wordBookBtn = view.findViewById(R.id.workBookButton);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navController = NavHostFragment.findNavController(ReadNowPageFragment.this);

        // The plain label is shown when the book name is null or empty; otherwise the name is
        // filled in and the label that carries it is shown.
        if (courseModel.getBookName() == null || courseModel.getBookName().isEmpty()) {
            textWithOutNameBook.setVisibility(View.VISIBLE);
        } else {
            textNameBook.setText(courseModel.getBookName());
            textWithNameBook.setVisibility(View.VISIBLE);
        }

        wordBookBtn.setOnClickListener(view1 -> {
            LToast.show(requireContext(), "Пока нету");
        });

        chatBtn.setOnClickListener(view1 -> {
            // A non-empty link opens in whatever app handles ACTION_VIEW for its URI; a null or
            // empty link only shows a toast.
            if (courseModel.getLinkChat() != null && !courseModel.getLinkChat().isEmpty()) {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(courseModel.getLinkChat())
                ));
            } else {
                LToast.show(requireContext(), "Группы нету");
            }
        });

        dictionaryBtn.setOnClickListener(view1 -> openDictionary());

        bookBtn.setOnClickListener(view1 -> openBook());
    }

    /**
     * ViewModelProvider is keyed to this fragment, so repeated taps get the same
     * BookSoloViewModel. The factory runs only on the first tap; later taps reuse that instance
     * and the repository it captured.
     */
    private void openBook() {

        mainActivityCallback.SetEnabledLoadingView(true);

        BooksRepository booksRepository = new BooksRepository(requireContext());

        BookSoloViewModel bookSoloViewModel =
                new ViewModelProvider(ReadNowPageFragment.this, new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new BookSoloViewModel(booksRepository);
                    }
                }).get(BookSoloViewModel.class);

        // Observing with the view lifecycle stops delivery once this page's view is destroyed.
        // Only the first tap on a view observes, so each fetch opens the book screen once.
        if (!bookSoloViewModel.getBook().hasObservers())
            bookSoloViewModel.getBook().observe(ReadNowPageFragment.this.getViewLifecycleOwner(),
                    bookModel -> ReadNowPageFragment.this.oepnBookActivity(bookModel));

        // Starts the fetch; the result comes back through the observer above.
        bookSoloViewModel.getBooksData(courseModel.getBook_id());
    }

    /**
     * The dictionary screen receives the course id under "courseId" and uses the same slide
     * animations.
     */
    private void openDictionary() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseId", courseModel.getId());
        navController.navigate(R.id.dictionaryFragment,
                bundle, options);
    }

    /**
     * Hides the loading view and passes the whole BookModel as the "EXTRA_BOOK_ITEM" extra. It
     * runs for each value the observed LiveData delivers while the view is alive.
     */
    private void oepnBookActivity(BookModel bookModel) {
        mainActivityCallback.SetEnabledLoadingView(false);
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("EXTRA_BOOK_ITEM", bookModel);
        startActivity(intent);
    }


}
