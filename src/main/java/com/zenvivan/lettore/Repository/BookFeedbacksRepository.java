/*
 * Loads the reviews of one book from the server and returns them as string maps through
 * IRESTFullMessageCallback. getBookFeedbacks sends the request only when a network connection is
 * active; otherwise nothing is sent and the callback is not called. A single messageCallback map,
 * tagged with the type bookFeedback, collects the status, error and flags. It goes to
 * restFullCallback on a transport or HTTP failure, or to restFullCallbackList together with the
 * parsed feedback list when a successful reply arrives.
 */
package com.zenvivan.lettore.Repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookFeedbacksRepository {

    private Context context;
    private final OkHttpBridge okHttpBridge = new OkHttpBridge();
    public BookFeedbacksRepository(Context context) {
        this.context = context;
    }

    public void getBookFeedbacks(BookModel book, IRESTFullMessageCallback callback) {
        if (isNetworkAvailable()) {
            getDataFromApi(book, callback);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void getDataFromApi(BookModel book, IRESTFullMessageCallback callback) {
        HashMap messageCallback = new HashMap<>();
        messageCallback.put("type", "bookFeedback");

        String[][] headers = {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        // The book is identified only by its id, sent as the id query parameter.
        String[][] params = {
                {"id", String.valueOf(book.getIdBook())}
        };
        Callback okHttpCallback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                messageCallback.put("status", "error");
                messageCallback.put("error", e.getMessage());
                callback.restFullCallback(messageCallback);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonString = response.body().string();
                    List<HashMap<String, String>> feedbacks = new ArrayList<>();
                    messageCallback.put("status", "ok");
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // A non-null feedback_status means there is no feedback list: is_null is
                        // set to "true", status stays ok and an empty list is delivered.
                        if (!jsonObject.isNull("feedback_status")) {
                            messageCallback.put("is_null", "true");
                        } else
                        {
                            JSONArray feedbacksArray = jsonObject.getJSONArray("feedbacks");

                            for (int i = 0; i < feedbacksArray.length(); i++) {
                                JSONObject feedbackJSON = feedbacksArray.getJSONObject(i);
                                HashMap<String, String> feedbackData = new HashMap<>();
                                // Each feedback becomes a map of strings, with numeric fields
                                // converted by String.valueOf, so a rating of 4 is stored as "4"
                                // under the key raiting. Any missing required key throws and stops
                                // the loop.
                                feedbackData.put("id", String.valueOf(feedbackJSON.getInt("id")));
                                feedbackData.put("feedback", feedbackJSON.getString("feedback"));
                                feedbackData.put("raiting", String.valueOf(feedbackJSON.getInt("raiting")));
                                feedbackData.put("create_feedback", feedbackJSON.getString("create_feedback"));
                                // A null or absent is_anonymous means the author is shown, so the
                                // name, the optional avatar path and is_my_feedback are copied.
                                // Otherwise only is_anonymous "1" is added and no user fields are
                                // stored.
                                if (feedbackJSON.isNull("is_anonymous")) {
                                    feedbackData.put("user_name", feedbackJSON.getString("user_name"));
                                    if (!feedbackJSON.isNull("user_avatar_path")) {
                                        feedbackData.put("user_avatar_path", feedbackJSON.getString("user_avatar_path"));
                                    }
                                    feedbackData.put("is_my_feedback", String.valueOf(feedbackJSON.getInt("is_my_feedback")));
                                } else {
                                    feedbackData.put("is_anonymous", "1");
                                }
                                feedbacks.add(feedbackData);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse error the status switches to error, but the list built so
                        // far, which may be partly filled, is still delivered below.
                        messageCallback.remove("status");
                        messageCallback.put("status", "error");
                        messageCallback.put("error", e.getMessage());
                    }
                    // Every successful HTTP reply ends here whether parsing worked or not, so
                    // receivers must check status rather than rely on which method was called.
                    callback.restFullCallbackList(messageCallback, feedbacks);

                } else {
                    response.close();
                    messageCallback.put("status", "error");
                    messageCallback.put("error", String.valueOf(response.code()));
                    // This failure path calls restFullCallback with no list, and carries the HTTP
                    // code as the error text.
                    callback.restFullCallback(messageCallback);
                }
            }
        };
        okHttpBridge.send(LettoreConst.urlAddr + LettoreConst.getBookFeedback, "GET", headers, params, okHttpCallback);
    }


}
