/*
 * Shows the entry screen for interval repetition: once the view is created it requests the user's
 * course groups over HTTP, adds one course checkbox per group to a vertical stack, and lets the
 * user open one of two follow-up screens. loadDataApi sends the request, parseJson turns the body
 * into CoursesInfo entries, and the callback in onViewCreated hands them to showCoursesData on the
 * UI thread. The button that starts learning collects the IDs of checked course views into a
 * CoursesIdModel, while the other button passes the minute value last picked in the spinner. The
 * all-groups box and selectAll work on the same stack of course views, which fills in only after
 * the request completes.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IFragmentMain;
import com.zenvivan.lettore.Interface.IMainActivityCallback;
import com.zenvivan.lettore.Models.CoursesIdModel;
import com.zenvivan.lettore.Models.CoursesInfo;
import com.zenvivan.lettore.R;
import com.zenvivan.lettore.SystemSupport.LToast;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.views.CoursesCheckBoxView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntervalMainFragment extends Fragment implements IFragmentMain {
    private IMainActivityCallback mainActivity;
    private Button startIntervalLearnedButton;
    private Button learnNewWordButton;
    private Spinner timeSpinner;
    private LinearLayout stackCoursesView;
    private CheckBox allGroups;
    private NavController navController;

    /**
     * Reports the outcome of loadDataApi: when success is false the list is null, and when true it
     * holds the parsed courses, possibly none.
     */
    private interface IApiRequest {
        void callback(boolean success, List<CoursesInfo> coursesInfo);
    }

    /**
     * Minute value passed to the repeat screen; it stays 5 until the spinner reports a selection,
     * and after that it is the parsed number of the chosen item.
     */
    private int selectedMinute = 5;

    @Override
    public void onAttach(Context context) {
        // The host is registered only when it implements IMainActivityCallback; otherwise
        // mainActivity stays null and no title is set.
        super.onAttach(context);
        if (context instanceof IMainActivityCallback) {
            mainActivity = (IMainActivityCallback) context;
            mainActivity.SetActiveFragment(this);
            mainActivity.SetTitle("Интервальное повторение");
        }
    }

    @Override
    public void startHardUpdate() { }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interval_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        learnNewWordButton = view.findViewById(R.id.startIntervalLearning);
        startIntervalLearnedButton = view.findViewById(R.id.startIntervalLearnedButton);
        timeSpinner = view.findViewById(R.id.timeSpinner);
        stackCoursesView = view.findViewById(R.id.stackCoursesView);
        allGroups = view.findViewById(R.id.allGroups);
        // Looked up once here and reused by the click handlers and by the failure path, which pops
        // back from this screen.
        navController = Navigation.findNavController(view);

        // Opens the help page in whatever external app handles ACTION_VIEW for the link.
        Button howDoIt = view.findViewById(R.id.howDoItButton);
        howDoIt.setOnClickListener( v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.example/wiki/%D0%98%D0%BD%D1%82%D0%B5%D1%80%D0%B2%D0%B0%D0%BB%D1%8C%D0%BD%D0%BE%D0%B5%20%D0%BF%D0%BE%D0%B2%D1%82%D0%BE%D1%80%D0%B5%D0%BD%D0%B8%D0%B5/%D0%98%D0%BD%D1%82%D0%B5%D1%80%D0%B2%D0%B0%D0%BB%D1%8C%D0%BD%D0%BE%D0%B5%20%D0%BF%D0%BE%D0%B2%D1%82%D0%BE%D1%80%D0%B5%D0%BD%D0%B8%D0%B5.md"));
            v.getContext().startActivity(browserIntent);
        });

        // OkHttp calls back on a worker thread, so the result is moved to the UI thread before
        // touching views; on failure the user is returned to the previous screen. A result that
        // arrives after the user left the screen is dropped.
        loadDataApi( (success, coursesInfo) -> {
            Activity activity = getActivity();
            if (activity != null) activity.runOnUiThread(() -> {
                if (success) showCoursesData(coursesInfo);
                else {
                    LToast.show(requireContext(), "Ошибка запроса");
                    navController.popBackStack();
                }
            });
        });

        learnNewWordButton.setOnClickListener( v -> {
            List<Integer> chosenIdCourses = new ArrayList<>();

            // Index 0 of the stack is skipped, matching showCoursesData, which inserts every
            // course view at index 1 and so never places one at 0.
            for (int i = 1; i < stackCoursesView.getChildCount(); i++) {
                View child = stackCoursesView.getChildAt(i);
                if (child instanceof CoursesCheckBoxView) {
                    CoursesCheckBoxView chooseView = (CoursesCheckBoxView) child;
                    if (chooseView.isChecked()) chosenIdCourses.add( chooseView.getIdCourse() );
                }
            }
            // With no course checked the click does nothing; otherwise the IDs go to the learning
            // screen under the key "ids".
            if (chosenIdCourses.size()>0) {
                CoursesIdModel coursesIdModel = new CoursesIdModel(chosenIdCourses);
                Bundle answer = new Bundle();
                answer.putParcelable("ids", coursesIdModel);

                navController.navigate(R.id.intervalLearningFragment, answer,
                        new NavOptions.Builder()
                                .setEnterAnim(R.anim.slide_in_down)
                                .setExitAnim(R.anim.alfa_to_transparency)
                                .setPopEnterAnim(R.anim.alfa_to_opacity)
                                .setPopExitAnim(R.anim.slide_out_down)
                                .build()
                );
            }

        });

        // The request started above is asynchronous, so the stack usually has no course views yet
        // at this point; showCoursesData applies the box's state to views it adds later.
        selectAll(allGroups.isChecked());

        allGroups.setOnClickListener(v -> {
            selectAll(allGroups.isChecked());
        });

        startIntervalLearnedButton.setOnClickListener(v -> {
            Bundle answer = new Bundle();
            // The int is autoboxed to an Integer and stored as a Serializable under "minute".
            answer.putSerializable("minute", selectedMinute);
            navController.navigate(R.id.intervalRepeatedFragment, answer,
                    new NavOptions.Builder()
                            .setEnterAnim(R.anim.slide_in_down)
                            .setExitAnim(R.anim.alfa_to_transparency)
                            .setPopEnterAnim(R.anim.alfa_to_opacity)
                            .setPopExitAnim(R.anim.slide_out_down)
                            .build()
            );
        });

        // The spinner entries come from the time_options array resource.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.time_options, android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(adapter);

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();
                // The item text must be a plain integer string, since Integer.parseInt throws
                // NumberFormatException otherwise.
                selectedMinute = Integer.parseInt( selectedItem );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Adds the courses in reverse order, because each one goes to index 1 and pushes earlier ones
     * down: for courses A, B, C the stack ends as child 0, C, B, A. A new view starts checked only
     * if the all-groups box is checked at that moment. The stack is made visible even when the
     * list is empty.
     */
    private void showCoursesData(List<CoursesInfo> courseInfo) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        for (CoursesInfo coursesInfo : courseInfo) {
            CoursesCheckBoxView checkBoxView = new CoursesCheckBoxView(getContext(), coursesInfo);
            if (allGroups.isChecked()) checkBoxView.setChecked(true);

            stackCoursesView.addView(checkBoxView, 1, params);
        }

        stackCoursesView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets every course view from index 1 onward to the given state; children of other types are
     * left alone.
     */
    private void selectAll(boolean state) {
        for (int i = 1; i < stackCoursesView.getChildCount(); i++) {
            View v = stackCoursesView.getChildAt(i);
            if (v instanceof CoursesCheckBoxView) {
                CoursesCheckBoxView checkbox = (CoursesCheckBoxView) v;
                checkbox.setChecked( state );
            }
        }
    }

    private void loadDataApi(IApiRequest callback) {
        OkHttpBridge okHttpBridge = new OkHttpBridge();
        // Each inner array holds one header name and its value; the bearer token is read from
        // UsersParams each time the request is built.
        String[][] headers = new String[][]{
                {"Authorization", "Bearer " + UsersParams.TOKEN }
        };

        String url = LettoreConst.urlAddr + LettoreConst.getGroupedWords;
        // The request is a GET with no body parameters, so the fourth argument is null.
        okHttpBridge.send(url, "GET", headers, (String[][]) null, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.callback(false, null);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-success status, an empty body or one parseJson cannot read is reported as a
                // failed request.
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it, so the body can be read only
                    // once here.
                    String jsonBody = response.body().string();
                    if (!jsonBody.isEmpty()) {
                        List<CoursesInfo> data = parseJson(jsonBody);
                        callback.callback(data != null, data);
                        return;
                    }
                }
                callback.callback(false, null);
            }
        });
    }

    /**
     * Expects a JSON object whose "request" array holds course objects. It returns null when the
     * text is not valid JSON or the array is missing, and an empty list when the array is empty.
     * Entries that are not objects are skipped.
     */
    private List<CoursesInfo> parseJson(String jsonResponse) {
        List<CoursesInfo> courses = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray requestArray = jsonObject.optJSONArray("request");
            if (requestArray == null) return null;
            for (int i = 0; i < requestArray.length(); i++) {
                JSONObject courseObject = requestArray.optJSONObject(i);
                if (courseObject != null) {
                    String courseName = courseObject.optString("course_name", "");
                    // A course named "my" always gets ID -1, whatever course_id says; other
                    // courses take course_id, or -1 if it is missing or cannot be read as a
                    // number. For
                    // [{"course_name":"my","course_id":7},{"course_name":"Verbs","course_id":3}]
                    // the result is ("my", -1) and ("Verbs", 3).
                    int courseId = courseName.equals("my") ? -1 : courseObject.optInt("course_id", -1);
                    CoursesInfo course = new CoursesInfo(courseName, courseId);
                    courses.add(course);
                }
            }
        } catch (Exception e) {
            // Any parse exception is logged and turned into null, which loadDataApi reports as a
            // failed request.
            Log.e("Lettore-LOG", "JSON error: " + e.getMessage(), e);
            return null;
        }
        return courses;
    }
}
