/*
 * Loads the user's dictionary words from the REST server and passes them to an
 * IRESTFullMessageCallback as a list of per-word string maps plus a message map. Two endpoints are
 * used. One returns the full dictionary, whose words carry different fields depending on a
 * custom-word flag. The other returns a list for interval repetition, with a fixed set of fields.
 * Both public calls send only when a network is connected, and each 2xx reply's raw body is
 * written to the debug log before parsing.
 */
package com.zenvivan.lettore.Repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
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

public class DictionaryRepository {
    private final OkHttpBridge okHttpBridge = new OkHttpBridge();

    private Context context;

    public DictionaryRepository(Context context) {
        this.context = context;
    }

    /**
     * Offline, nothing is sent and the callback is never called.
     */
    public void getDictionaryData(IRESTFullMessageCallback callback){
        if (isNetworkAvailable()) {
            getDataFromApi(callback);
        }
    }

    /**
     * Same connectivity rule as getDictionaryData: offline, the callback is never called.
     */
    public void getDictionaryDataForIntervalRepition(IRESTFullMessageCallback callback){
        if (isNetworkAvailable()) {
            getDataFromApiForIntervalRepition(callback);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * A single GET with no query parameters. A 2xx reply always ends in restFullCallbackList, even
     * after a parse error, while transport and HTTP failures go through restFullCallback.
     */
    private void getDataFromApi(IRESTFullMessageCallback callback) {
        String url = LettoreConst.urlAddr + LettoreConst.getMyDictionary;

        // Messages about work with REST
        HashMap<String, String> messageCallback = new HashMap<>();

        String[][] headers = {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };

        okHttpBridge.send(url, "GET", headers, (String[][]) null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                messageCallback.put("status", "error");
                messageCallback.put("error", e.getMessage());
                callback.restFullCallback(messageCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    Log.d("Lettore-LOG", "Dictionary : " + responseBody);
                    List<HashMap<String, String>> wordsHashMap = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONArray wordsJsonArray = jsonObject.getJSONArray("words");

                        for (int i = 0; i < wordsJsonArray.length (); i++) {
                            JSONObject wordJSON = wordsJsonArray.getJSONObject(i);
                            HashMap<String, String> word = new HashMap<>();

                            // custom_added_word chooses which fields are read and is itself stored
                            // in the map, so a reader of the map can check it to know which keys
                            // exist.
                            int isCustomWord = wordJSON.getInt("custom_added_word");
                            word.put("custom_added_word", String.valueOf(isCustomWord));
                            // Only the value 1 selects the full field set. For custom_added_word 0
                            // the map holds custom_added_word, id, word, id_course, need_learning
                            // and lesson_week_number, with no translate or description.
                            if (isCustomWord == 1)
                            {
                                word.put("id", String.valueOf(wordJSON.getInt("id")));
                                word.put("word", wordJSON.getString("word"));
                                word.put("translate", wordJSON.getString("translate"));
                                word.put("description", wordJSON.getString("description"));
                                word.put("number_of_repetitions", String.valueOf(wordJSON.getInt("number_of_repetitions")));
                                word.put("learned", String.valueOf(wordJSON.getInt("learned")));
                                word.put("id_course", String.valueOf(wordJSON.getInt("id_course")));
                                word.put("need_learning", String.valueOf(wordJSON.getInt("need_learning")));
                                word.put("included_in_interval_repetition", String.valueOf(wordJSON.getInt("included_in_interval_repetition")));
                            } else {
                                word.put("id", String.valueOf(wordJSON.getInt("id")));
                                word.put("word", wordJSON.getString("word"));
                                word.put("id_course", String.valueOf(wordJSON.getInt("id_course")));
                                word.put("need_learning", String.valueOf(wordJSON.getInt("need_learning")));
                                word.put("lesson_week_number", String.valueOf(wordJSON.getInt("lesson_week_number")));
                            }
                            // A word is added only after all its fields are read, so a word with a
                            // missing field is dropped, along with every word after it.
                            wordsHashMap.add(word);
                        }
                        // learning_week is read after the loop, so if it is missing the full word
                        // list is still delivered, with status error.
                        messageCallback.put("learning_week", jsonObject.getString("learning_week"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // status is set only on errors; after a clean parse the map holds only
                        // learning_week.
                        messageCallback.put("status", "error");
                        messageCallback.put("error", e.getMessage());
                    }
                    callback.restFullCallbackList(messageCallback, wordsHashMap);
                } else {
                    // Closing the unread body releases the connection. code() still works
                    // afterwards because it does not come from the body.
                    response.close();
                    messageCallback.put("status", "error");
                    messageCallback.put("error", String.valueOf(response.code()));
                    callback.restFullCallback(messageCallback);
                }
            }
        });
    }

    /**
     * Same request flow and error handling as getDataFromApi, against the repetition endpoint.
     * Every word has one fixed field set, and the reply has no learning_week.
     */
    private void getDataFromApiForIntervalRepition(IRESTFullMessageCallback callback) {
        String url = LettoreConst.urlAddr + LettoreConst.getMyDictionaryForRepites;

        // Messages about work with REST
        HashMap<String, String> messageCallback = new HashMap<>();

        String[][] headers = {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };

        okHttpBridge.send(url, "GET", headers, (String[][]) null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                messageCallback.put("status", "error");
                messageCallback.put("error", e.getMessage());
                callback.restFullCallback(messageCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    Log.d("Lettore-LOG", "Dictionary : " + responseBody);
                    List<HashMap<String, String>> wordsHashMap = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONArray wordsJsonArray = jsonObject.getJSONArray("words");

                        for (int i = 0; i < wordsJsonArray.length (); i++) {
                            JSONObject wordJSON = wordsJsonArray.getJSONObject(i);
                            HashMap<String, String> word = new HashMap<>();

                            // All six fields are required; a missing one throws, ends the loop and
                            // keeps only the words read before it.
                            word.put("id", String.valueOf(wordJSON.getInt("id")));
                            word.put("word", wordJSON.getString("word"));
                            word.put("translate", wordJSON.getString("translate"));
                            word.put("description", wordJSON.getString("description"));
                            word.put("number_of_repetitions", String.valueOf(wordJSON.getInt("number_of_repetitions")));
                            word.put("learned", String.valueOf(wordJSON.getInt("learned")));
                            wordsHashMap.add(word);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageCallback.put("status", "error");
                        messageCallback.put("error", e.getMessage());
                    }
                    // After a clean parse the map is empty, with no status key; a parse error adds
                    // status error and the exception message.
                    callback.restFullCallbackList(messageCallback, wordsHashMap);
                } else {
                    // A non-2xx reply reports its HTTP status code as the error text, without a
                    // list.
                    messageCallback.put("status", "error");
                    messageCallback.put("error", String.valueOf(response.code()));
                    callback.restFullCallback(messageCallback);
                }
            }
        });
    }

    private void getLocalData(IRESTFullMessageCallback callback) {
    }
}
