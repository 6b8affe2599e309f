package com.zenvivan.lettore.SystemSupport;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenvivan.lettore.BuildConfig;
import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Fragments.Encounter.UserDataType;
import com.zenvivan.lettore.Interface.IRESTFullMessageCallback;
import com.zenvivan.lettore.Models.BookFeedbacksModel;
import com.zenvivan.lettore.Models.BookModel;
import com.zenvivan.lettore.Models.DictionaryModel;
import com.zenvivan.lettore.Models.ExamModel;
import com.zenvivan.lettore.Models.QuestionModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method fires one HTTP request to LettoreConst.urlAddr + a LettoreConst path (bearer token of UsersParams.TOKEN)
 * and reports through the callback it was given, in the style of AuthenticationSystem.
 * Callbacks run on OkHttp's thread, except ISetSpecificDataUser.isError, which is posted to the
 * main thread because its caller touches views directly.
 */
public class RESTFullApi {

    public interface ICanChangeEmail {
        void callback(boolean success, boolean canChange, String error);
    }

    public interface ISetAvatar {
        void isSuccess();

        void isError(String errorMessage);
    }

    public interface ISetSpecificDataUser {
        void isSuccess(UserDataType.userDataType userDataType);

        void isError(String errorMessage);
    }

    /**
     * message is the server's error text on failure, null on success.
     */
    public interface IChangePassword {
        void callback(boolean isSuccess, String message);
    }

    /**
     * Result of sendForMap. isSuccess is true for a 2xx reply whose JSON object has no "error".
     */
    private interface IMapCallback {
        void callback(boolean isSuccess, HashMap<String, String> message);
    }

