/*
 * Shows a two-column grid of books chosen by the "TYPE" argument: favourites, available books, or
 * books of the level given by "LEVEL". onViewCreated creates a BooksViewModel, observes its book
 * list and starts the first load; each emission calls updateEnded on the host and shows either the
 * grid or an empty text. A host refresh through startHardUpdate hides both and reloads with the
 * same type and level. From onStart, a broadcast receiver forwards favourite changes for a book id
 * to the ViewModel, and tapping a book opens BookDetailActivity with a shared image transition.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Book.BookAdapter;
import com.zenvivan.lettore.Book.ShelfDecoration;
import com.zenvivan.lettore.BookDetailActivity;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.BooksRepository;
import com.zenvivan.lettore.SystemSupport.RecyclerItemClickListener;
import com.zenvivan.lettore.ViewModel.BooksViewModel;

import java.util.List;

public class LibraryFragment extends Fragment implements IFragmentMain {

    private IMainActivityCallback mainActivityCallback;

    /**
     * Set from the TYPE argument in onViewCreated and reused by startHardUpdate.
     */
    private BooksRepository.BookListType libraryType;

    /**
     * Latest emitted list; the tap listener reads it at tap time, so a position maps into the list
     * shown by the newest adapter.
     */
    private List<BookModel> bookModels;
    private ScrollView bookScrollView;

    private RecyclerView bookRecyclerView;
    private BooksViewModel booksViewModel;

    private TextView tvEmpty;
    private LinearLayout ll_library;

    /**
     * Stays null for the favourite and available lists, which load without a level.
     */
    private Integer level = null;
    @Override
    public void onStart() {
        super.onStart();
        // BroadcastReceiver
        IntentFilter filter = new IntentFilter("com.lettore.UPDATE_FAVORITE_STATUS");
        // On Android 13 and later the registration takes an export flag; not exported means
        // broadcasts from other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(favoriteStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(favoriteStatusReceiver, filter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // BroadcastReceiver
        requireContext().unregisterReceiver(favoriteStatusReceiver);
    }

    private final BroadcastReceiver favoriteStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing book_id arrives as -1 and a missing is_favorite as false; both are passed
            // on to the ViewModel unchanged.
            int bookId = intent.getIntExtra("book_id", -1);
            boolean isFavorite = intent.getBooleanExtra("is_favorite", false);
            booksViewModel.updateFavoriteStatus(bookId, isFavorite);
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // SetActiveFragment and SetMainButtonIcon are called only when the host implements the
        // callback.
        if (context instanceof IMainActivityCallback) {
            mainActivityCallback = (IMainActivityCallback) context;
            mainActivityCallback.SetActiveFragment(this);
            mainActivityCallback.SetMainButtonIcon(false);

        }
    }

    /**
     * Needs onViewCreated to have run, since it uses the bound views and the ViewModel. Both views
     * stay hidden until the next emission picks one.
     */
    @Override
    public void startHardUpdate() {
        tvEmpty.setVisibility(View.GONE);
        ll_library.setVisibility(View.GONE);

        booksViewModel.refreshBookData(libraryType, level);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_library, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bookRecyclerView = view.findViewById(R.id.book_recycleView);
        bookScrollView = view.findViewById(R.id.bookScrollView);

        ll_library = view.findViewById(R.id.ll_library);
        tvEmpty = view.findViewById(R.id.tv_empty_library);

        BooksRepository booksRepository = new BooksRepository(requireContext());

        booksViewModel = new ViewModelProvider(
                this,
                new ViewModelProvider.Factory() {
                    @NonNull
                    @Override
                    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                        return (T) new BooksViewModel(booksRepository);
                    }
                }
        ).get(BooksViewModel.class);

        // Each emission replaces bookModels before the empty check, so an empty list shows tvEmpty
        // and hides the grid.
        booksViewModel.getBooks().observe(getViewLifecycleOwner(), new Observer<List<BookModel>>() {
            @Override
            public void onChanged(List<BookModel> bookModels) {
                LibraryFragment.this.bookModels = bookModels;
                mainActivityCallback.updateEnded();

                // if get books empty
                if (!LibraryFragment.this.bookModels.isEmpty()) {
                    // Get models: success
                    AllBooksLoadedReceived();
                } else {
                    //get models: empty
                    BooksEmpty();
                }
            }
        });

        // Load library type
        Bundle arguments = getArguments();
        if (arguments != null) {
            String arg = arguments.getString("TYPE");

            Log.d("Lettore-LOG", arg);
            // favorite and available load with a null level; any other TYPE value selects the
            // level list.
            switch (arg) {
                case "favorite":
                    libraryType = BooksRepository.BookListType.favorite;
                    mainActivityCallback.SetTitle(getString(R.string.my_favorite_books_fragment_title));

                    // Load books
                    booksViewModel.getBooksData(libraryType, null);
                    break;
                case "available":
                    libraryType = BooksRepository.BookListType.available;
                    mainActivityCallback.SetTitle(getString(R.string.my_available_fragment_title));

                    // Load books
                    booksViewModel.getBooksData(libraryType, null);
                    break;

                default:
                    libraryType = BooksRepository.BookListType.levelType;
                    mainActivityCallback.SetTitle(getString(R.string.library_fragment_title));

                    // getInt returns 0 when LEVEL is absent, so only an explicit -1 skips the
                    // load, and then no emission arrives to fill the screen.
                    level = arguments.getInt("LEVEL");
                    Log.d("Lettore-LOG", "LEVEL is => " + level);
                    if (level != -1) {
                        // Load books
                        booksViewModel.getBooksData(libraryType, level);
                    }
                    break;
            }
        }
    }

    private void BooksEmpty() {
        tvEmpty.setVisibility(View.VISIBLE);
        ll_library.setVisibility(View.GONE);
    }

    private void AllBooksLoadedReceived() {
        // The adapter is built from the list of this emission.
        BookAdapter bookAdapter = new BookAdapter(getContext(), bookModels);

        tvEmpty.setVisibility(View.GONE);
        ll_library.setVisibility(View.VISIBLE);

        // A new adapter is built from the list received by the latest emission. The decoration and
        // the tap listener are added only on the first one.
        boolean first = bookRecyclerView.getItemDecorationCount() == 0;
        // A new two-column GridLayoutManager is set on every emission.
        bookRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        if (first) bookRecyclerView.addItemDecoration(new ShelfDecoration(getContext(), 20));
        bookRecyclerView.setAdapter(bookAdapter);

        if (first) bookRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                bookRecyclerView ,new RecyclerItemClickListener.OnItemClickListener() {


            @Override
            public void onItemClick(View view, int position) {

                // Получаем модель книги
                BookModel bookModel = bookModels.get(position);

                // Готовим переход в детальный экран
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("EXTRA_BOOK_ITEM", bookModel);
                // The transition name depends on the position, and the same string is passed to
                // makeSceneTransitionAnimation, so the detail screen can match its image to the
                // tapped one.
                intent.putExtra("EXTRA_BOOK_IMAGE_TRANSITION_NAME", "transition_book_details_" + position);

                // bookImg is looked up inside the tapped item view and serves as the shared
                // element.
                ImageView bookImageView = view.findViewById(R.id.bookImg); // ImageView книги
                ActivityOptionsCompat options = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(getActivity(), bookImageView, "transition_book_details_" + position);

                // Запускаем активити с анимацией перехода
                startActivity(intent, options.toBundle());
            }

            // Long presses do nothing.
            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        // The scroll view is made visible once books exist; BooksEmpty does not hide it again.
        bookScrollView.setVisibility(View.VISIBLE);
    }
}
