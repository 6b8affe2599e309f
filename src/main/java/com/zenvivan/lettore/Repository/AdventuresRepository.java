/*
 * Fetches adventures from the server over HTTP and turns the JSON replies into AdventureModel
 * objects, which are passed to view-model callbacks. getAdventuresData checks connectivity first,
 * then getDataFromApi requests all adventures for the month and year of the given date;
 * getCurrentAdventure requests one adventure by id. Both send a GET with a Bearer token header
 * through the shared okHttpBridge. Each reports either isSuccess with the parsed result or isError
 * with a message: an exception message, an HTTP status code as text, or a fixed text when offline.
 */
package com.zenvivan.lettore.Repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Models.AdventureModel;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.ViewModel.AdventuresViewModel;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdventuresRepository {

    /**
     * Used only to reach the connectivity service in isNetworkAvailable.
     */
    private Context context;
    private final OkHttpBridge okHttpBridge = new OkHttpBridge();

    public AdventuresRepository(Context context) {
        this.context = context;
    }

    /**
     * Only one of the two callback methods ends up being called: isError at once when offline,
     * otherwise whatever the request callback reports.
     */
    public void getAdventuresData(LocalDate currentDate, AdventuresViewModel.IGetAdventuresData callback) {
        if (isNetworkAvailable()) getDataFromApi(callback, currentDate);
        else callback.isError("Нету интернета");
    }


    /**
     * Counts the device as offline both when there is no active network and when the active
     * network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void getDataFromApi(AdventuresViewModel.IGetAdventuresData callback, LocalDate currentDate) {
        Map<String, Object> messageCallback = new HashMap<>();
        messageCallback.put("type", "getAllBooks");

        // The token is read from UsersParams at call time, so a token that was set after this
        // repository was built is still used.
        String[][] headers = {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        // Only the month and year go to the server and the day is dropped, so any date in March of
        // a given year yields month "3" and that year.
        String[][] params = {
                {"month", String.valueOf(currentDate.getMonthValue())},
                {"year", String.valueOf(currentDate.getYear())}
        };

        Callback okHttpCallback = new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonString = response.body().string();
                    Log.d("Lettore-LOG", jsonString);
                    List<AdventureModel> adventuresList = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray adventuresArray = jsonObject.getJSONArray("adventures");

                        for (int i = 0; i < adventuresArray.length(); i++) {
                            JSONObject adventureObject = adventuresArray.getJSONObject(i);

                            AdventureModel adventure;

                            // getString turns a JSON null into the text "null", so the check below
                            // separates course adventures (null solo_event) from solo events. A
                            // missing key throws, and the whole request then fails through the
                            // catch.
                            String soloEvent = adventureObject.getString("solo_event");

                            if (soloEvent.equals("null")) {
                                // Optional fields fall back to defaults: id -1, course_id -1 and
                                // color_h 0. is_my and start_course_today count as true only when
                                // their value is exactly 1.
                                int id = adventureObject.optInt("id", -1);
                                String title = adventureObject.optString("title", "");
                                String description = adventureObject.optString("description", "");
                                String startTime = adventureObject.optString("start_time", null);
                                String endTime = adventureObject.optString("end_time", null);
                                int courseId = adventureObject.optInt("course_id", -1);
                                double colorH = adventureObject.optDouble("color_h", 0);
                                int isMyValue = adventureObject.optInt("is_my", 0);
                                boolean isMy = isMyValue == 1;
                                String avatarUrl = adventureObject.optString("avatar_url", null);
                                int startCourseTodayInt = adventureObject.optInt("start_course_today", 0);
                                boolean startCourseToday = startCourseTodayInt == 1;

                                // A missing start_time or end_time leaves null here, and parse
                                // then throws. The catch turns that into isError, so one bad item
                                // discards the entire list.
                                ZonedDateTime startZonedDateTime = ZonedDateTime.parse(startTime);
                                ZonedDateTime endZonedDateTime = ZonedDateTime.parse(endTime);

                                // Создаем объект с полученными данными
                                adventure = new AdventureModel(id, title, description, startZonedDateTime,
                                        endZonedDateTime, courseId, colorH, isMy,
                                        startCourseToday, avatarUrl);
                            } else {
                                // Solo events read only id, title, description and the two times,
                                // and are built with the short constructor and a constant true
                                // flag.
                                int id = adventureObject.optInt("id", -1);
                                String title = adventureObject.optString("title", "");
                                String description = adventureObject.optString("description", "");
                                String startTime = adventureObject.optString("start_time", null);
                                String endTime = adventureObject.optString("end_time", null);

                                ZonedDateTime startZonedDateTime = ZonedDateTime.parse(startTime);
                                ZonedDateTime endZonedDateTime = ZonedDateTime.parse(endTime);
                                // Создаем объект с полученными данными
                                adventure = new AdventureModel(id, title, description, startZonedDateTime,
                                        endZonedDateTime, true);
                            }

                            adventuresList.add(adventure);
                        }

                        // isSuccess runs only after every item has parsed, so callers never
                        // receive a partial list.
                        callback.isSuccess(adventuresList);
                    } catch (Exception e) {
                        // Обработка ошибки
                        callback.isError(e.getMessage());
                    }
                } else {
                    // Обработка ошибки ответа
                    response.close();
                    // The status code becomes the error text; for example, a 404 reply reports
                    // "404".
                    callback.isError(String.valueOf(response.code()));
                }
            }

            // Transport-level failures such as timeouts or unreachable hosts arrive here instead
            // of in onResponse.
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Обработка ошибки запроса
                callback.isError(e.getMessage());
            }
        };

        // The URL is the base address joined with the endpoint constant, and the query values are
        // passed as separate name/value pairs.
        okHttpBridge.send(LettoreConst.urlAddr + LettoreConst.getAllAdventures, "GET", headers, params, okHttpCallback);
    }

    /**
     * Unlike getAdventuresData, this method makes no connectivity check before sending.
     */
    public void getCurrentAdventure(int idAdventure, AdventuresViewModel.IGetAdventureData callback) {
        Map<String, Object> messageCallback = new HashMap<>();
        messageCallback.put("type", "getAllBooks");

        String[][] headers = {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        String[][] params = {
                {"id", String.valueOf(idAdventure)}
        };
        Callback okHttpCallback = new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonString = response.body().string();
                    try {
                        AdventureModel adventure;
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONObject adventureObject = jsonObject.getJSONObject("adventure");

                        int id = adventureObject.optInt("id", -1);
                        String title = adventureObject.optString("title", "");
                        String description = adventureObject.optString("description", "");
                        String startTime = adventureObject.optString("start_time", null);
                        String endTime = adventureObject.optString("end_time", null);
                        int soloEvent = adventureObject.optInt("solo_event", 0);
                        String link = null;
                        // isNull is true both for a missing key and for a JSON null, so link,
                        // isSubscribe and cover_url keep null or 0 unless the server sends a real
                        // value.
                        if (!adventureObject.isNull("link")) {
                            link = adventureObject.optString("link", "");
                        }
                        int isSubscribe = 0;
                        if (!adventureObject.isNull("isSubscribe")) {
                            isSubscribe = adventureObject.optInt("isSubscribe", 0);
                        }
                        String coverUrl = null;
                        if (!adventureObject.isNull("cover_url")) {
                            coverUrl = adventureObject.optString("cover_url", "");
                        }

                        // Парсинг даты и времени с помощью ZonedDateTime.parse()
                        ZonedDateTime startZonedDateTime = ZonedDateTime.parse(startTime);
                        ZonedDateTime endZonedDateTime = ZonedDateTime.parse(endTime);

                        // The four branches pick a constructor by whether link and coverUrl are
                        // present. isSubscribe reaches the model only when a link exists, and only
                        // the value 1 counts as subscribed.
                        if (link != null) {
                            if (coverUrl != null) {
                                adventure = new AdventureModel(id, title, description, startZonedDateTime,
                                        endZonedDateTime, coverUrl, true, link, isSubscribe == 1);
                            } else {
                                adventure = new AdventureModel(id, title, description, startZonedDateTime,
                                        endZonedDateTime, true, link, isSubscribe == 1);
                            }
                        } else {
                            // Создаем объект с полученными данными
                            if (coverUrl != null) {
                                adventure = new AdventureModel(id, title, description, startZonedDateTime, endZonedDateTime, coverUrl, true);
                            } else {
                                adventure = new AdventureModel(id, title, description, startZonedDateTime, endZonedDateTime, true);
                            }
                        }
                        // Same contract as the list request: any JSON or date parse failure above
                        // goes to isError with the exception message instead.
                        callback.isSuccess(adventure);
                    } catch (Exception e) {
                        // Обработка ошибки
                        callback.isError(e.getMessage());
                    }
                } else {
                    // Обработка ошибки ответа
                    callback.isError(String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Обработка ошибки запроса
                callback.isError(e.getMessage());
            }
        };
        okHttpBridge.send(LettoreConst.urlAddr + LettoreConst.getCurentAdventures, "GET", headers, params, okHttpCallback);
    }

}