    /**
     * Turns {a=1, b=2} into {{"a","1"},{"b","2"}}, the pair form OkHttpBridge.send takes for params
     * and headers. A null map gives null.
     */
    public static String[][] hashMapToStringArray(HashMap<String, String> map) {
        if (map == null) return null;
        String[][] pairs = new String[map.size()][];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pairs[i++] = new String[]{entry.getKey(), entry.getValue()};
        }
        return pairs;
    }

    private static String[][] authHeaders() {
        return new String[][]{{"Authorization", "Bearer " + UsersParams.TOKEN}};
    }

    /**
     * The shared "send, parse the JSON object into HashMap<String,String>, call back" path.
     * <p>
     * Signature: sendForMap(String url, String method, String[][] headers, String[][] formParams,
     * String json, String type, IMapCallback callback)
     * <ul>
     * <li>json == null: OkHttpBridge.send with formParams (POST/PATCH: form body; DELETE: form body
     * only if formParams is non-empty; GET: formParams appended raw as ?k=v&amp;..., so values
     * must already be URL-safe); formParams may be null.</li>
     * <li>json != null: OkHttpBridge.send with the raw JSON text (POST or PATCH only).</li>
     * <li>type, when non-null, is put into the map under "type" before the reply's keys.</li>
     * <li>The reply's top-level values go into the map as text (nested objects and arrays as
     * their JSON text; JSON null values are left out).</li>
     * <li>callback(true, map) for a 2xx reply with no "error" key. Otherwise callback(false, map),
     * where map holds "error": the server's error text, or "Сервер вернул ошибку: code", or the
     * network/parse exception message.</li>
     * </ul>
     * The callback runs on OkHttp's thread.
     */
    private void sendForMap(String url, String method, String[][] headers, String[][] formParams,
                            String json, String type, IMapCallback callback) {
        final HashMap<String, String> message = new HashMap<>();
        if (type != null) message.put("type", type);

        Callback okHttpCallback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("Lettore-LOG", "Request Failed: " + e.getMessage());
                message.put("error", String.valueOf(e.getMessage()));
                callback.callback(false, message);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                boolean parsed = false;
                try {
                    if (!body.isEmpty()) {
                        JSONObject root = new JSONObject(body);
                        Iterator<String> keys = root.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (root.isNull(key)) continue;
                            message.put(key, String.valueOf(root.get(key)));
                        }
                        parsed = true;
                    }
                } catch (Exception e) {
                    if (response.isSuccessful()) message.put("error", "Ошибка при обработке ответа: " + e.getMessage());
                }
                if (!response.isSuccessful() && !message.containsKey("error")) {
                    message.put("error", "Сервер вернул ошибку: " + response.code());
                }
                if (response.isSuccessful() && !parsed && !message.containsKey("error")) {
                    message.put("error", "Сервер не ответил");
                }
                callback.callback(!message.containsKey("error"), message);
            }
        };

        OkHttpBridge bridge = new OkHttpBridge();
        try {
            if (json != null) bridge.send(url, method, headers, json, okHttpCallback);
            else bridge.send(url, method, headers, formParams, okHttpCallback);
        } catch (RuntimeException e) {
            // A malformed url or an unsupported method fails while building the request.
            message.put("error", String.valueOf(e.getMessage()));
            callback.callback(false, message);
        }
    }

    /**
     * Null for a 2xx reply without "error"; else the server's "error" text, or
     * "Сервер вернул ошибку: code".
     */
    private static String replyError(Response response) throws IOException {
        String body = response.body() != null ? response.body().string() : "";
        String error = null;
        try {
            if (!body.isEmpty()) error = new JSONObject(body).optString("error", null);
        } catch (Exception e) {
            Log.e("Lettore-LOG", "reply: " + e.getMessage());
        }
        if (response.isSuccessful() && error == null) return null;
        return error != null ? error : "Сервер вернул ошибку: " + response.code();
    }

    public void sendTokenDevice(String token) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.setDeviceToken, "POST", authHeaders(),
                new String[][]{{"token", token}}, null, "sendTokenDevice",
                (isSuccess, message) -> {
                    if (!isSuccess) Log.e("Lettore-LOG", "sendTokenDevice: " + message.get("error"));
                });
    }

    /**
     * Sends the new password as {"user":{"current_password","new_password","password_confirmation"}}.
     */
    public void changePassword(String oldPass, String newPass, String repeatPass, IChangePassword callback) {
        new OkHttpBridge().sendWithChangePassword(
                LettoreConst.urlAddr + LettoreConst.changePassword,
                oldPass,
                newPass,
                repeatPass,
                authHeaders(),
                new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        callback.callback(false, e.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        String error = replyError(response);
                        callback.callback(error == null, error);
                    }
                });
    }

    /**
     * The server answers {"can_change": true|false}.
     */
    public void CanChangeEmail(ICanChangeEmail callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.canChangeEmail, "GET", authHeaders(),
                null, null, "can_change_email",
                (isSuccess, message) -> {
                    if (isSuccess) callback.callback(true, "true".equals(message.get("can_change")), null);
                    else callback.callback(false, false, message.get("error"));
                });
    }

    /**
     * Sends only the given keys (UserDataType.getString names) as a form; an empty map still
     * makes the request. When the map holds avatarPath, the file at that path is then uploaded
     * as with setAvatar.
     */
    public void setSpecificMultiDataUser(HashMap<UserDataType.userDataType, String> data, ISetAvatar callback) {
        String[][] params = new String[data.size()][];
        int i = 0;
        for (Map.Entry<UserDataType.userDataType, String> entry : data.entrySet()) {
            params[i++] = new String[]{UserDataType.getString(entry.getKey()), entry.getValue()};
        }
        sendForMap(LettoreConst.urlAddr + LettoreConst.setSpecificInfoPath, "POST", authHeaders(),
                params, null, "setSpecificMultiDataUser",
                (isSuccess, message) -> {
                    if (!isSuccess) callback.isError(message.get("error"));
                    else if (data.containsKey(UserDataType.userDataType.avatarPath)) setAvatar(data.get(UserDataType.userDataType.avatarPath), callback);
                    else callback.isSuccess();
                });
    }

    public void setSpecificDataUser(String value, UserDataType.userDataType userDataType, ISetSpecificDataUser callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.setSpecificInfoPath, "POST", authHeaders(),
                new String[][]{{UserDataType.getString(userDataType), value}}, null, "setSpecificDataUser",
                (isSuccess, message) -> {
                    if (isSuccess) {
                        callback.isSuccess(userDataType);
                    } else {
                        // EncounterActivity touches views in isError without runOnUiThread.
                        String error = message.get("error");
                        new Handler(Looper.getMainLooper()).post(() -> callback.isError(error));
                    }
                });
    }

    /**
     * Older form used by UserSettingsActivity: the map's keys are sent as they are. The reply map
     * has "type" = "setSpecificDataUser" and "status" = "success", or "error". oldEmail is not sent.
     */
    public void setSpecificDataUser(HashMap<String, String> data, String oldEmail, IRESTFullMessageCallback callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.setSpecificInfoPath, "POST", authHeaders(),
                hashMapToStringArray(data), null, "setSpecificDataUser",
                (isSuccess, message) -> {
                    if (isSuccess) message.put("status", "success");
                    callback.restFullCallback(message);
                });
    }

    /**
     * Uploads the file at avatarPath as the multipart part "avatar".
     */
    public void setAvatar(String avatarPath, ISetAvatar callback) {
        if (avatarPath == null) {
            callback.isError("Файл аватара не найден");
            return;
        }
        new OkHttpBridge().sendMultipart(
                LettoreConst.urlAddr + LettoreConst.setAvatarPath,
                authHeaders(),
                new File(avatarPath),
                new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        callback.isError(e.getMessage());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        String error = replyError(response);
                        if (error == null) callback.isSuccess();
                        else callback.isError(error);
                    }
                });
    }

    /**
     * Calls a link given by the server (e.g. a news item's action): an absolute url as it is, a
     * relative one against LettoreConst.urlAddr. withAuth adds the bearer token; params are the
     * form (GET: query) pairs, or null. The reply map has "type" = "sendCustomRequest".
     */
    public void sendCustomRequest(String link, String method, boolean withAuth, String[][] params, IRESTFullMessageCallback callback) {
        String url = link;
        if (link != null && !link.startsWith("http://") && !link.startsWith("https://")) {
            int i = 0;
            while (i < link.length() && link.charAt(i) == '/') i++;
            url = LettoreConst.urlAddr + link.substring(i);
        }
        sendForMap(url, method, withAuth ? authHeaders() : null, params, null, "sendCustomRequest",
                (isSuccess, message) -> callback.restFullCallback(message));
    }

    /**
     * Asks about an update for this version; the reply map has "status" and "description".
     */
    public void getInfoUpdate(IRESTFullMessageCallback callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.getInfoUpdate, "GET", null,
                new String[][]{{"version", BuildConfig.VERSION_NAME}}, null, "getInfoUpdate",
                (isSuccess, message) -> callback.restFullCallback(message));
    }

    /**
     * The reply map's "path" is relative to LettoreConst.urlAddr.
     */
    public void getDownloadSoftLink(IRESTFullMessageCallback callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.downloadUpdate, "GET", authHeaders(),
                null, null, "getDownloadSoftLink",
                (isSuccess, message) -> callback.restFullCallback(message));
    }

    /**
     * exam is null unless status is true.
     */
    public interface IGetTestCallback {
        void callback(boolean status, String message, ExamModel exam);
    }

    /**
     * questions carry correctAnswer; null unless status is true.
     */
    public interface IGetTestForIdCallback {
        void callback(boolean status, String message, List<QuestionModel> questions);
    }

    /**
     * status is false when message holds "error".
     */
    public interface ISendTest {
        void callback(boolean status, HashMap<String, String> message);
    }

    /**
     * url with the pairs added as encoded query parameters.
     */
    private static String withQuery(String url, Map<String, String> query) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getValue() != null) builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * Parses [{"questionId":1,"name":"..","answers":[["11","text"],..],"correctAnswer":11?},..].
     */
    private static List<QuestionModel> parseQuestions(JSONArray array) throws JSONException {
        List<QuestionModel> questions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject question = array.getJSONObject(i);
            JSONArray answersJson = question.getJSONArray("answers");
            List<String[]> answers = new ArrayList<>();
            for (int j = 0; j < answersJson.length(); j++) {
                JSONArray answer = answersJson.getJSONArray(j);
                answers.add(new String[]{answer.getString(0), answer.getString(1)});
            }
            Integer correctAnswer = question.isNull("correctAnswer") ? null : question.getInt("correctAnswer");
            questions.add(new QuestionModel(question.getString("name"), question.getInt("questionId"), answers, correctAnswer));
        }
        return questions;
    }

    /**
     * The reply map has "type" = "setFavoriteBook" and "status" = "ok", or "error".
     */
    public void SetFavoriteBook(BookModel book, boolean favorite, IRESTFullMessageCallback callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.setFavoriteBook, "POST", authHeaders(),
                new String[][]{{"book_id", String.valueOf(book.getIdBook())}, {"favorite", String.valueOf(favorite)}},
                null, "setFavoriteBook",
                (isSuccess, message) -> callback.restFullCallback(message));
    }

    /**
     * The reply map has "type" = "getDownloadBookLink" and "path" (relative to
     * LettoreConst.urlAddr), or "error" when the book is not available to the user.
     */
    public void getDownloadBookLink(Integer idBook, IRESTFullMessageCallback callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.downloadBook[0] + idBook + LettoreConst.downloadBook[1], "GET",
                authHeaders(), null, null, "getDownloadBookLink",
                (isSuccess, message) -> callback.restFullCallback(message));
    }

    /**
     * rating is 0 when no star was chosen. Success means no "error" in the reply map.
     */
    public void sendFeedback(Integer idBook, Integer rating, String text, IRESTFullMessageCallback callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.sendBookFeedback, "POST", authHeaders(),
                new String[][]{{"book_id", String.valueOf(idBook)}, {"rating", String.valueOf(rating)}, {"text", text}},
                null, "sendFeedback",
                (isSuccess, message) -> callback.restFullCallback(message));
    }

    /**
     * Sends the model's current text and rating for its feedback id.
     */
    public void updateFeedback(BookFeedbacksModel feedback, IRESTFullMessageCallback callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.updateBookFeedback[0] + feedback.getId() + LettoreConst.updateBookFeedback[1],
                "PATCH", authHeaders(),
                new String[][]{{"rating", String.valueOf(feedback.getRaiting())}, {"text", feedback.getFeedback()}},
                null, "updateFeedback",
                (isSuccess, message) -> callback.restFullCallback(message));
    }

    public void deleteFeedback(int idFeedback, IRESTFullMessageCallback callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.deleteBookFeedback[0] + idFeedback + LettoreConst.deleteBookFeedback[1],
                "DELETE", authHeaders(), null, null, "deleteFeedback",
                (isSuccess, message) -> callback.restFullCallback(message));
    }

    /**
     * Loads one part of the level test: nextPart null gives the first part. The reply's "exam"
     * object becomes the ExamModel (id, name, questions, next_part, roule).
     */
    public void getTest(String name, String nextPart, IGetTestCallback callback) {
        HashMap<String, String> query = new HashMap<>();
        query.put("name", name);
        query.put("next_part", nextPart);
        sendForMap(withQuery(LettoreConst.urlAddr + LettoreConst.getTest, query), "GET", authHeaders(),
                null, null, "getTest",
                (isSuccess, message) -> {
                    if (!isSuccess) {
                        callback.callback(false, message.get("error"), null);
                        return;
                    }
                    try {
                        JSONObject examJson = new JSONObject(message.get("exam"));
                        ExamModel exam = new ExamModel(examJson.getInt("id"), examJson.getString("name"),
                                parseQuestions(examJson.getJSONArray("questions")));
                        exam.nextPartString = examJson.isNull("next_part") ? null : examJson.getString("next_part");
                        exam.roule = examJson.isNull("roule") ? null : examJson.getString("roule");
                        callback.callback(true, null, exam);
                    } catch (Exception e) {
                        callback.callback(false, e.getMessage(), null);
                    }
                });
    }

    /**
     * Loads the questions of a listed exam, with their correct answers.
     */
    public void getTestForId(ExamModel exam, IGetTestForIdCallback callback) {
        sendForMap(LettoreConst.urlAddr + LettoreConst.getTestForId, "GET", authHeaders(),
                new String[][]{{"id", String.valueOf(exam.id)}}, null, "getTestForId",
                (isSuccess, message) -> {
                    if (!isSuccess) {
                        callback.callback(false, message.get("error"), null);
                        return;
                    }
                    try {
                        callback.callback(true, null, parseQuestions(new JSONArray(message.get("questions"))));
                    } catch (Exception e) {
                        callback.callback(false, e.getMessage(), null);
                    }
                });
    }

    /**
     * args (examID, examName, next_part) go in the query, json ({"questions":[..]}) is the body.
     * The reply map has "exam" + "next_part", or "status" = "end" + "level", or "error".
     */
    public void sendTest(HashMap<String, String> args, String json, ISendTest callback) {
        sendForMap(withQuery(LettoreConst.urlAddr + LettoreConst.sendTest, args), "POST", authHeaders(),
                null, json, "sendTest",
                (isSuccess, message) -> callback.callback(isSuccess, message));
    }

    /**
     * As sendTest for a listed exam; the reply map has "status" = "ok", "right", "wrong", "total".
     */
    public void sendTestForId(HashMap<String, String> args, String json, ISendTest callback) {
        sendForMap(withQuery(LettoreConst.urlAddr + LettoreConst.sendTestForId, args), "POST", authHeaders(),
                null, json, "sendTestForId",
                (isSuccess, message) -> callback.callback(isSuccess, message));
    }

    /**
     * Sends {"words":[{"id","learned","number_of_repetitions"},..]}; the reply map has "status" = "ok".
     */
    public void setSaveIntervalProgress(List<DictionaryModel> words, IRESTFullMessageCallback callback) {
        String json;
        try {
            JSONArray array = new JSONArray();
            for (DictionaryModel word : words) {
                JSONObject item = new JSONObject();
                item.put("id", word.getId());
                item.put("learned", word.isLearned());
                item.put("number_of_repetitions", word.getNumberOfRepetitions());
                array.put(item);
            }
            json = new JSONObject().put("words", array).toString();
        } catch (JSONException e) {
            HashMap<String, String> message = new HashMap<>();
            message.put("type", "setSaveIntervalProgress");
            message.put("error", e.getMessage());
            callback.restFullCallback(message);
            return;
        }
        sendForMap(LettoreConst.urlAddr + LettoreConst.setAnswerIncludeInterval, "POST", authHeaders(),
                null, json, "setSaveIntervalProgress",
                (isSuccess, message) -> callback.restFullCallback(message));
    }
}
