/*
 * Fetches course data from the REST server and reports it through
 * CourseViewModel.IGetCoursesDataCallback. One GET endpoint serves both public calls. A me=true
 * parameter asks for the user's course list, which goes to onCoursesReceived, and a course_id
 * parameter asks for one course, which goes to onCourseReceived. The matching Callback is chosen
 * before a single send. Each reply is parsed into CourseModel objects, with defaults for missing
 * fields.
 */
package com.zenvivan.lettore.Repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Models.CourseModel;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.ViewModel.CourseViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseRepository {
    private final OkHttpBridge okHttpBridge = new OkHttpBridge();

    /**
     * Used only for the connectivity check.
     */
    private Context context;

    public CourseRepository(Context context) {
        this.context = context;
    }

    /**
     * Offline this calls getLocalData, which takes no callback and has an empty body, so the
     * caller gets no reply.
     */
    public void getCourseData(int id,
                                                        CourseViewModel.IGetCoursesDataCallback getCoursesCallback) {
        if (isNetworkAvailable()) {
            getDataFromApi(id,false, getCoursesCallback);
        } else {
            getLocalData();
        }
    }

    /**
     * The id -1 passed here is never read, because the me branch ignores the id.
     */
    public void getMyCoursesData(CourseViewModel.IGetCoursesDataCallback getCoursesCallback) {
        if (isNetworkAvailable()) {
            getDataFromApi(-1,true, getCoursesCallback);
        } else {
            getLocalData();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Builds the params and a Callback for exactly one branch and sends once at the end; the early
     * return for id -1 skips the send.
     */
    private void getDataFromApi(int id, boolean showMyCourses, CourseViewModel.IGetCoursesDataCallback getCoursesCallback) {
        String url = LettoreConst.urlAddr + LettoreConst.getCourseInfo;

        String[][] headers = {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };

        // Параметры GET запроса
        String[][] params = null;
        Callback callback = null;

        if (showMyCourses){
             params = new String[][]{
                    {"me", "true"},
            };

             callback = new Callback() {
                 @Override
                 public void onResponse(Call call, Response response) throws IOException {
                     if (response.isSuccessful()) {
                         String jsonResponse = response.body().string();

                         // A parse failure yields an empty list, and that empty list is still
                         // reported as success.
                         List<CourseModel> courseList = parseJsonResponseMyCourses(jsonResponse);
                         if (courseList != null) {
                             getCoursesCallback.onCoursesReceived(true, courseList, null);
                         } else {
                             getCoursesCallback.onCoursesReceived(false, null, "Ошибка получения данных");
                         }
                     } else {
                         // A non-2xx reply passes its HTTP status code as the error text, for
                         // example 401.
                         getCoursesCallback.onCoursesReceived(false, null, String.valueOf(response.code()));
                         Log.e("Lettore-LOG", String.valueOf(response.code()));
                     }
                 }

                 @Override
                 public void onFailure(Call call, IOException e) {
                     getCoursesCallback.onCoursesReceived(false, null, e.getMessage());
                     Log.e("Lettore-LOG", e.getMessage());
                 }
             };

        } else {
            // With id -1 the error goes to onCourseReceived at once, and nothing is sent.
            if (id != -1){
                params = new String[][]{
                        {"course_id", String.valueOf(id)},
                };

                callback = new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String jsonResponse = response.body().string();

                            // A null result, from an empty body, no course key or a parse error,
                            // is reported as failure with a fixed message.
                            CourseModel courseList = parseJsonResponseCourse(jsonResponse);
                            if (courseList != null) {
                                getCoursesCallback.onCourseReceived(true, courseList, null);
                            } else {
                                Log.e("Lettore-LOG", "Ошибка получения данных");
                                getCoursesCallback.onCourseReceived(false, null,"Ошибка получения данных");
                            }
                        } else {
                            Log.e("Lettore-LOG", String.valueOf(response.code()));
                            getCoursesCallback.onCourseReceived(false, null, String.valueOf(response.code()));
                        }
                    }
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("Lettore-LOG", e.getMessage());
                        getCoursesCallback.onCourseReceived(false, null,  e.getMessage());
                    }
                };
            } else {
                getCoursesCallback.onCourseReceived(false, null, "Пришел не верный ответ");
                return;
            }
        }

        // params and callback are both non-null here, because the only path that leaves them unset
        // returns before this line.
        okHttpBridge.send(url, "GET", headers, params, callback);
    }

    /**
     * Always returns a list, never null. An empty body, a missing courses key or a parse error
     * gives the courses read up to that point, possibly none.
     */
    private List<CourseModel> parseJsonResponseMyCourses(String jsonResponse) {
        Log.d("Lettore-LOG","parseJson: " + jsonResponse);
        List<CourseModel> courseList = new ArrayList<>();
        if (!jsonResponse.isEmpty()){
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                if (jsonObject.has("courses")) {
                    JSONArray coursesJsonArray = jsonObject.getJSONArray("courses");
                    for (int i = 0; i < coursesJsonArray.length(); i++) {

                        JSONObject courseObject = coursesJsonArray.getJSONObject(i);

                        // Missing fields fall back to defaults: a course with no id or book gets
                        // -1, and one with no name or chat gets an empty string.
                        int courseId = courseObject.optInt("id", -1);
                        String courseName = courseObject.optString("name", "");
                        int bookId = courseObject.optInt("book", -1);
                        String bookChat = courseObject.optString("chat", "");

                        // The five-argument constructor is used only when book_name is present and
                        // not JSON null; otherwise the four-argument one is used.
                        if (courseObject.has("book_name") && !courseObject.isNull("book_name")) {
                            String bookName = courseObject.getString("book_name");
                            courseList.add(new CourseModel(courseId, courseName, bookId, bookChat, bookName));
                        } else {
                            courseList.add(new CourseModel(courseId, courseName, bookId, bookChat));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return courseList;
    }

    /**
     * Returns null when the body is empty, has no course key or fails to parse. course is assigned
     * only after the constructor succeeds, so an exception leaves it null.
     */
    private CourseModel parseJsonResponseCourse(String jsonResponse) {

        CourseModel course = null;
        Log.d("Lettore-LOG",jsonResponse);
        if (!jsonResponse.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);

                if (jsonObject.has("course")) {
                    JSONObject courseObject = jsonObject.getJSONObject("course");

                    int courseId = courseObject.optInt("id", -1);
                    String courseName = courseObject.optString("name", "");
                    int bookId = courseObject.optInt("book", -1);
                    String bookChat = courseObject.optString("chat", "");
                    // A missing want_to_join_course becomes -1, which is later passed on as null.
                    Integer wantToJoinCourse = courseObject.optInt("want_to_join_course", -1);

                    Integer statusJoinToCourse = null;
                    // status_join_to_course is read only when want is not 1. With want 1 the
                    // status stays null; with want 0 it is read and defaults to -1 if absent.
                    if (wantToJoinCourse != 1) {
                        statusJoinToCourse = courseObject.optInt("status_join_to_course", -1);
                    }


                    // Example: {"id":5} gives id 5, empty name and chat, book -1 and want null.
                    // The status is -1, because the missing want became -1, which is not 1.
                    course = new CourseModel(courseId, courseName, bookId, bookChat, wantToJoinCourse == -1 ? null : wantToJoinCourse, statusJoinToCourse);
                } else {
                    course = null;
                }
            } catch (Exception e) {
                Log.e("Lettore-LOG", e.getMessage());
                e.printStackTrace();
            }
        } else {
            course = null;
        }



        return course;
    }

        private void getLocalData() {

    }
}
