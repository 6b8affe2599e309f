/*
 * Shows one course with its book, an optional schedule, and controls to send or withdraw a join
 * request. In onViewCreated the fragment reads its arguments, binds views, draws the schedule, and
 * asks a fragment-scoped CourseViewModel for the course, or for the user's own course when no id
 * was given. Each course that arrives goes through updateView. That picks the request panel or the
 * member panel, then asks a BookSoloViewModel for the course's book, whose observer fills the
 * cover, name, level, description and stars. A send runs local checks, then a status query, then
 * the request itself. After a successful send or withdrawal, startHardUpdate reloads the course so
 * the panels redraw.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvivan.lettore.BookDetailActivity;
import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.ExamActivity;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.Models.CourseModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.BooksRepository;
import com.zenvivan.lettore.Repository.CourseRepository;
import com.zenvivan.lettore.SettingsActivity;
import com.zenvivan.lettore.SystemSupport.ErrorStaticPull;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.SystemSupport.TimeZoneParse;
import com.zenvivan.lettore.ViewModel.BookSoloViewModel;
import com.zenvivan.lettore.ViewModel.CourseViewModel;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseFragment extends Fragment implements IFragmentMain {
    /**
     * Selects which part of a ZonedDateTime parseDate formats: date gives day.month.year, time
     * gives 24-hour hours:minutes.
     */
    private enum zoneType {
        date,
        time
    }

    /**
     * Filled in initWidgets from the root view. Used by openDictionary and by the "go to course"
     * list built in startRequest.
     */
    private NavController navController;
    /**
     * Slide animations used when opening the dictionary. The course-to-course jump in startRequest
     * builds its own options with fade animations for the screen being left.
     */
    private final NavOptions options = new NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .setPopEnterAnim(R.anim.slide_in_left)
            .setPopExitAnim(R.anim.slide_out_right)
            .build();
    /**
     * Set in onAttach only when the host implements IMainActivityCallback. Later methods call it
     * and cast it to Activity without a check, so they assume such a host.
     */
    private IMainActivityCallback mainActivity;
    private ConstraintLayout panel_controll, chatButton, wordsButton, work_copybook;
    private LinearLayout send_request_layout, request_controller_layout;
    private ImageView bookCover;
    private TextView bookName, descriptionBookTv, infoRequset;
    private Button send_request, cancleRequest;
    private CourseViewModel courseViewModel;
    private BookSoloViewModel bookSoloViewModel;
    /**
     * -1 means no course id was passed, and the user's own course is then requested. If arguments
     * exist but lack COURSE_ID, Bundle.getInt yields 0, which is treated as a real id.
     */
    private int course_id = -1;
    /**
     * Last non-null course emitted by CourseViewModel, and null until then. updateView,
     * openDictionary, SendRequest and StartCancleRequest read its id or fields.
     */
    private CourseModel course;
    /**
     * Assigned by the book observer in updateView. A non-null book therefore implies that
     * updateView has run, so course is loaded too.
     */
    private BookModel book;

    private LinearLayout star_rating, timeInfo;
    private ImageView star1, star2, star3, star4, star5;

    private TextView noFeedbacksLabel, dateStart, dateStartMsc, dateEnd, dateEndMsc;
    private TextView timeStart, timeStartMsc, timeEnd, timeEndMsc;
    private TextView levelTv;

    /**
     * Registers this fragment as the host's active fragment and sets the title and main button
     * icon. Nothing is set up when the host lacks the callback interface.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IMainActivityCallback) {
            mainActivity = (IMainActivityCallback) context;
            mainActivity.SetActiveFragment(this);
            mainActivity.SetTitle(getString(R.string.course_fragment_title));
            mainActivity.SetMainButtonIcon(false);
        }
    }

    /**
     * Both schedule bounds come from the arguments and are kept only as a pair. If either is
     * missing, both stay null and the schedule block is hidden.
     */
    private ZonedDateTime startTimeZonedDateTime = null;
    private ZonedDateTime endTimeZonedDateTime = null;

    /**
     * Forwards favorite changes to the book view model. A missing "book_id" arrives as -1 and a
     * missing "is_favorite" as false.
     */
    private final BroadcastReceiver favoriteStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int bookId = intent.getIntExtra("book_id", -1);
            boolean isFavorite = intent.getBooleanExtra("is_favorite", false);

            // Обновляем статус книги по ID
            bookSoloViewModel.updateFavoriteStatus(bookId, isFavorite);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Подключаем BroadcastReceiver, чтобы слушать обновления в избранном
        IntentFilter filter = new IntentFilter("com.lettore.UPDATE_FAVORITE_STATUS");

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        requireContext().registerReceiver(favoriteStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Отключаем BroadcastReceiver
        requireContext().unregisterReceiver(favoriteStatusReceiver);
    }


    /**
     * Inflates without attaching to the container (attachToRoot false). The FragmentManager adds
     * the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            course_id = args.getInt("COURSE_ID");
            // The instanceof checks already reject null, and both keys must hold a ZonedDateTime.
            // For example, a start time with no end time leaves both fields null.
            if (args.getSerializable("startTime") != null &&
                    args.getSerializable("startTime") instanceof ZonedDateTime &&
                    args.getSerializable("endTime") != null &&
                    args.getSerializable("endTime") instanceof ZonedDateTime) {
                startTimeZonedDateTime = (ZonedDateTime) args.getSerializable("startTime");
                endTimeZonedDateTime = (ZonedDateTime) args.getSerializable("endTime");
            }
        }

        // Must run before drawTimeInfo and before the listeners below, because they use the view
        // fields and the navController bound here.
        initWidgets(view);

        drawTimeInfo();

        // Отправляем результат родительскому менеджеру фрагментов
        Bundle result = new Bundle();
        // Posts "back" = "back" under "requestKey" to the parent FragmentManager each time the
        // view is created. A listener registered for that key receives it.
        result.putString("back", "back");
        getParentFragmentManager().setFragmentResult("requestKey", result);

        CourseRepository repository = new CourseRepository(getContext());

        // Always builds a CourseViewModel whatever class is asked, so it is only valid with
        // get(CourseViewModel.class). After the first creation the provider returns the stored
        // instance, and the factory is not called again.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new CourseViewModel(repository);
            }
        };

        courseViewModel = new ViewModelProvider(this, factory).get(CourseViewModel.class);
        // Bound to the view lifecycle, so it stops when the view is destroyed. A non-null course
        // is stored, then the view is redrawn, then the host is told the update ended. A null
        // value signals a failed load, which shows the ErrorStaticPull message or a generic
        // fallback.
        courseViewModel.getCourse().observe(getViewLifecycleOwner(), new Observer<CourseModel>() {
            @Override
            public void onChanged(CourseModel _course) {
                if (_course != null) {
                    course = _course;
                    updateView();
                    mainActivity.updateEnded();
                } else {
                    requireActivity().runOnUiThread(() -> {
                        String err = ErrorStaticPull.getMessage();
                        if (err != null) {
                            LToast.show(requireContext(), err);
                        } else {
                            LToast.show(requireContext(), "Что то пошло не так");
                        }
                    });
                }
            }
        });

        // Same choice as startHardUpdate: a concrete id loads that course, and -1 loads the user's
        // own course.
        if (course_id > -1) {
            courseViewModel.getCourseData(course_id);
        } else {
            courseViewModel.getMyCoursesData();
        }

        // Checks run in a fixed order, and each failing one returns early. First, a stored level
        // equal to the label for -1 offers the exam instead. Next come the book and level
        // comparison, then the Telegram nick. Only after all pass does startRequest begin the
        // network part.
        send_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Objects.equals(UsersParams.LEVEL, LettoreConst.getLevelByInt(-1))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setMessage("Чтобы подать заявку, нужно пройти тест. Хотите попробовать?");
                    builder.setPositiveButton("Хочу", (dialog, id) -> {
                        Intent intent = new Intent(getContext(), ExamActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_down);
                    });
                    builder.setNegativeButton("Не сейчас", (dialog, id) -> {
                        dialog.dismiss();
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return;
                }

                // This uses book, which the BookSoloViewModel observer assigns only after a course
                // has loaded and its book has arrived; until then, or after its load failed, the
                // tap does nothing. The request is refused when the user's numeric level is below
                // the book's level.
                if (book == null) return;
                int user_level = UsersParams.LEVEL_INT_BY_STRING(UsersParams.LEVEL);
                int course_level = book.getLevel();
                // Equal levels pass. For example, user 3 and book 3 continues, while user 2 and
                // book 3 shows the toast and stops.
                if (user_level < course_level) {
                    LToast.show(requireContext(), "Уровень книги выше, чем ваш.\nОтправить заявку невозможно");
                    return;
                }
                // An empty nick opens a dialog offering the settings screen, and the request is
                // not started in this tap.
                if (UsersParams.TELEGRAM_NICK.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setMessage("Большая часть общения с нами происходит в Telegram, поэтому нам необходимо узнать ваш ник в этом мессенджере. С его помощью мы пригласим вас в групповой чат и сможем упоминать вас в беседах.");
                    builder.setPositiveButton("Да, открыть настройки", (dialog, id) -> {
                        Intent intent = new Intent(getContext(), SettingsActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_down);
                    });
                    builder.setNegativeButton("Не сейчас", (dialog, id) -> {
                        dialog.dismiss();
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return;
                }
                startRequest();
            }
        });

        // Asks for confirmation first. "Да" runs the withdrawal, and "Нет" does nothing beyond the
        // dialog closing itself on the button press.
        cancleRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setMessage("Вы уверены, что хотите отказаться от своей заявки?")
                        .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                StartCancleRequest();
                            }
                        })
                        .setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                AlertDialog d = builder.create();
                d.show();
            }
        });
    }

    /**
     * Holds one entry of the "courses" array parsed in checkUserStatus: course id, course name and
     * request status. Its fields are set only in the constructor.
     */
    class coursesAtTheUser {
        private int id;
        private String name;
        private String status;

        public coursesAtTheUser(int id, String name, String status) {
            this.id = id;
            this.name = name;
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Turns the loading view on, then asks the server which requests the user already has. The
     * three callbacks arrive on the OkHttp thread, so each one moves its work to the UI thread.
     * With no requests, it goes straight to SendRequest, which turns the loading view off. With
     * existing requests, it shows a dialog to send anyway or to jump to one of them. On failure,
     * it only notifies the user.
     */
    private void startRequest() {
        // The host, kept by mainActivity: a reply that arrives after the user left the screen
        // still turns the loading view off.
        Activity activity = (Activity) mainActivity;
        checkGroupStatus cgStatus = new checkGroupStatus() {
            @Override
            public void onSucces() {
                // The loading view stays on here on purpose. SendRequest's callbacks are what turn
                // it off.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SendRequest();
                    }
                });

            }

            @Override
            public void onSucces(List<coursesAtTheUser> list) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.SetEnabledLoadingView(false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // With two entries named A and B, the message ends up as the header line
                        // followed by "- A;" and "- B;" lines.
                        StringBuilder groupNames = new StringBuilder();
                        groupNames.append("Вы уже подавали заявки в следующие группы:\n");
                        for (int i = 0; i < list.size(); i++) {
                            String line = "- " + list.get(i).getName() + ";\n";
                            groupNames.append(line);
                        }
                        builder.setMessage(groupNames)
                                .setPositiveButton("Все равно подать заявку", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SendRequest();
                                    }
                                })
                                .setNegativeButton("Понял", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                        // Built in the same order as list, so a tapped position indexes the
                        // matching course below.
                        List<String> readyListGroups = new ArrayList<>();
                        for (coursesAtTheUser course : list) {
                            readyListGroups.add("Перейти в \"" + course.getName() + "\"");
                        }
                        ArrayAdapter adapter = new ArrayAdapter<>(
                                activity, android.R.layout.simple_list_item_1, readyListGroups);
                        ListView listView = new ListView(activity);
                        listView.setAdapter(adapter);
                        builder.setView(listView);
                        builder.setCancelable(true);

                        // The dialog is created before the item listener is attached so that the
                        // listener can capture it and dismiss it before navigating.
                        AlertDialog dialog = builder.create();
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                dialog.dismiss();
                                coursesAtTheUser gr = list.get(position);
                                Bundle bundle = new Bundle();
                                bundle.putInt("COURSE_ID", gr.getId());
                                // Opens a new CourseFragment for the chosen course by passing its
                                // id as COURSE_ID.
                                navController.navigate(R.id.courseFragment, bundle,
                                        new NavOptions.Builder()
                                                .setEnterAnim(R.anim.slide_in_right)
                                                .setExitAnim(R.anim.alfa_to_transparency)
                                                .setPopEnterAnim(R.anim.alfa_to_opacity)
                                                .setPopExitAnim(R.anim.slide_out_right)
                                                .build());
                            }
                        });
                        dialog.show();

                    }
                });

            }

            @Override
            public void onFailed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.SetEnabledLoadingView(false);
                        LToast.show(activity, "Что-то пошло не по плану, попробуйте позже.");
                    }
                });
            }
        };
        // Turned on before the query. It is turned off in onSucces(list), in onFailed, or through
        // SendRequest after onSucces().
        mainActivity.SetEnabledLoadingView(true);
        checkUserStatus(cgStatus);
    }

    /**
     * Sends a GET with the bearer token and course_id to the add-course endpoint. On a 2xx reply
     * it hides the loading view, reloads the course so updateView shows the request state, and
     * confirms. A failure or non-2xx reply hides the loading view and shows an error toast. It
     * reads course, which the send path guarantees through its book check.
     */
    private void SendRequest() {
        Activity activity = (Activity) mainActivity;
        OkHttpBridge bridge = new OkHttpBridge();
        String[][] headers = new String[][]{
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        String[][] params = new String[][]{
                {"course_id", String.valueOf(course.getId())}
        };

        bridge.send(LettoreConst.urlAddr + LettoreConst.requestForAddCourse, "GET", headers, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.SetEnabledLoadingView(false);
                        LToast.show(activity, "Непредвиденная ошибка");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.SetEnabledLoadingView(false);
                            startHardUpdate();
                            LToast.show(activity, "Успешно");
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.SetEnabledLoadingView(false);
                            LToast.show(activity, "Непредвиденная ошибка");
                        }
                    });
                }
            }
        });
    }

    /**
     * Withdraws the request with a POST carrying the bearer token and course_id. Like SendRequest,
     * a 2xx reply reloads the course through startHardUpdate, and any other outcome shows an error
     * toast. Every branch turns the loading view off.
     */
    private void StartCancleRequest() {
        Activity activity = (Activity) mainActivity;
        OkHttpBridge bridge = new OkHttpBridge();
        String[][] headers = new String[][]{
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        String[][] params = new String[][]{
                {"course_id", String.valueOf(course.getId())}
        };

        bridge.send(LettoreConst.urlAddr + LettoreConst.cancelRequestForJoinedToCourse, "POST", headers, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.SetEnabledLoadingView(false);
                        LToast.show(activity, "Непредвиденная ошибка");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.SetEnabledLoadingView(false);
                            startHardUpdate();
                            LToast.show(activity, "Успешно");
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.SetEnabledLoadingView(false);
                            LToast.show(activity, "Непредвиденная ошибка");
                        }
                    });
                }
            }
        });
    }

    /**
     * Carries the three outcomes of checkUserStatus. onSucces() means no existing requests,
     * onSucces(list) means some exist, and onFailed covers everything else. All three are invoked
     * on the OkHttp callback thread.
     */
    interface checkGroupStatus {
        void onSucces();

        void onSucces(List<CourseFragment.coursesAtTheUser> cl);

        void onFailed();
    }

    /**
     * GETs the user's request status with only the bearer token, and logs the body under
     * "Lettore-LOG". A reply with {"status":"no_courses"} calls onSucces(). Any other status reads
     * "courses", so one entry with course_id 7 yields a one-item list. An empty array yields an
     * empty list and a dialog with only its header. A missing key or wrong type throws, and the
     * catch turns that into onFailed.
     */
    private void checkUserStatus(checkGroupStatus callback) {
        OkHttpBridge bridge = new OkHttpBridge();
        String[][] headers = new String[][]{
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };

        bridge.send(LettoreConst.urlAddr + LettoreConst.whantToChangeGroupStatus, "GET", headers, (String[][]) null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String data = response.body().string();
                    Log.d("Lettore-LOG", data);
                    try {
                        JSONObject statusResponse = new JSONObject(data);
                        if (statusResponse.getString("status").equals("no_courses")) {
                            callback.onSucces();
                        } else {
                            List<CourseFragment.coursesAtTheUser> list = new ArrayList<>();
                            JSONArray coursesArray = statusResponse.getJSONArray("courses");
                            for (int i = 0; i < coursesArray.length(); i++) {
                                JSONObject courseObj = coursesArray.getJSONObject(i);
                                int course_id = courseObj.getInt("course_id");
                                String name_course = courseObj.getString("name_course");
                                String status = courseObj.getString("status");

                                list.add(new CourseFragment.coursesAtTheUser(course_id, name_course, status));
                            }
                            callback.onSucces(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailed();
                    }
                } else {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Binds every view field once per view. updateView, drawTimeInfo and setRaiting rely on these
     * being non-null.
     */
    private void initWidgets(View view) {
        bookCover = view.findViewById(R.id.book_cover);
        bookName = view.findViewById(R.id.nameBook);
        descriptionBookTv = view.findViewById(R.id.descriptionBookTv);
        panel_controll = view.findViewById(R.id.panel_controll);

        send_request_layout = view.findViewById(R.id.send_request_layout);

        request_controller_layout = view.findViewById(R.id.request_controller_layout);
        cancleRequest = view.findViewById(R.id.cancle_request);
        infoRequset = view.findViewById(R.id.info_requset);

        wordsButton = view.findViewById(R.id.course_words);
        chatButton = view.findViewById(R.id.chat_book);

        work_copybook = view.findViewById(R.id.work_copybook);
        send_request = view.findViewById(R.id.send_request);
        navController = Navigation.findNavController(view);

        star_rating = view.findViewById(R.id.star_rating);
        star1 = view.findViewById(R.id.star1);
        star2 = view.findViewById(R.id.star2);
        star3 = view.findViewById(R.id.star3);
        star4 = view.findViewById(R.id.star4);
        star5 = view.findViewById(R.id.star5);

        timeInfo = view.findViewById(R.id.timeInfo);

        dateStart = view.findViewById(R.id.dateStart);
        dateStartMsc = view.findViewById(R.id.dateStartMsc);
        dateEnd = view.findViewById(R.id.dateEnd);
        dateEndMsc = view.findViewById(R.id.dateEndMsc);

        timeStart = view.findViewById(R.id.timeStart);
        timeStartMsc = view.findViewById(R.id.timeStartMSC);
        timeEnd = view.findViewById(R.id.timeEnd);
        timeEndMsc = view.findViewById(R.id.timeEndMsc);

        levelTv = view.findViewById(R.id.levelTv);
        noFeedbacksLabel = view.findViewById(R.id.noFeedbacksLabel);
    }

    /**
     * With both bounds present, it fills eight fields: the start and end date and time, each
     * converted by TimeZoneParse.parseToLocal and parseToMoscow. Otherwise the whole block is
     * hidden.
     */
    private void drawTimeInfo() {
        if (startTimeZonedDateTime != null && endTimeZonedDateTime != null) {
            timeInfo.setVisibility(View.VISIBLE);
            dateStart.setText(parseDate(zoneType.date, TimeZoneParse.parseToLocal(startTimeZonedDateTime)));
            dateStartMsc.setText(parseDate(zoneType.date, TimeZoneParse.parseToMoscow(startTimeZonedDateTime)));
            dateEnd.setText(parseDate(zoneType.date, TimeZoneParse.parseToLocal(endTimeZonedDateTime)));
            dateEndMsc.setText(parseDate(zoneType.date, TimeZoneParse.parseToMoscow(endTimeZonedDateTime)));

            timeStart.setText(parseDate(zoneType.time, TimeZoneParse.parseToLocal(startTimeZonedDateTime)));
            timeStartMsc.setText(parseDate(zoneType.time, TimeZoneParse.parseToMoscow(startTimeZonedDateTime)));
            timeEnd.setText(parseDate(zoneType.time, TimeZoneParse.parseToLocal(endTimeZonedDateTime)));
            timeEndMsc.setText(parseDate(zoneType.time, TimeZoneParse.parseToMoscow(endTimeZonedDateTime)));
        } else {
            timeInfo.setVisibility(View.GONE);
        }
    }

    /**
     * The patterns zero-pad and use a 24-hour clock, so 9:05 in the evening becomes "21:05". The
     * default branch cannot be reached with only two enum constants.
     */
    private String parseDate(zoneType Zone, ZonedDateTime zonedDateTime) {
        switch (Zone) {
            case date:
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd.MM.yyyy");
                return zonedDateTime.format(formatter);
            case time:
                formatter = DateTimeFormatter.ofPattern("HH:mm");
                return zonedDateTime.format(formatter);
            default:
                return null;
        }
    }

    /**
     * Three states are shown. A course not in MY_COURSE_ID whose pending request id equals
     * course_id shows the request controller with the status text. Another non-member course shows
     * the send button. A member course shows the chat, dictionary and copybook controls. After
     * that it always loads the book.
     */
    private void updateView() {
        if (!UsersParams.MY_COURSE_ID.contains(course.getId())) {
            panel_controll.setVisibility(View.GONE);
            if (course.getWantToJoinCourse() != null) {
                if (course.getWantToJoinCourse() == course_id) {
                    send_request_layout.setVisibility(View.GONE);
                    // Only codes 1 to 3 set a text. Any other code leaves infoRequset with
                    // whatever text it already had.
                    switch (course.getStatusJoinToCourse()) {
                        case 1:
                            infoRequset.setText("Ваша заявка сейчас находится на рассмотрении");
                            break;
                        case 2:
                            infoRequset.setText("Ваша заявка успешно одобрена. Мы ожидаем поступления оплаты. Пожалуйста, проверьте свою электронную почту — вы получите письмо с более подробной информацией");
                            break;
                        case 3:
                            infoRequset.setText("Мы ожидаем подтверждения оплаты от администраторов");
                            break;
                    }
                    request_controller_layout.setVisibility(View.VISIBLE);
                } else {
                    request_controller_layout.setVisibility(View.GONE);
                    send_request_layout.setVisibility(View.VISIBLE);
                }
            } else {
                request_controller_layout.setVisibility(View.GONE);
                send_request_layout.setVisibility(View.VISIBLE);
            }
        } else {
            send_request_layout.setVisibility(View.GONE);
            panel_controll.setVisibility(View.VISIBLE);
            // Listeners are set on each redraw and read course when tapped, so they use the latest
            // loaded course.
            chatButton.setOnClickListener((view_) -> {
                openChatLink(course.getLinkChat());
            });
            wordsButton.setOnClickListener((view_) -> {
                openDictionary();
            });
            work_copybook.setOnClickListener((view_) -> {
                LToast.show(requireContext(), "Пока нету");
            });
        }


        // Книга:
        BooksRepository repository = new BooksRepository(getContext());
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new BookSoloViewModel(repository);
            }
        };

        // The provider returns the instance stored for this fragment after the first call, so the
        // factory runs once per fragment scope.
        bookSoloViewModel = new ViewModelProvider(this, factory).get(BookSoloViewModel.class);
        bookSoloViewModel.getBook().observe(getViewLifecycleOwner(), new Observer<BookModel>() {
            @Override
            public void onChanged(BookModel bm) {
                book = bm;
                // Name, level, description and rating are filled only inside this branch, which
                // needs a non-empty cover URL.
                if (!(book.getBitmapUrl() == null || book.getBitmapUrl().isEmpty())) {
                    Glide.with(getContext())
                            .asBitmap()
                            .load(book.getBitmapUrl())
                            .error(R.drawable.error)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    bookCover.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                    bookName.setText(book.getNameBook());
                    // A level of -1 or below leaves levelTv as it was. Nothing here hides it
                    // again.
                    if (bm.getLevel() > -1) {
                        levelTv.setVisibility(View.VISIBLE);
                        levelTv.setText("Уровень:\n" + LettoreConst.getLevelByInt(bm.getLevel()));
                    }
                    descriptionBookTv.setText(book.getDescriptionBook());
                    setRaiting(book.getRaiting());
                }
            }
        });
        // Requests the book by the course's book_id. The observer above receives the result.
        bookSoloViewModel.getBooksData(course.getBook_id());

        // The suffix is always 1, and the same name is passed to BookDetailActivity and to the
        // scene transition, so both sides match the shared cover element.
        ViewCompat.setTransitionName(bookCover, "transition_book_details_" + 1);
        bookCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                // Passes whatever the observer last assigned, which is null before the first book
                // arrives.
                intent.putExtra("EXTRA_BOOK_ITEM", book);
                intent.putExtra("EXTRA_BOOK_IMAGE_TRANSITION_NAME", "transition_book_details_" + 1);
                ActivityOptionsCompat optionsCompat;
                optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), bookCover, "transition_book_details_" + 1);
                startActivity(intent, optionsCompat.toBundle());

            }
        });
    }

    private void openDictionary() {
        Bundle bundle = new Bundle();
        // Stored as a Serializable, so the id travels as a boxed Integer under "courseId".
        bundle.putSerializable("courseId", course.getId());
        navController.navigate(R.id.dictionaryFragment, bundle, options);
    }

    /**
     * A rating of 0 hides the star row and shows the no-feedback label. Values 1 to 5 fill that
     * many stars and leave the rest as outlines, so 3 gives three filled and two outlined. Any
     * other value shows the row with its previous icons.
     */
    private void setRaiting(int raiting) {
        if (raiting == 0) {
            star_rating.setVisibility(View.GONE);
            noFeedbacksLabel.setVisibility(View.VISIBLE);
            return;
        } else {
            star_rating.setVisibility(View.VISIBLE);
            noFeedbacksLabel.setVisibility(View.GONE);
        }
        switch (raiting) {
            case 1:
                star1.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star2.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_border_24));
                star3.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_border_24));
                star4.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_border_24));
                star5.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 2:
                star1.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star2.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star3.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_border_24));
                star4.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_border_24));
                star5.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 3:
                star1.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star2.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star3.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star4.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_border_24));
                star5.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 4:
                star1.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star2.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star3.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star4.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star5.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_border_24));
                break;
            case 5:
                star1.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star2.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star3.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star4.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                star5.setImageDrawable(requireContext().getDrawable(R.drawable.baseline_star_24));
                break;
        }
    }

    /**
     * Opens the link with ACTION_VIEW. If no app can handle it, the exception is only printed and
     * the user sees nothing.
     */
    private void openChatLink(String linkChat) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkChat));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the initial load rule, so a new emission runs the course observer and updateView
     * again. SendRequest and StartCancleRequest call it after a successful reply.
     */
    @Override
    public void startHardUpdate() {
        if (course_id > -1) {
            courseViewModel.getCourseData(course_id);
        } else {
            courseViewModel.getMyCoursesData();
        }
    }
}
