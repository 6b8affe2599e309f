/*
 * Fetches the list of pending exams for a TestsViewModel callback. getTests sends an authorized
 * GET to the exam endpoint when a network is connected. The response handler parses
 * unanswered_exams into ExamModel entries and appends one default ExamModel when the server flags
 * a level test. The callback receives the list, or null when the request fails or the JSON cannot
 * be parsed.
 */
package com.zenvivan.lettore.Repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Models.ExamModel;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.ViewModel.TestsViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestRepository {
    private OkHttpBridge okHttpBridge = new OkHttpBridge();
    private Context context;
    public TestRepository(Context context) {
        this.context = context;
    }


    public void getTests(TestsViewModel.IGetTestsCallback getTestsCallback){
        if(isNetworkAvailable())
            getTestsFromApi(getTestsCallback);
    }

    private void getTestsFromApi(TestsViewModel.IGetTestsCallback getTestsCallback) {
        final String TEST_GET= "api/exam";
        String[][] queryParams = null;
        // The bearer token is read from UsersParams.TOKEN when the request is built.
        String[][] header = new String[][] {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };

        String addr = LettoreConst.urlAddr+TEST_GET;
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is passed on as a null list, the same value a parse failure
                // produces.
                getTestsCallback.getTestsCallback(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()){
                    String jsonAsString = response.body().string();
                    if(!jsonAsString.isEmpty()){
                        // parseJSONforGettTests may return null, and that null is forwarded
                        // unchanged to the callback.
                        List<ExamModel> examModels = parseJSONforGettTests(jsonAsString);
                        // Logs the raw body at debug level after parsing, whether or not parsing
                        // succeeded.
                        Log.d("Lettore-LOG", jsonAsString);
                        getTestsCallback.getTestsCallback(examModels);
                    }
                }
            }
        };

        okHttpBridge.send(addr, "GET", header, queryParams, callback);
    }

    /**
     * A missing or non-array unanswered_exams makes getJSONArray throw, so the method logs and
     * returns null rather than an empty list. Within an entry, an absent id becomes -1 and an
     * absent name becomes an empty string.
     */
    private List<ExamModel> parseJSONforGettTests(String jsonAsString){
        List<ExamModel> examModels = new ArrayList<>();
        try{
            JSONObject root = new JSONObject(jsonAsString);
            JSONArray jsonArray = root.getJSONArray("unanswered_exams");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject examJson = jsonArray.getJSONObject(i);
                Integer idTest = examJson.optInt("id", -1);
                String testName = examJson.optString("name", "");
                ExamModel examModel = new ExamModel(idTest, testName);
                examModels.add(examModel);
            }
            // A level test is represented by an ExamModel with default values
            boolean isHaveTestOfLevel = root.optBoolean("level_test", false);
            // The level-test entry is added after the server's exams, so when present it is last
            // in the list. A missing level_test counts as false.
            if(isHaveTestOfLevel){
                ExamModel examModelTOL = new ExamModel();
                examModels.add(examModelTOL);
            }
            return examModels;
        }catch (Exception x){
            Log.e("Lettore-LOG", x.getMessage());
            return null;
        }
    }

    /**
     * Returns true only when there is a non-null active network that reports connected. A
     * connected link does not guarantee the server answers, so onFailure can still follow.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
