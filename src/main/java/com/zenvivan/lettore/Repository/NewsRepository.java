/*
 * Fetches the news list for a NewsViewModel callback, first checking connectivity to choose
 * between the server and an offline path. getNewsData is the only entry point. When online, it
 * sends an authorized GET to the news endpoint through OkHttpBridge, and the anonymous Callback
 * parses the JSON reply into NewsModel objects. Results go out through success or error on the
 * given callback. When offline, it reports an error without reading any stored news.
 */
package com.zenvivan.lettore.Repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Models.NewsModel;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.ViewModel.NewsViewModel;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsRepository {
    private final OkHttpBridge okHttpBridge = new OkHttpBridge();
    /**
     * Used only to look up the connectivity service.
     */
    private Context context;

    public NewsRepository(Context context) {
        this.context = context;
    }

    public void getNewsData(NewsViewModel.INewsDataCallback newsDataCallback){
        if(isNetworkAvailable())
            getDataFromApi(newsDataCallback);
        else
            getLocalData(newsDataCallback);
    }
    /**
     * Returns true only when there is an active network and it reports connected.
     * getActiveNetworkInfo returns null when there is no default network, and the null check turns
     * that into false. This tests the link, not whether the server can be reached, so a connected
     * device can still end in onFailure.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    private void getDataFromApi(NewsViewModel.INewsDataCallback newsDataCallback){
        final String GET_NEWS = "api/news/get_news";
        String[][] queryParams = null;
        // The token is read from UsersParams.TOKEN each time a request is built, so the value
        // current at that call is the one sent.
        String[][] header = new String[][] {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };

        String addr = LettoreConst.urlAddr+GET_NEWS;
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                newsDataCallback.error(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply skips parsing and reports the HTTP status code as the error
                // text, for example "401".
                if(response.isSuccessful()){
                    String jsondata = response.body().string();
                    List<NewsModel> newsModels = new ArrayList<>();
                    try {
                        JSONObject root = new JSONObject(jsondata);
                        JSONArray jsonArray = root.getJSONArray("news");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject newsJson = jsonArray.getJSONObject(i);
                            // Absent fields fall back to defaults: id -10, empty strings for text,
                            // and priority 0.
                            int id = newsJson.optInt("id", -10);
                            String title = newsJson.optString("title", "");
                            String body = newsJson.optString("body", "");
                            String link = newsJson.optString("link", "");
                            int priority = newsJson.optInt("priority", 0);
                            String time = newsJson.optString("created_at", "");
                            // created_at must be in a form ZonedDateTime.parse accepts, with an
                            // offset or zone. An absent value becomes "", which fails to parse.
                            // The catch below then reports error for the whole response instead of
                            // a partial list.
                            ZonedDateTime zonedDateTime = ZonedDateTime.parse(time);

                            NewsModel newsModel = new NewsModel(id, title, body, priority, link, zonedDateTime);
                            newsModels.add(newsModel);
                        }
                        // success is reached only after every entry has parsed, so the caller gets
                        // all items or none.
                        newsDataCallback.success(newsModels);
                    }catch (Exception x){
                        newsDataCallback.error(x.getMessage());
                    }
                }
                else newsDataCallback.error(String.valueOf(response.code()));
            }
        };

        okHttpBridge.send(addr, "GET", header, queryParams, callback);
    }

    /**
     * No stored news is read here; this path only reports a fixed no-connection message through
     * error.
     */
    private void getLocalData(NewsViewModel.INewsDataCallback newsDataCallback){
        newsDataCallback.error("Нет соединения с интернетом");
    }
}
