/*
 * Lists the feedbacks for one book and opens a dialog to write, edit or delete the user's own
 * feedback. In onAttach the fragment registers itself with a host BookDetailActivity, which then
 * calls creatFeedback or editFeedback; both open the same dialog, and null means a new feedback.
 * Feedbacks come from a BookFeedbacksViewModel built over a BookFeedbacksRepository. Its LiveData
 * fills the adapter and hands the user's own feedback to the activity through SetEditButton. After
 * a successful send, update or delete, the dialog closes and feedbacks are requested again, so the
 * list refreshes through the same observer.
 */
package com.zenvivan.lettore.Fragments.BookDetailFragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.Book.details.BookDetailsFeedbacksAdapter;
import com.zenvivan.lettore.BookDetailActivity;
import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Models.BookFeedbacksModel;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.Objects.Question;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.BookFeedbacksRepository;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.ViewModel.BookFeedbacksViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookFeedbacksFragment extends Fragment implements BookDetailActivity.IClickCallback {

    /**
     * Bundle key for the book: newInstance writes it and onCreate reads it.
     */
    private static final String ARG_BOOK = "arg_book";
    private BookModel bookModel;
    private RecyclerView feedbackRV;
    private TextView nonFeedbacks;

    /**
     * Set only when the host is a BookDetailActivity, and null otherwise. The observer uses it to
     * report the user's own feedback.
     */
    private BookDetailActivity bookDetailActivity;



    /**
     * Starts empty so the adapter has a list at creation. The observer replaces it with each list
     * the view model emits.
     */
    private List<BookFeedbacksModel> bookFeedbacks = new ArrayList<>();
    /**
     * Rating picked in the open dialog. It is reset to 0 each time a dialog opens, set by the star
     * taps, and read by the send handlers.
     */
    Integer starCount = 0;

    private BookDetailsFeedbacksAdapter adapter;

    /**
     * Created in onViewCreated, so the dialog's network actions need the view to have been created
     * first.
     */
    private RESTFullApi restFullApi;
    private BookFeedbacksViewModel bookFeedbacksViewModel;

    public BookFeedbacksFragment() {
        // Required empty public constructor
    }

    public static BookFeedbacksFragment newInstance(BookModel book) {
        BookFeedbacksFragment fragment = new BookFeedbacksFragment();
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_book_feedbacks, container, false);
    }

    /**
     * Registering here lets the activity's buttons reach this fragment's creatFeedback and
     * editFeedback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BookDetailActivity) {
            bookDetailActivity = (BookDetailActivity) context;
            bookDetailActivity.setClickCallbackListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        feedbackRV = view.findViewById(R.id.feedbackRV);
        nonFeedbacks = view.findViewById(R.id.not_feedback);

        feedbackRV.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // The adapter starts with the still-empty list and gets new data through updateData.
        adapter = new BookDetailsFeedbacksAdapter(requireContext(), bookFeedbacks);
        feedbackRV.setAdapter(adapter);

        restFullApi = new RESTFullApi();

        // Must run before the observe call below, because it assigns bookFeedbacksViewModel.
        initBookFeedbacksRepository();

        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume for a
        // recreated view.
        bookFeedbacksViewModel.getBookFeedback().observe(getViewLifecycleOwner(), new Observer<List<BookFeedbacksModel>>() {
            @Override
            public void onChanged(List<BookFeedbacksModel> feedbacks) {
                bookFeedbacks = feedbacks;
                // For a non-empty list, only the first feedback marked as the user's is passed to
                // the activity. For example, with three feedbacks where the second is the user's,
                // SetEditButton gets the second and the loop stops.
                if (bookFeedbacks.size()>0) {
                    for (BookFeedbacksModel b: bookFeedbacks) {
                        if (b.isMy()) {
                            bookDetailActivity.SetEditButton(b);
                            break;
                        }
                    }
                    feedbackRV.setVisibility(View.VISIBLE);
                    nonFeedbacks.setVisibility(View.GONE);
                    adapter.updateData(bookFeedbacks);
                } else {
                    feedbackRV.setVisibility(View.GONE);
                    nonFeedbacks.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts the first load. Results arrive through the observer above, not as a return value.
        bookFeedbacksViewModel.getBookFeedbacksData(bookModel);


    }

    /**
     * A null model opens a blank dialog whose send calls sendFeedback. A non-null model fills in
     * its text and rating, shows the delete button, and wires send to updateFeedback and delete to
     * deleteFeedback. Every handler shares the starCount field rather than a local.
     */
    private void openFeedbackWindow(BookFeedbacksModel bookFeedbacksModel) {
        // Создаем диалоговое окно
        View feedbackWindow = LayoutInflater.from(getContext()).inflate(R.layout.feedback_sender_window, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(feedbackWindow);

        AlertDialog dialog = builder.create();

        ImageView star1 = feedbackWindow.findViewById(R.id.star1);
        ImageView star2 = feedbackWindow.findViewById(R.id.star2);
        ImageView star3 = feedbackWindow.findViewById(R.id.star3);
        ImageView star4 = feedbackWindow.findViewById(R.id.star4);
        ImageView star5 = feedbackWindow.findViewById(R.id.star5);
        ConstraintLayout loadingLayout = feedbackWindow.findViewById(R.id.loadingLayout);
        EditText feedbackEditText = feedbackWindow.findViewById(R.id.descriptionEditText);
        Button sendBtn = feedbackWindow.findViewById(R.id.send_feedback_btn);
        Button cancelBtn = feedbackWindow.findViewById(R.id.cancelButton);
        Button deleteBtn = feedbackWindow.findViewById(R.id.deleteButton);
        // Resetting here keeps the rating from an earlier dialog from carrying over into this one.
        starCount = 0;

        if (bookFeedbacksModel != null) {
            feedbackEditText.setText(bookFeedbacksModel.getFeedback());
            deleteBtn.setVisibility(View.VISIBLE);
            // The stored rating is drawn as stars. A value outside 1 to 5 matches no case in
            // setStars, so the icons stay as the layout draws them.
            starCount = bookFeedbacksModel.getRaiting();
            setStars(star1, star2, star3, star4, star5, starCount);
        }

        // Установка слушателей событий для каждой звезды
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBtn.setEnabled(true);
                starCount = 1;
                setStars(star1, star2, star3, star4, star5, starCount);
            }
        });

        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBtn.setEnabled(true);
                starCount = 2;
                setStars(star1, star2, star3, star4, star5, starCount);
            }
        });

        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBtn.setEnabled(true);
                starCount = 3;
                setStars(star1, star2, star3, star4, star5, starCount);
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBtn.setEnabled(true);
                starCount = 4;
                setStars(star1, star2, star3, star4, star5, starCount);
            }
        });

        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBtn.setEnabled(true);
                starCount = 5;
                setStars(star1, star2, star3, star4, star5, starCount);
            }
        });

        // The listeners below close the dialog through this reference.
        AlertDialog finalDialog = dialog;

        if (bookFeedbacksModel != null) {
            // Only an edit enables send when the text changes. A new feedback enables it through
            // the star taps.
            feedbackEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    sendBtn.setEnabled(true);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String description = feedbackEditText.getText().toString();
                    // The passed-in model is changed in place before the request goes out. Any
                    // other holder of this object sees the new text and rating at once, and gets
                    // the stored ones back if the update fails.
                    String storedFeedback = bookFeedbacksModel.getFeedback();
                    int storedRating = bookFeedbacksModel.getRaiting();
                    bookFeedbacksModel.setFeedback(description);
                    bookFeedbacksModel.setRaiting(starCount);
                    // The loading overlay stays visible until a response arrives, and is hidden on
                    // both success and error.
                    loadingLayout.setVisibility(View.VISIBLE);
                    // The response is a map. An "error" key means failure, and its value is the
                    // message shown. View changes are posted with runOnUiThread.
                    restFullApi.updateFeedback(bookFeedbacksModel, new IRESTFullMessageCallback() {
                        @Override
                        public void restFullCallback(HashMap<String, String> responce) {
                            // Nothing is shown once the user has left the screen. A response with
                            // an "error" key puts the stored text and rating back and says why,
                            // and the dialog stays open.
                            Activity activity = getActivity();
                            if (activity == null) return;
                            if (!responce.containsKey("error")) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    // On success the toast shows, the overlay hides, the dialog
                                    // closes, and the feedbacks are fetched again. The refetch
                                    // updates the list and the activity's edit target through the
                                    // observer.
                                    LToast.show(activity, "Обновленно");
                                    loadingLayout.setVisibility(View.GONE);
                                    finalDialog.dismiss();
                                    bookFeedbacksViewModel.getBookFeedbacksData(bookModel);
                                    }
                                });

                            } else {
                                activity.runOnUiThread(() -> {
                                    bookFeedbacksModel.setFeedback(storedFeedback);
                                    bookFeedbacksModel.setRaiting(storedRating);
                                    loadingLayout.setVisibility(View.GONE);
                                    LToast.show(activity, responce.get("error"));
                                });
                            }
                        }

                        // This request handles only the plain message callback. The other callback
                        // forms do nothing here.
                        @Override
                        public void restFullCallbackList(HashMap<String, String> responce, List<HashMap<String, String>> listRes) {

                        }

                        @Override
                        public void restFullCallbackObject(HashMap<String, String> responce, List<Question> questions) {

                        }

                        @Override
                        public void restFullCallbackHashMapList(HashMap<String, String> responce, HashMap<String, List<HashMap<String, String>>> questions) {

                        }
                    });
                }
            });

            // Asks for confirmation in a second dialog before deleting. Only "Да" sends the
            // request.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setMessage("Вы действительно хотите удалить свой отзыв?")
                            .setCancelable(true)
                            .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Deletes by the feedback's id. On success the feedback dialog
                                    // closes and the list is refetched. An error response, or a
                                    // callback after the fragment has left its activity, changes
                                    // nothing and leaves the dialog open.
                                    restFullApi.deleteFeedback(bookFeedbacksModel.getId(), new IRESTFullMessageCallback() {
                                        @Override
                                        public void restFullCallback(HashMap<String, String> responce) {
                                            Activity activity = getActivity();
                                            if (!responce.containsKey("error") && activity != null) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LToast.show(activity, "Удалено");
                                                        loadingLayout.setVisibility(View.GONE);
                                                        finalDialog.dismiss();
                                                        bookFeedbacksViewModel.getBookFeedbacksData(bookModel);
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void restFullCallbackList(HashMap<String, String> responce, List<HashMap<String, String>> listRes) {

                                        }

                                        @Override
                                        public void restFullCallbackObject(HashMap<String, String> responce, List<Question> questions) {

                                        }

                                        @Override
                                        public void restFullCallbackHashMapList(HashMap<String, String> responce, HashMap<String, List<HashMap<String, String>>> questions) {

                                        }
                                    });
                                }
                            })
                            .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Closes only the confirmation. The feedback dialog stays
                                    // open.
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });
        } else {
            // A new feedback sends the book id, the current starCount and the typed text.
            // starCount is still 0 here if no star was tapped.
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String description = feedbackEditText.getText().toString();
                    loadingLayout.setVisibility(View.VISIBLE);
                    // Handles the response like an update, but there is no model to restore on
                    // error.
                    restFullApi.sendFeedback(bookModel.getIdBook(), starCount, description, new IRESTFullMessageCallback() {
                        @Override
                        public void restFullCallback(HashMap<String, String> responce) {
                            // As for an update: nothing once the user has left, and an error
                            // takes the overlay off and says why.
                            Activity activity = getActivity();
                            if (activity == null) return;
                            if (!responce.containsKey("error")) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    LToast.show(activity, "Отправлено");
                                    loadingLayout.setVisibility(View.GONE);
                                    finalDialog.dismiss();
                                    bookFeedbacksViewModel.getBookFeedbacksData(bookModel);
                                    }
                                });
                            } else {
                                activity.runOnUiThread(() -> {
                                    loadingLayout.setVisibility(View.GONE);
                                    LToast.show(activity, responce.get("error"));
                                });
                            }
                        }

                        @Override
                        public void restFullCallbackList(HashMap<String, String> responce, List<HashMap<String, String>> listRes) {

                        }

                        @Override
                        public void restFullCallbackObject(HashMap<String, String> responce, List<Question> questions) {

                        }

                        @Override
                        public void restFullCallbackHashMapList(HashMap<String, String> responce, HashMap<String, List<HashMap<String, String>>> questions) {

                        }
                    });
                }
            });
        }

        // Closes without sending anything. Any edits typed in the dialog are dropped, and an
        // existing model is left unchanged.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });

        // Shown only after every listener is attached, so the first tap already has a handler.
        dialog.show();

    }

    /**
     * Fills the first count stars and outlines the rest. For example, count 3 gives filled stars
     * one to three and outlines on four and five. Any count outside 1 to 5, including 0, matches
     * no case and leaves every icon as it was. Uses getActivity(), so the fragment must be
     * attached when this runs.
     */
    private void setStars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, int count) {
        switch (count) {
            case 1:
                star1.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star2.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_border_24));
                star3.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_border_24));
                star4.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_border_24));
                star5.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 2:
                star1.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star2.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star3.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_border_24));
                star4.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_border_24));
                star5.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 3:
                star1.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star2.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star3.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star4.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_border_24));
                star5.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 4:
                star1.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star2.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star3.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star4.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star5.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 5:
                star1.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star2.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star3.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star4.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                star5.setImageDrawable(getActivity().getDrawable(R.drawable.baseline_star_24));
                break;
        }
    }

    /**
     * BookFeedbacksViewModel needs a repository, so the default factory can't build it, and this
     * factory passes one in. The provider is scoped to this fragment, so an existing view model
     * for the fragment is returned and the factory runs only when none exists yet.
     */
    private void initBookFeedbacksRepository() {
        BookFeedbacksRepository bookFeedbacksRepository = new BookFeedbacksRepository(requireContext());
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // Unchecked cast: it holds because this factory is only asked for
                // BookFeedbacksViewModel, in the get call below.
                return (T) new BookFeedbacksViewModel(bookFeedbacksRepository);
            }
        };

        ViewModelProvider viewModelProvider = new ViewModelProvider(this, factory);
        bookFeedbacksViewModel = viewModelProvider.get(BookFeedbacksViewModel.class);
    }

    /**
     * Called by the host activity to write a new feedback. Null opens the dialog blank, without a
     * delete button.
     */
    @Override
    public void creatFeedback() {
        openFeedbackWindow(null);
    }

    /**
     * Called by the host activity with the user's existing feedback. The dialog opens filled in
     * and changes that same object when the user sends.
     */
    @Override
    public void editFeedback(BookFeedbacksModel bookFeedbacksModel) {
        openFeedbackWindow(bookFeedbacksModel);
    }
}
