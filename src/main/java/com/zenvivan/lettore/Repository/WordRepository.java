/*
 * Fetches the user's vocabulary from three server endpoints and turns the JSON replies into lists
 * of WordModel objects for the caller. Each public method follows the same path. It checks the
 * network guard, then calls a private request method that sends through OkHttpBridge with a Bearer
 * token and reduces the HTTP result to an IWordApi callback of (success, body, message). It then
 * runs a matching parser and hands the result to the caller's IResult. The three parsers read
 * different field names per endpoint, and any parse exception becomes a null list, reported as
 * "wordListIsNull". The only state shared between calls is the single OkHttpBridge instance.
 */
package com.zenvivan.lettore.Repository;

import android.content.Context;
import android.util.Log;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Interface.api.IWordApi;
import com.zenvivan.lettore.Models.TranslationModel;
import com.zenvivan.lettore.Models.WordModel;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordRepository {

    private Context context;
    private final OkHttpBridge okHttpBridge = new OkHttpBridge();

    public WordRepository(Context context) {
        this.context = context;
    }

    /**
     * Receives the outcome of a public fetch; onError gets either a fixed key such as
     * "wordListIsNull" or "unknowError", or the message produced by a request method, such as an
     * IOException message or "Пустой ответ".
     */
    public interface IResult {
        void onSuccess(List<WordModel> data);
        void onError(String message);
    }

    public void getWordsData(IResult result) {
        // When the guard fails the method returns without calling result, so the caller gets
        // neither onSuccess nor onError.
        if (!isNetworkAvailable()) {
            return;
        }
        getDataFromApi((success, data, message) -> {
            if (success) {
                // Парсим JSON в список объектов
                List<WordModel> words = parseRequest(data);
                if (words != null) {
                    // Передаем данные в виде списка объектов
                    result.onSuccess(words);
                } else {
                    result.onError("wordListIsNull");
                }
            } else {
                // A failed request with no message, for example an IOException whose getMessage()
                // is null, is reported as "unknowError".
                if (message == null || message.isEmpty()) {
                    result.onError("unknowError");
                } else {
                    result.onError(message);
                }
            }
        });
    }

    /**
     * Passes the given course ids to the courses endpoint and parses the reply with
     * parseRequestFormCourse, which drops words that lack a "translate" array.
     */
    public void getWordForInterval(int[] listIdCursesForInterval, IResult result) {
        if (!isNetworkAvailable()) {
            return;
        }
        getDataFromCoursesApi(listIdCursesForInterval, (success, data, message) -> {
            if (success) {
                List<WordModel> words = parseRequestFormCourse(data);
                if (words != null) {
                    result.onSuccess(words);
                }
                else {
                    result.onError("wordListIsNull");
                }
            }
            else {
                // Unlike getWordsData, a failure without a message is reported here as
                // "wordListIsNull".
                if (message == null || message.isEmpty()) {
                    result.onError("wordListIsNull");
                }else {
                    result.onError(message);
                }
            }
        });
    }

    public void getWordForIntervalRepetion(IResult result) {
        if (!isNetworkAvailable()) {
            return;
        }
        // The three-argument lambda matches IWordApi, so this call resolves to the private
        // overload below, which performs the GET, and not to this method itself.
        getWordForIntervalRepetion((success, data, message) -> {
            if (success) {
                List<WordModel> words = parseRequestFormCourseIntervalRepition(data);
                if (words != null) {
                    result.onSuccess(words);
                }
                else {
                    result.onError("wordListIsNull");
                }

            }else {
                // message is never null on this path, because both failure branches of the private
                // overload pass the fixed text "Пустой ответ".
                if (message.isEmpty()) {
                    result.onError("wordListIsNull");
                }else {
                    result.onError(message);
                }
            }
        });
    }

    // Запрос к API
    private void getDataFromApi(final IWordApi callback) {
        // The token is read from UsersParams at call time, so it must be set before any fetch; all
        // three requests build this header the same way.
        String[][] headers = { //Header
                {"Authorization", "Bearer " + UsersParams.TOKEN} //обязательно
        };
        String[][] mapBody = null;
        okHttpBridge.send(LettoreConst.urlAddr + LettoreConst.getDictionary, "GET", headers, mapBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.wordApiCallback(false, null, e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status and an empty body both fall through to the failure callback
                // below with the fixed message "Пустой ответ"; only a non-empty body counts as
                // success.
                String responseData = "";
                if(response.isSuccessful()){
                    // An OkHttp body can be read only once, so this single string is used both for
                    // the log line and for the callback.
                    responseData = response.body().string();
                    Log.d("Lettore-LOG", "response data is: " + responseData);
                    if (!responseData.isEmpty()){
                        callback.wordApiCallback(true, responseData, null);
                        return;
                    }
                }
                response.close();
                callback.wordApiCallback(false, null, "Пустой ответ");
            }
        });
    }

    /**
     * Parses a reply of the form {"words": [...]}. Missing scalar fields get defaults (id -1,
     * course -1, week 0), and custom_added_word marks the word as the user's own only when it
     * equals 1. A word whose "translations" is absent or not an array is kept with null
     * translations. Any JSON error, such as a missing "words" array or a non-object element,
     * aborts the whole parse and returns null.
     */
    private List<WordModel> parseRequest(String data) {
        try {
            JSONObject obj = new JSONObject(data);

            // Предполагается, что "words" — это JSONArray
            JSONArray wordsArray = obj.getJSONArray("words");
            List<WordModel> words = new ArrayList<>();

            for (int i = 0; i < wordsArray.length(); i++) {
                JSONObject wordObj = wordsArray.getJSONObject(i);
                int idWord = wordObj.optInt("id", -1);
                boolean isMy = wordObj.optInt("custom_added_word", 0) == 1;
                String word = wordObj.optString("word", "");
                int idCourse = wordObj.optInt("id_course", -1);
                int needLearning = wordObj.optInt("need_learning", 0);
                int lessonWeekNumber = wordObj.optInt("lesson_week_number", 0);
                boolean addedFromYandex = wordObj.optBoolean("added_from_yandex", false);

                // opt returns whatever value is stored, so instanceof separates an array from an
                // absent key (null) or another type without throwing.
                Object translationsObj = wordObj.opt("translations"); // Универсальный способ проверки
                if (translationsObj instanceof JSONArray) {
                    JSONArray translationsArray = (JSONArray) translationsObj;
                    List<TranslationModel> translationsList = new ArrayList<>();

                    for (int j = 0; j < translationsArray.length(); j++) {
                        JSONObject translationObj = translationsArray.getJSONObject(j);

                        // The null fallback leaves a field null when its key is missing, instead
                        // of substituting an empty string.
                        String pos = translationObj.optString("pos", null);
                        String text = translationObj.optString("text", null);
                        String gender = translationObj.optString("gender", null);
                        JSONArray meaningsArray = translationObj.optJSONArray("meanings");
                        JSONArray synonymsArray = translationObj.optJSONArray("synonyms");

                        // The helper returns an empty list, never null, when meanings or synonyms
                        // are absent.
                        List<String> meanings = getListStringFromJSONArray(meaningsArray);
                        List<String> synonyms = getListStringFromJSONArray(synonymsArray);
                        String transcription = translationObj.optString("transcription", null);

                        TranslationModel translation = new TranslationModel(pos, text, gender,
                                meanings, synonyms, transcription);
                        translationsList.add(translation);
                    }

                    words.add(new WordModel(idWord, isMy, word, translationsList,
                            addedFromYandex, idCourse, lessonWeekNumber));
                } else {
                    // translations отсутствует или это не массив, добавляем WordModel без переводов
                    words.add(new WordModel(idWord, isMy, word, null,
                            addedFromYandex, idCourse, lessonWeekNumber));
                }
            }

            return words;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void getDataFromCoursesApi(int[] listIdCursesForInterval, final IWordApi callback) {
        String[][] headers = { //Header
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        // The int array is stored as is under the key "id" and is handed to sendCourseId as the
        // request body.
        Map<String, Object> mapBody = new HashMap<>();
        mapBody.put("id", listIdCursesForInterval);

        okHttpBridge.sendCourseId(LettoreConst.urlAddr + LettoreConst.getWordsFromCourses, headers, mapBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message may be null; getWordForInterval maps that case to
                // "wordListIsNull".
                callback.wordApiCallback(false, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = "";
                if(response.isSuccessful()){
                    responseData = response.body().string();
                    Log.d("Lettore-LOG", "response data is: " + responseData);
                    if (!responseData.isEmpty()&&(responseData!=null)){
                        callback.wordApiCallback(true, responseData, null);
                        return;
                    }
                }
                response.close();
                callback.wordApiCallback(false, null, "Пустой ответ");
            }
        });
    }

    /**
     * This endpoint uses "translate", a boolean "is_my" and "included_in_interval_repetition", and
     * a missing word text falls back to a visible placeholder. Only words with a "translate" array
     * are added, so 5 entries of which 2 lack translations give a list of 3. Every result is built
     * with course id -2 through the six-argument WordModel constructor.
     */
    private List<WordModel> parseRequestFormCourse(String data) {
        try {
            JSONObject obj = new JSONObject(data);

            // Предполагается, что "words" — это JSONArray
            JSONArray wordsArray = obj.getJSONArray("words");
            List<WordModel> words = new ArrayList<>();

            for (int i = 0; i < wordsArray.length(); i++) {
                JSONObject wordObj = wordsArray.getJSONObject(i);
                boolean isIncludedInIntervalRepetition = wordObj.optBoolean("included_in_interval_repetition", false);
                String word = wordObj.optString("word", "Ошибка слова, пропустите его");
                boolean isMy = wordObj.optBoolean("is_my", false);
                int idWord = wordObj.optInt("id", -1);

                Object translationsObj = wordObj.opt("translate"); // Универсальный способ проверки

                if (translationsObj instanceof JSONArray) {
                    JSONArray translationsArray = (JSONArray) translationsObj;
                    List<TranslationModel> translationsList = new ArrayList<>();

                    for (int j = 0; j < translationsArray.length(); j++) {
                        JSONObject translationObj = translationsArray.getJSONObject(j);

                        String pos = translationObj.optString("pos", null);
                        String text = translationObj.optString("text", null);
                        String gender = translationObj.optString("gender", null);
                        JSONArray meaningsArray = translationObj.optJSONArray("meanings");
                        JSONArray synonymsArray = translationObj.optJSONArray("synonyms");

                        List<String> meanings = getListStringFromJSONArray(meaningsArray);
                        List<String> synonyms = getListStringFromJSONArray(synonymsArray);
                        String transcription = translationObj.optString("transcription", null);

                        TranslationModel translation = new TranslationModel(pos, text, gender,
                                meanings, synonyms, transcription);
                        translationsList.add(translation);
                    }

                    words.add(new WordModel(idWord, isMy, word, translationsList,
                            -2, isIncludedInIntervalRepetition));
                }
            }

            return words;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same GET pattern as getDataFromApi but on the learning endpoint. Here a network
     * failure also reports "Пустой ответ", so the IOException text is not passed on.
     */
    private void getWordForIntervalRepetion(final IWordApi callback) {
        String[][] headers = { //Header
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        okHttpBridge.send(LettoreConst.urlAddr  + LettoreConst.getWordsForLearning, "GET", headers, (String[][]) null, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = "";
                if(response.isSuccessful()){
                    responseData = response.body().string();
                    Log.d("Lettore-LOG", "response data is: " + responseData);
                    if (!responseData.isEmpty()&&(responseData!=null)){
                        callback.wordApiCallback(true, responseData, null);
                        return;
                    }
                }
                response.close();
                callback.wordApiCallback(false, null, "Пустой ответ");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.wordApiCallback(false, null, "Пустой ответ");
            }
        });
    }

    /**
     * Reads id, custom_added_word and word the same way as parseRequest, but takes translations
     * from "translate", defaults the course id to -2 and reads included_in_interval_repetition as
     * a boolean. Words without a translation array are kept with null translations.
     */
    private List<WordModel> parseRequestFormCourseIntervalRepition(String data) {
        try {
            JSONObject obj = new JSONObject(data);

            // Предполагается, что "words" — это JSONArray
            JSONArray wordsArray = obj.getJSONArray("words");
            List<WordModel> words = new ArrayList<>();

            for (int i = 0; i < wordsArray.length(); i++) {
                JSONObject wordObj = wordsArray.getJSONObject(i);
                int idWord = wordObj.optInt("id", -1);
                boolean isMy = wordObj.optInt("custom_added_word", 0) == 1;
                String word = wordObj.optString("word", "");
                int idCourse = wordObj.optInt("id_course", -2);
                boolean mustLearn = wordObj.optBoolean("included_in_interval_repetition", false);

                Object translationsObj = wordObj.opt("translate"); // Универсальный способ проверки
                if (translationsObj instanceof JSONArray) {
                    JSONArray translationsArray = (JSONArray) translationsObj;
                    List<TranslationModel> translationsList = new ArrayList<>();

                    for (int j = 0; j < translationsArray.length(); j++) {
                        JSONObject translationObj = translationsArray.getJSONObject(j);

                        String pos = translationObj.optString("pos", null);
                        String text = translationObj.optString("text", null);
                        String gender = translationObj.optString("gender", null);
                        JSONArray meaningsArray = translationObj.optJSONArray("meanings");
                        JSONArray synonymsArray = translationObj.optJSONArray("synonyms");

                        List<String> meanings = getListStringFromJSONArray(meaningsArray);
                        List<String> synonyms = getListStringFromJSONArray(synonymsArray);
                        String transcription = translationObj.optString("transcription", null);

                        TranslationModel translation = new TranslationModel(pos, text, gender,
                                meanings, synonyms, transcription);
                        translationsList.add(translation);
                    }

                    words.add(new WordModel(idWord, isMy, word, translationsList,
                            idCourse, mustLearn));
                } else {
                    // translate отсутствует или это не массив, добавляем WordModel без переводов
                    words.add(new WordModel(idWord, isMy, word, null,
                            idCourse, mustLearn));
                }
            }

            return words;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always returns a non-null list: null input gives an empty one, and each element becomes its
     * string form, so ["cat", 2] gives ["cat", "2"].
     */
    private List<String> getListStringFromJSONArray(JSONArray jsonArray) {
        List<String> result = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(jsonArray.optString(i, null));
            }
        }
        return result;
    }

    /**
     * Returns true unconditionally, so every public fetch goes on to its request.
     */
    private boolean isNetworkAvailable() {
        return true;
    }
}
