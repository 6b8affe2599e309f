/*
 * Wraps the app's account and policy HTTP endpoints: log-in, sign-up, password reset and its token
 * check, setting a new password, token validation, privacy-policy status and acceptance, and an
 * update check. Each public method builds a URL from LettoreConst, an HTTP method, optional Bearer
 * headers and either name/value pairs or a JSON string, then hands them to OkHttpBridge.send. The
 * okhttp Callback result is turned into a call on the caller's own callback type, with failures
 * reported through flags or an "error" key rather than thrown. LogIn, SingUp, ResetPass,
 * EditPasswordFromEmail, CheckResetToken and CheckUpdate share one OkHttpBridge field; the token
 * and policy methods create their own. The ISimpleDataCallback methods deliver a map whose "type"
 * key names the request it answers.
 */
package com.zenvivan.lettore.SystemSupport;

import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Interface.ISimpleDataCallback;
import com.zenvivan.lettore.Services.FirebaseSupport;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthenticationSystem {
    /**
     * On failure the token and message are null and the error is set; email and afterRegister are
     * always passed back exactly as LogIn received them.
     */
    public interface ILogInCallback {
        /**
         * @param isSuccessful  – статус запроса
         * @param email         – email пользователя
         * @param token         – токен авторизации
         * @param afterRegister – вход выполнен сразу после регистрации
         * @param message       - данные пользователя, если сервер их вернул
         * @param error         – сообщение об ошибке
         */
        void callback(boolean isSuccessful, String email, String token, boolean afterRegister, HashMap<String, String> message, String error);
    }

    /**
     * messageOrToken holds the raw response body on success, or else an error text, a
     * checkSuccessRequest message or the HTTP status code; email and password are echoed on
     * success and on a non-2xx status, but are null after an error in the body or a network
     * failure.
     */
    public interface ISingUpCallback {
        void callback(boolean isSuccessful, String messageOrToken, String email, String Password);
    }

    /**
     * isSuccessful only means the server answered; isAuth is then true for a 2xx status, and error
     * holds the code for any other status.
     */
    public interface ICHeckAuth {
        void callback(boolean isSuccessful, Boolean isAuth, String error);
    }

    /**
     * When isSuccessful is false, isNeed and link are null and Error holds the reason.
     */
    public interface IisNeedPolitics {
        void callback(boolean isSuccessful, Boolean isNeed, String link, String Error);
    }

    public interface IisNeedPoliticksAndAcceptUserHis {
        void callback(boolean isSuccessful, Boolean isNeed, String link, Boolean isAccept, String Error);
    }

    /**
     * A non-2xx status still reports isSuccessful true, with isAccept null and the status code as
     * Error; only a parse error or a network failure gives false.
     */
    public interface IAcceptPolitickApi {
        void callback(boolean isSuccessful, Boolean isAccept, String Error);
    }

    /**
     * isSuccess(true) means the server reported status "new"; isError carries either the HTTP
     * status code or an exception message.
     */
    public interface ICheckUpdate {
        void isSuccess(boolean isNeed);

        void isError(String e);
    }

    /**
     * Shared by the methods that don't build their own bridge; CheckAuth and the three policy
     * methods create a fresh OkHttpBridge on each call.
     */
    private final OkHttpBridge okHttpBridge = new OkHttpBridge();

    /**
     * AfterRegistration is never sent to the server; it is only handed back unchanged in every
     * callback outcome.
     */
    public void LogIn(final String email,
                      final String password,
                      final boolean AfterRegistration,
                      final ILogInCallback callback) {

        // Passed as name/value pairs, which selects the String[][] overload of send.
        String[][] params = new String[][]{
                {"email", email},
                {"password", password}
        };

        Callback okHttpCallback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.e("Lettore-LOG", "Request Failed: " + e.getMessage());
                callback.callback(false, email, null, AfterRegistration, null, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is read before the status is checked, because okhttp lets a body be
                // consumed only once and both branches depend on the status.
                String body = response.body().string();

                // Only 200 and 201 count as success; e.g. a 204 falls to the else branch and is
                // reported with the generic status message.
                if (response.code() == 200 || response.code() == 201) {
                    try {
                        JSONObject json = new JSONObject(body);
                        // A missing token key leaves token null, yet the callback still reports
                        // success.
                        String token = json.optString("token", null);

                        // userData stays null when the response has no user_data, while a present
                        // but empty user_data yields an empty map, so the receiver can tell the
                        // two cases apart.
                        HashMap<String, String> userData = null;
                        if (json.has("user_data")) {
                            userData = new HashMap<>();
                            JSONObject ud = json.getJSONObject("user_data");
                            if (ud.has("name"))         userData.put("name", ud.getString("name"));
                            // phone_number is taken as its text, whether a number or a string.
                            // level is read with getInt: a non-numeric value throws, and the whole
                            // login is reported as failed through the catch below.
                            if (ud.has("phone_number")) userData.put("phone_number", ud.getString("phone_number"));
                            if (ud.has("city"))         userData.put("city", ud.getString("city"));
                            if (ud.has("level"))        userData.put("level", String.valueOf(ud.getInt("level")));
                        }

                        callback.callback(true, email, token, AfterRegistration, userData, null);
                    } catch (Exception e) {
                        // Any parse error, such as user_data not being an object, reports failure
                        // even though the server returned 200 or 201.
                        callback.callback(false, email, null, AfterRegistration, null, e.getMessage());
                    }
                } else {
                    String errorMsg;
                    // A 401 gets a wrong-email-or-password text; any other status is embedded by
                    // number in a generic server-error text.
                    if (response.code() == 401) {
                        errorMsg = "Неверный email или пароль";
                    } else {
                        errorMsg = "Сервер вернул ошибку: " + response.code();
                    }
                    callback.callback(false, email, null, AfterRegistration, null, errorMsg);
                }
            }
        };

        // No headers are sent; the token comes back in the response body instead.
        okHttpBridge.send(
                LettoreConst.urlAddr + LettoreConst.logInPath,
                "POST",
                null,
                params,
                okHttpCallback
        );
    }

    /**
     * Sends a JSON string body of the form {"user":{"email":...,"password":...}}, which selects
     * the String overload of send.
     */
    public void SingUp(final String email, final String password, final ISingUpCallback callback) {

        Callback okHttpCallback = new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Here any 2xx counts, unlike LogIn's 200/201 check, and a 2xx body that carries
                // an "error" key is still reported as a failure.
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    String error = checkSuccessRequest(body);
                    if (error != null) {
                        callback.callback(false, error, null, null);
                    } else {
                        // On success the whole raw body is passed as messageOrToken, not a parsed
                        // field.
                        callback.callback(true, body, email, password);
                    }
                } else {
                    callback.callback(false, String.valueOf(response.code()), email, password);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d("Lettore-LOG", "Request Failed: " + e.getMessage());
                callback.callback(false, e.getMessage(), null, null);

            }
        };

        // JSONObject.quote escapes quotes, backslashes and control characters, so the JSON stays
        // valid whatever the user typed; e.g. a password pa"ss is written as "pa\"ss".
        String jsonRequest = "{"
                + "\"user\":{"
                + "\"email\":" + JSONObject.quote(email) + ","
                + "\"password\":" + JSONObject.quote(password)
                + "}"
                + "}";

        okHttpBridge.send(
                LettoreConst.urlAddr + LettoreConst.signUpPath,
                "POST",
                null,
                jsonRequest,
                okHttpCallback
        );
    }

    public void ResetPass(final String email, final ISimpleDataCallback callback) {
        // Every result starts with type and email; exactly one of error or status is added before
        // the callback is reached.
        final HashMap<String, String> messageCallback = new HashMap<>();

        messageCallback.put("type", "reset_result");
        messageCallback.put("email", email);

        String[][] params = new String[][]{
                {"email", email}
        };

        okHttpBridge.send(
                LettoreConst.urlAddr + LettoreConst.resetPassPath,
                "POST",
                null,
                params,
                new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.d("Lettore-LOG", "Request Failed: " + e.getMessage());
                        messageCallback.put("error", e.getMessage());
                        callback.callback(messageCallback);
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseString = response.body().string();
                            Log.d("Lettore-LOG", "Response success: " + responseString);
                            ObjectMapper objectmapper = new ObjectMapper();
                            HashMap<String, String> mappedData = objectmapper.readValue(responseString, HashMap.class);
                            Log.d("Lettore-LOG", mappedData.toString());
                            // Only whether an "error" key is present decides the outcome, and its
                            // value is copied through as the error.
                            if (mappedData.containsKey("error")) {
                                messageCallback.put("error", mappedData.get("error"));
                            } else {
                                messageCallback.put("status", "ok");
                            }
                        } else {
                            // A non-2xx body is not parsed; the status code becomes the error
                            // text.
                            messageCallback.put("error", String.valueOf(response.code()));
                        }
                        callback.callback(messageCallback);
                    }
                }
        );
    }

    /**
     * Returns null only when the body is a JSON object with no "error" key; otherwise it returns
     * the server's error value, a parse-failure text, or a no-response text for null or empty
     * input. E.g. {"error":"taken"} gives "taken", and {} gives null.
     */
    private String checkSuccessRequest(String requestString) {
        if (requestString != null && !requestString.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(requestString);
                if (jsonObj.has("error")) {
                    return jsonObj.getString("error");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "Ошибка при обработке ответа: " + e.getMessage();
            }
        } else {
            return "Сервер не ответил";
        }
        return null;
    }

    public void EditPasswordFromEmail(final String email, final String token, final String password, final ISimpleDataCallback callback) {
        final HashMap<String, String> messageCallback = new HashMap<>();
        messageCallback.put("type", "edit_password_from_email_result");

        StringBuilder thisUrl = new StringBuilder(LettoreConst.urlAddr);
        thisUrl.append(LettoreConst.setNewPassPath[0]).append(token).append(LettoreConst.setNewPassPath[1]);
        thisUrl.append("?email=").append(Uri.encode(email));
        // The reset token is part of the URL, so only the base path is logged
        Log.d("Lettore-LOG", "URL TO URL ->" + LettoreConst.urlAddr + LettoreConst.setNewPassPath[0]);

        // The one password fills both password and password_confirmation, so the confirmation
        // always matches.
        String jsonRequest = "{"
                + "\"user\":{"
                + "\"email\":" + JSONObject.quote(email) + ","
                + "\"password\":" + JSONObject.quote(password) + ","
                + "\"password_confirmation\":" + JSONObject.quote(password)
                + "}"
                + "}";

        okHttpBridge.send(
                thisUrl.toString(),
                "PATCH",
                null,
                jsonRequest,
                new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.d("Lettore-LOG", "Request Failed: " + e.getMessage());
                        messageCallback.put("error", e.getMessage());
                        callback.callback(messageCallback);
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        // The body is read whatever the status; a non-2xx response with a JSON
                        // body is judged only by its keys.
                        String responseString = response.body().string();
                        Log.d("Lettore-LOG", "Response success: " + responseString);

                        ObjectMapper objectMapper = new ObjectMapper();
                        HashMap mappedData;
                        try {
                            mappedData = objectMapper.readValue(responseString, HashMap.class);
                        } catch (IOException e) {
                            // A body that is not JSON, such as an error page, reports its status.
                            mappedData = new HashMap();
                            mappedData.put("error", String.valueOf(response.code()));
                        }
                        // putAll copies every top-level response key into the result, so a server
                        // key named "type" would overwrite the request type.
                        messageCallback.putAll(mappedData);

                        // When error is a JSON array, its entries are joined with "; ", e.g. ["too
                        // short","mismatch"] becomes "too short; mismatch". If error is a plain
                        // string, or the body was not JSON, getJSONArray throws, the exception
                        // goes to FirebaseSupport, and the error value already copied is kept.
                        if (messageCallback.containsKey("error")) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                JSONArray errorsArray = jsonObject.getJSONArray("error");

                                StringBuilder errors = new StringBuilder();
                                for (int i = 0; i < errorsArray.length(); i++) {
                                    if (i > 0) errors.append("; ");
                                    errors.append(errorsArray.getString(i).toString());
                                }

                                messageCallback.put("error", errors.toString());

                            } catch (Exception e) {
                                FirebaseSupport.SendErrorToFirebase(e);
                            }
                            // Returning here keeps the email and password keys out of an error
                            // result.
                            callback.callback(messageCallback);
                            return;
                        } else {
                            // On success, email and password are added next to any keys the server
                            // returned.
                            messageCallback.put("email", email);
                            messageCallback.put("password", password);
                        }
                        callback.callback(messageCallback);
                    }
                }
        );
    }

    /**
     * The outcome depends only on whether the body has an "error" key; the HTTP status is not
     * checked, except that a body that is not JSON gives the status as the error.
     */
    public void CheckResetToken(String token, String email, final ISimpleDataCallback callback) {
        final HashMap<String, String> messageCallback = new HashMap<>();
        messageCallback.put("type", "result_check_reset_token");
        messageCallback.put("email", email);
        messageCallback.put("token", token);

        StringBuilder checkUrl = new StringBuilder(LettoreConst.urlAddr);
        // Same two-part template as the new-password URL: the token goes between the two pieces,
        // then ?email= and the encoded email.
        checkUrl.append(LettoreConst.checkResetPassPath[0]).append(token).append(LettoreConst.checkResetPassPath[1]);
        checkUrl.append("?email=" + Uri.encode(email));
        // The reset token is part of the URL, so only the base path is logged
        Log.d("Lettore-LOG", "URL SENDED -> " + LettoreConst.urlAddr + LettoreConst.checkResetPassPath[0]);

        // The (String[][]) cast picks one send overload, since a bare null would match both the
        // String[][] and the String parameter and fail to compile.
        okHttpBridge.send(
                checkUrl.toString(),
                "GET",
                null,
                (String[][]) null,
                new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        messageCallback.put("error", e.getMessage());
                        callback.callback(messageCallback);
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        ObjectMapper mapper = new ObjectMapper();
                        String responseBody = response.body().string();
                        HashMap<String, String> mappedData;
                        try {
                            mappedData = mapper.readValue(responseBody, HashMap.class);
                        } catch (IOException e) {
                            // A body that is not JSON, such as an error page, reports its status.
                            mappedData = new HashMap<>();
                            mappedData.put("error", String.valueOf(response.code()));
                        }
                        Log.d("Lettore-LOG", "RESPONSE DATA -> " + mappedData.toString());
                        if (mappedData.containsKey("error")) {
                            messageCallback.put("error", mappedData.get("error"));
                        } else {
                            messageCallback.put("status", "ok");
                        }
                        callback.callback(messageCallback);
                    }
                }
        );
    }

    public void CheckAuth(String authentication_token, final ICHeckAuth callback) {
        OkHttpBridge br = new OkHttpBridge();
        // String concatenation turns a null token into the literal header value "Bearer null".
        String[][] headers = {{"Authorization", "Bearer " + authentication_token}};

        Callback okHttpCallback = new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Only the status is checked and the body is never read; e.g. a 401 gives isAuth
                // false with error "401".
                if (response.isSuccessful()) {
                    callback.callback(true, true, null);
                } else {
                    callback.callback(true, false, String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // On a network failure isAuth is false rather than null, so isSuccessful must be
                // checked to tell it apart from a rejected token.
                callback.callback(false, false, e.getMessage());
            }
        };

        br.send(
                LettoreConst.urlAddr + LettoreConst.checkAuth,
                "GET",
                headers,
                (String[][]) null,
                okHttpCallback
        );
    }

    public void isNeedPolitics(final IisNeedPolitics callback) {
        OkHttpBridge br = new OkHttpBridge();
        Callback okHttpCallback = new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseBody);

                        // Missing keys fall back to isActive false and an empty link, so a 2xx
                        // response of {} reports that no policy is needed.
                        boolean isActive = jsonObject.optBoolean("isActive", false);
                        String link = jsonObject.optString("link", "");

                        callback.callback(true, isActive, link, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Lettore-LOG", e.getMessage());
                        callback.callback(false, null, null, e.getMessage());
                    }
                } else {
                    // A non-2xx status is reported with a fixed internet-problems text instead of
                    // its code.
                    callback.callback(false, null, null, "Есть проблемы с интернетом");
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.callback(false, null, null, e.getMessage());
            }
        };
        br.send(
                LettoreConst.urlAddr + LettoreConst.checkPolitical,
                "GET",
                null,
                (String[][]) null,
                okHttpCallback
        );
    }

    public void isNeedPoliticksAndAcceptUserHis(String authentication_token, final IisNeedPoliticksAndAcceptUserHis callback) {
        OkHttpBridge br = new OkHttpBridge();
        String[][] headers = {{"Authorization", "Bearer " + authentication_token}};

        Callback okHttpCallback = new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    try {
                        JSONObject jsonObj = new JSONObject(responseString);
                        boolean isActive = jsonObj.optBoolean("isActive", false);
                        // Unlike isNeedPolitics, a missing link gives null here rather than an
                        // empty string; a missing userStatus reads as false.
                        String link = jsonObj.optString("link", null);
                        boolean userStatus = jsonObj.optBoolean("userStatus", false);

                        callback.callback(true, isActive, link, userStatus, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("Lettore-LOG", e.getMessage());
                        callback.callback(false, null, null, null, e.getMessage());
                    }
                } else {
                    callback.callback(false, null, null, null, "Есть проблемы с интернетом");
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.callback(false, null, null, null, e.getMessage());
            }
        };

        br.send(
                LettoreConst.urlAddr + LettoreConst.checkUserPolitical,
                "GET",
                headers,
                (String[][]) null,
                okHttpCallback
        );
    }

    public void AcceptPolitickApi(String authentication_token, final IAcceptPolitickApi callback) {
        OkHttpBridge br = new OkHttpBridge();
        String[][] headers = {{"Authorization", "Bearer " + authentication_token}};

        Callback okHttpCallback = new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    try {
                        JSONObject jsonObj = new JSONObject(responseString);
                        // A 2xx response without a status field reports isAccept false.
                        boolean status = jsonObj.optBoolean("status", false);
                        callback.callback(true, status, null);
                    } catch (Exception e) {
                        callback.callback(false, null, e.getMessage());
                    }
                } else {
                    callback.callback(true, null, String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.callback(false, null, e.getMessage());
            }
        };

        // The POST carries only the Authorization header and no parameters.
        br.send(
                LettoreConst.urlAddr + LettoreConst.acceptUserPolitic,
                "POST",
                headers,
                (String[][]) null,
                okHttpCallback
        );
    }

    public void CheckUpdate(String version, final ICheckUpdate callback) {
        Callback okHttpCallback = new Callback() {

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A null body takes the error branch, reported with the status code.
                if (response.isSuccessful() && response.body() != null) {
                    String responseString = response.body().string();
                    try {
                        JSONObject jsonObj = new JSONObject(responseString);
                        // A missing status defaults to "ok", so only an exact "new" reports that
                        // an update is needed; e.g. {"status":"latest"} gives false.
                        String status = jsonObj.optString("status", "ok");
                        callback.isSuccess(status.equals("new"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.isError(e.getMessage());
                    }
                } else {
                    callback.isError(String.valueOf(response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.isError(e.getMessage());
            }
        };

        // The current version is passed as a single name/value pair through the String[][]
        // overload.
        okHttpBridge.send(
                LettoreConst.urlAddr + LettoreConst.getInfoUpdate,
                "GET",
                null,
                new String[][]{{"version", version}},
                okHttpCallback
        );
    }
}
