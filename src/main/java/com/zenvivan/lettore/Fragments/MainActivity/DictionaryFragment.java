/*
 * Shows the user's saved words as swipeable pages: one page with every word, one with the words
 * the user added, and one per entry in courseNames. On view creation it reads an optional course
 * id from the arguments, then observes the word list from a view model. An empty list shows the
 * empty-state panel; otherwise words are split by their custom flag and the course ids are sent in
 * one request to fetch course names. The outcome is handled on the UI thread: success builds the
 * pages and may scroll to the requested course, failure shows the error panel. The four model
 * collections are shared state, cleared and refilled on every word update.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import androidx.viewpager2.widget.ViewPager2;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Dictionary.DictionaryViewPagerAdapter;
import com.zenvivan.lettore.Fragments.Dictionary.WordPage;
import com.zenvivan.lettore.Fragments.ReadNow.IClickMenuCallback;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.Repository.WordRepository;
import com.zenvivan.lettore.Services.FirebaseSupport;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.ViewModel.WordViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictionaryFragment extends Fragment implements IFragmentMain, IClickMenuCallback
{
    /**
     * Set only in onAttach when the host implements IMainActivityCallback; onCreateView and later
     * methods call it without a null check, so the host activity must implement that interface.
     */
    private IMainActivityCallback mainActivityCallback;
    /**
     * Every word from the latest update; customAddedWord and wordsFromCourse split it by each
     * word's customAddedWord flag.
     */
    private final List<WordModel> allWordModels = new ArrayList<>();
    private final List<WordModel> customAddedWord = new ArrayList<>();
    private final List<WordModel> wordsFromCourse = new ArrayList<>();
    /**
     * Course id to display name, first filled with empty names from the words, then overwritten by
     * the server reply; its HashMap iteration order decides the order of the course pages after
     * the first two.
     */
    private final Map<Integer, String> courseNames = new HashMap<>();
    protected ViewPager2 viewPager;
    private ConstraintLayout emptyWords, errorView;
    private Button addWordButtonInEmpty;
    private TextView errorMessageTv;
    private NavController navController;

    /**
     * Course page to open once pages are built, taken from the "courseId" argument;
     * configuratePages resets it to null so later word updates don't scroll again.
     */
    private Integer openCourseId = null;
    private boolean openCourseFinded = false;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        if (context instanceof IMainActivityCallback) {
            mainActivityCallback = (IMainActivityCallback)context;
            mainActivityCallback.SetActiveFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);

        mainActivityCallback.SetTitle(getString(R.string.dictionary_fragment_title));
        mainActivityCallback.SetMainButtonIcon(true);
        // Loading view stays on until words arrive, the list turns out empty, or an error is
        // shown.
        mainActivityCallback.SetEnabledLoadingView(true);

        viewPager = view.findViewById(R.id.viewPager);
        emptyWords = view.findViewById(R.id.emptyWords);
        errorView = view.findViewById(R.id.errorView);
        errorMessageTv = view.findViewById(R.id.tvError);
        addWordButtonInEmpty = view.findViewById(R.id.addWordButton);

        navController = NavHostFragment.findNavController(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A "courseId" argument that is not an Integer is ignored and openCourseId stays null.
        if (getArguments() != null && getArguments().getSerializable("courseId") != null) {
            if (getArguments().getSerializable("courseId") instanceof Integer)
                openCourseId = (Integer)getArguments().getSerializable("courseId");
        }

        // Called here rather than in onCreateView because loadData observes with
        // getViewLifecycleOwner, which needs the created view.
        loadData();
    }

    /**
     * No reload happens; completion is reported to the activity at once.
     */
    @Override
    public void startHardUpdate() { mainActivityCallback.updateEnded(); }

    private void showEmptyWordMessage()
    {
        mainActivityCallback.SetEnabledLoadingView(false);
        emptyWords.setVisibility(View.VISIBLE);
        // Removing the adapter and clearing the models keeps stale pages from showing once the
        // word list becomes empty.
        viewPager.setAdapter(null);
        clearModels();

        addWordButtonInEmpty.setOnClickListener(v -> navController.navigate(
                R.id.newWordDetailsFragment, null,
                new NavOptions.Builder()
                        .setEnterAnim(R.anim.slide_in_down)
                        .setExitAnim(R.anim.alfa_to_transparency)
                        .setPopEnterAnim(R.anim.alfa_to_opacity)
                        .setPopExitAnim(R.anim.slide_out_down)
                        .build()));
    }

    private void configuratePages()
    {
        List<WordPage> pages = new ArrayList<>();

        // Positions 0 and 1 are fixed, so course pages start at index 2.
        WordPage all_word = new WordPage(0, "Все доступные слова", allWordModels, false);
        pages.add(all_word);

        WordPage custom_word = new WordPage(1, "Мои слова", customAddedWord, true);
        pages.add(custom_word);

        // AtomicInteger gives the lambda mutable counters; with courseNames {5, 9} the pages get
        // indices 2 and 3, and an openCourseId of 9 sets openCoursePage to 3.
        AtomicInteger openCoursePage = new AtomicInteger(0);
        AtomicInteger i = new AtomicInteger(2);
        courseNames.forEach(((courseId, name) -> {
            List<WordModel> wordModels = getWordsGroup(courseId);

            WordPage courseGroup = new WordPage(i.get(), name, wordModels, false);
            // A group matches the requested course by the idCourse of its first word, since
            // getWordsGroup collects words of one course id.
            if (openCourseId != null && Objects.equals(wordModels.get(0).idCourse, openCourseId)) {
                openCourseFinded = true;
                openCoursePage.set(i.get());
            }

            pages.add(courseGroup);
            i.getAndIncrement();
        }));

        // A requested course with no page only shows a toast; the pager stays on page 0.
        if (openCourseId != null && !openCourseFinded)
            LToast.show(requireContext(), "У группы пока нету слов");
        openCourseId = null;
        openCourseFinded = false;

        DictionaryViewPagerAdapter adapter = new DictionaryViewPagerAdapter(getActivity(), pages, this);
        viewPager.setAdapter(adapter);

        // Zero means no target, as course pages are never below index 2.
        if (openCoursePage.get() > 0) {
            scrollToPage(openCoursePage.get());
        }
    }

    @Override
    public void clickTo(int positionInAdapter)
    {
        scrollToPage(positionInAdapter);
    }

    private void scrollToPage(int position)
    {
        // Ignores calls before an adapter exists or with a position outside it, e.g. position 5
        // when there are 4 pages.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        if (position < 0 || position >= viewPager.getAdapter().getItemCount()) {
            return;
        }

        viewPager.setCurrentItem(position, true);
    }

    private void successLoadedWordsPage()
    {
        mainActivityCallback.SetEnabledLoadingView(false);
        configuratePages();
    }

    private void showError(String errorString)
    {
        // The error is sent to Firebase, then both the empty and error panels are shown with the
        // message.
        FirebaseSupport.SendErrorToFirebase("ERROR IN DICTIONARY FRAGMENT: " + errorString);
        mainActivityCallback.SetEnabledLoadingView(false);
        emptyWords.setVisibility(View.VISIBLE);
        viewPager.setAdapter(null);
        errorMessageTv.setText(errorString);
        errorView.setVisibility(View.VISIBLE);
    }

    private void configurateWords(List<WordModel> words)
    {
        // Refills the shared collections from scratch, so every observer emission rebuilds the
        // pages.
        emptyWords.setVisibility(View.GONE);
        clearModels();
        allWordModels.addAll(words);
        allWordModels.forEach(word -> {
            if (word.customAddedWord)
                customAddedWord.add(word);
            else
                wordsFromCourse.add(word);
        });
        // Only course words need names from the server; custom words never give a course page.
        if (!wordsFromCourse.isEmpty()) {
            courseNames.clear();
            // Duplicate course ids collapse into one map key, so each course is requested once.
            for (WordModel wordModel : wordsFromCourse)
                courseNames.put(wordModel.idCourse, "");

            getCoursesNameFromWords((success, msg) -> {
                // The network callback runs off the main thread, so the view work is posted to the
                // UI thread. A reply that arrives after the user left the screen is dropped.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> {
                    if (success)
                        successLoadedWordsPage();
                    else
                        showError(msg);
                });
            });
        }
        else {
            // No course words: the pages are built right away, giving only the two fixed pages.
            successLoadedWordsPage();
        }
    }

    private void clearModels()
    {
        allWordModels.clear();
        customAddedWord.clear();
        wordsFromCourse.clear();
        courseNames.clear();
    }

    interface iCourseNameRequest
    {
        void finish(boolean success, String errorMessage);
    }

    private void getCoursesNameFromWords(iCourseNameRequest request)
    {
        // Joins the map keys with commas and none after the last; keys {3, 7, 12} give "3,7,12", a
        // single key gives "3".
        StringBuilder ids = new StringBuilder();
        AtomicInteger counter = new AtomicInteger();
        courseNames.forEach((id, name) -> {
            counter.getAndIncrement();
            if (counter.get() < courseNames.size())
                ids.append(id).append(",");
            else
                ids.append(id);
        });

        OkHttpBridge okHttpBridge = new OkHttpBridge();
        // The request is authorised with the user's bearer token.
        String[][] requestHeaders = new String[][] {
                { "Authorization", "Bearer " + UsersParams.TOKEN }
        };
        String[][] formData = new String[][] {
                { "coursesId", ids.toString() }
        };
        okHttpBridge.send(LettoreConst.urlAddr + LettoreConst.getCoursesName, "GET", requestHeaders, formData, new Callback()
        {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException
            {
                if (response.isSuccessful()) {
                    String responseData = response.body().string();

                    if (!responseData.isEmpty()) {
                        try {
                            JSONObject json = new JSONObject(responseData);
                            // Expects {"courses_name": [{"<id>": "<name>"}, ...]}; each key is
                            // parsed as the course id and its value stored as the name.
                            JSONArray names = json.getJSONArray("courses_name");
                            for (int i = 0; i < names.length(); i++) {
                                JSONObject item = names.getJSONObject(i);
                                Iterator<String> keys = item.keys(); // получаем все ключи (обычно только один)
                                                                     // строка которая являеться ключем и она же как
                                                                     // число
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // A non-numeric key throws here and is reported through the
                                    // catch below as a failure.
                                    int courseId = Integer.parseInt(key);
                                    String courseName = item.getString(key);
                                    // Replaces the empty placeholder name set in configurateWords.
                                    courseNames.put(courseId, courseName);
                                }
                            }
                            request.finish(true, null);
                        }
                        catch (Exception e) {
                            // Any JSON or parse error ends the request as a failure with the
                            // exception message.
                            request.finish(false, e.getMessage());
                        }
                    }
                    else
                        request.finish(false, "данные пустые");
                }
                else
                    request.finish(false, "Сервер вернул ошибку: " + response.code());
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e)
            {
                Log.d("Lettore-LOG", "error parse json name courses: " + e.getMessage());
                // Transport failures reach the same callback, so the fragment shows the error
                // panel.
                request.finish(false, e.getMessage());
            }
        });
    }

    /**
     * Filters wordsFromCourse by course id, keeping their order.
     */
    private List<WordModel> getWordsGroup(int GroupId)
    {
        List<WordModel> groupWords = new ArrayList<>();
        wordsFromCourse.forEach(model -> {
            if (model.idCourse == GroupId) {
                groupWords.add(model);
            }
        });
        return groupWords;
    }

    private void loadData()
    {
        WordRepository repository = new WordRepository(requireContext());

        // A custom factory is needed because WordViewModel takes the repository in its
        // constructor.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory()
        {
            @NonNull
            @SuppressWarnings("unchecked")
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass)
            {
                return (T)new WordViewModel(repository);
            }
        };

        // Scoped to this fragment, so the same view model is returned on later calls while the
        // fragment lives.
        WordViewModel wordViewModel = new ViewModelProvider(this, factory).get(WordViewModel.class);

        // Bound to the view lifecycle so updates stop once the view is destroyed; a null or empty
        // list shows the empty state.
        wordViewModel.getWods().observe(getViewLifecycleOwner(), wordModelList -> {
            if (wordModelList == null || wordModelList.isEmpty()) {
                Log.d("Lettore-LOG", "words is null");
                showEmptyWordMessage();
            }
            else
                configurateWords(wordModelList);
        });

        // Starts the load whose result reaches the observer above.
        wordViewModel.getWordsData();
    }
}
