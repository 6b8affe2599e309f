/*
 * Talks to the app's backend and to a country-lookup service over HTTP. It posts single chat
 * messages, loads the chat history, finds the device's country code, and asks the backend whether
 * AI chat is supported for a country. Backend requests carry a bearer token read from
 * UsersParams.TOKEN at call time. saveMessage, loadHistory and getInternetRegion share one
 * OkHttpClient and run asynchronously with enqueue, so their callbacks fire on OkHttp's background
 * thread. The two checkSupport overloads go through OkHttpBridge and apply the same status rules,
 * differing only in what they report back.
 */
package com.zenvivan.lettore.SystemSupport;

import android.util.Log;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Models.MessageModel;
import com.zenvivan.lettore.Models.TypeMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatSupportSystem {
    /**
     * Media type of the JSON body that saveMessage posts.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /** Address of the country-lookup service (ends with "/"); a run can point it elsewhere. */
    public static String regionServiceAddr = "http://ip-api.com/";
    /**
     * Reused by the ICheckSuportAiSplit overload of checkSupport; the other overload builds its
     * own bridge per call.
     */
    private OkHttpBridge httpBridge = new OkHttpBridge();
    /**
     * One client serves every direct request here, so its connection pool and threads are shared
     * between calls.
     */
    private OkHttpClient client = new OkHttpClient();
    private Gson GSON = new Gson();

    /**
     * onSuccess receives the messages in the order the server's array lists them. onError receives
     * a network IOException, an IOException "HTTP <code>" for a non-2xx reply, or a JSON parsing
     * exception.
     */
    public interface ILoadHistory{
        void onSuccess(List<MessageModel> msgList);
        void onError(Throwable e);
    }

    /**
     * On success the error is null and the code is the reported country code; on any failure the
     * code is null and the error holds a message or the HTTP code as text.
     */
    public interface IRegionCallbacl{
        void onResult(String codeRegion, String error);
    }

    /**
     * Reports support, the welcome message and assistant ID on full success, and an error text
     * otherwise.
     */
    public interface ICheckSupportAI{
        void onResult(boolean support, String welcome, String assistantID, String error);
    }

    /**
     * Same as ICheckSupportAI but reports only the support flag and the error text.
     */
    public interface ICheckSuportAiSplit{
        void onResult(boolean support, String error);
    }

    /**
     * Posts one message as {"role","content"}, where TypeMessage.user maps to "user" and any other
     * role to "assistant". Both callbacks are empty, so the caller learns nothing about success,
     * HTTP errors or network failure.
     */
    public void saveMessage(final MessageModel msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("role", msg.getRole() == TypeMessage.user ? "user" : "assistant");
            json.put("content", msg.getMessage());
        } catch (JSONException e) {
            Log.d("Lettore-LOG", e.getMessage());
            return;
        }

        RequestBody body = RequestBody.create(json.toString(), JSON);

        Request request = new Request.Builder()
                .url(LettoreConst.urlAddr+LettoreConst.chatGptCreate)
                .post(body)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + UsersParams.TOKEN)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException ignore) {
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
            }
        });
    }

    /**
     * GETs the history and expects a top-level JSON array of objects. For example,
     * [{"role":"assistant","content":"Hi"},{"content":"Yo"}] gives an assistent message "Hi" and a
     * user message "Yo".
     */
    public void loadHistory(ILoadHistory callback) {
        String url = LettoreConst.urlAddr+LettoreConst.chatGptGetHistory;

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", "Bearer " + UsersParams.TOKEN)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body on every path, including the early return.
                try (ResponseBody body = response.body()) {
                    // A non-2xx reply is reported without parsing, e.g. a 500 becomes IOException
                    // "HTTP 500".
                    if (!response.isSuccessful() || body == null) {
                        callback.onError(new IOException("HTTP " + response.code()));
                        return;
                    }

                    String responseText = body.string();
                    JSONArray arr = new JSONArray(responseText);

                    List<MessageModel> result = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.getJSONObject(i);

                        // A missing role is treated as "user", and a missing content becomes an
                        // empty text.
                        String role = item.optString("role", "user"); // дефолт
                        String text = item.optString("content", "");

                        // Only the exact string "assistant" maps to assistent; any other value,
                        // such as "system", becomes a user message.
                        TypeMessage type = "assistant".equals(role)
                                ? TypeMessage.assistent
                                : TypeMessage.user;

                        result.add(new MessageModel(text, type));
                    }
                    callback.onSuccess(result);

                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        });
    }

    public void getInternetRegion(IRegionCallbacl callback) {
        String url = regionServiceAddr + "json/?fields=countryCode";

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(null, e.getMessage()); // error = message
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Declared outside the try so the catch block can pass whatever was read before
                // the failure; it is null if parsing failed.
                String code = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        if (body != null) {
                            String responseText = body.string();
                            JSONObject json = new JSONObject(responseText);
                            // If countryCode is absent, the callback gets (null, null), so callers
                            // must accept both values being null.
                            code = json.optString("countryCode", null);
                            callback.onResult(code, null); // успех -> (code, null)
                        } else {
                            // A 2xx reply with no body is reported as a fixed empty-response
                            // message.
                            callback.onResult(null, "пустой ответ");
                        }
                    } else if (response.code() == 429) {
                        // универсальный текст ошибки
                        callback.onResult(null, "Слишком много запросов (429)");
                    } else {
                        // Any other failing status is reported as its number as text, e.g. "503".
                        callback.onResult(null, String.valueOf(response.code()));
                    }
                } catch (Exception e) {
                    callback.onResult(code, e.getMessage()); // error = message
                }
            }
        });
    }

    /**
     * Whether the region is supported is decided by the "status" field inside the JSON body; a
     * non-2xx HTTP code reports no support with the code as the error. This overload also sends
     * "slide" and uses a fresh bridge for each call.
     */
    public void checkSupport(String region, ICheckSupportAI callback) {
        OkHttpBridge okHttpBridge = new OkHttpBridge();
        String[][] headers = {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        String[][] params = {
                {"country", region},
                {"slide", "slide"}
        };
        okHttpBridge.send(LettoreConst.urlAddr+LettoreConst.checkSupportAi, "GET", headers, params, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()&&body != null) {
                        String responseText = body.string();

                        JSONObject reply = new JSONObject(responseText);

                        // A missing or non-numeric status reads as 0 and falls to default.
                        int status = reply.optInt("status", 0);
                        switch (status) {
                            case 200: {
                                String message = reply.optString("message", "");
                                String assistantID = reply.optString("assistantID", "");
                                // Full success needs both fields non-empty. Otherwise support is
                                // still true, but the welcome message and ID are null and an error
                                // text is set, so callers must check the error even when support
                                // is true.
                                if(!message.isEmpty() && !assistantID.isEmpty()) {
                                    callback.onResult(true, message, assistantID, null);
                                } else {
                                    callback.onResult(true, null, null, "Ошибка на сервере");
                                }
                                break;
                            }
                            case 401: {
                                // The server's message is used when present; otherwise the fixed
                                // PREMIUM_IS_NOT text.
                                String text = reply.optString("message", "PREMIUM_IS_NOT");
                                callback.onResult(false, null, null, text);
                                break;
                            }
                            // Any other status, such as 403 or a missing one, reports no support
                            // and no error.
                            default:
                                callback.onResult(false, null, null, null);
                        }
                    } else {
                        callback.onResult(false, null, null, String.valueOf(response.code()));
                    }
                } catch (Exception e) {
                    // JSON parsing errors land here and are reported as unsupported with the
                    // exception message.
                    callback.onResult(false, null, null, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(false, null, null, e.getMessage());
            }
        });
    }

    /**
     * Omits the "slide" parameter and reuses the shared httpBridge. The welcome message and ID are
     * read only to check that both are non-empty.
     */
    public void checkSupport(String region, ICheckSuportAiSplit callback) {
        String[][] headers = {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        String[][] params = {
                {"country", region},
        };
        httpBridge.send(LettoreConst.urlAddr+LettoreConst.checkSupportAi, "GET", headers, params, new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()&&body != null) {
                        String responseText = body.string();
                        JSONObject reply = new JSONObject(responseText);
                        int status = reply.optInt("status", 0);
                        switch (status) {
                            case 200: {
                                String message = reply.optString("message", "");
                                String assistantID = reply.optString("assistantID", "");
                                if(!message.isEmpty() && !assistantID.isEmpty()) {
                                    callback.onResult(true, null);
                                } else {
                                    // Support stays true here although the server omitted the
                                    // message or ID.
                                    callback.onResult(true, "Ошибка на сервере");
                                }
                                break;
                            }
                            case 401: {
                                String text = reply.optString("message", "PREMIUM_IS_NOT");
                                callback.onResult(false, text);
                                break;
                            }
                            default:
                                // Unknown or missing status: no support, null error.
                                callback.onResult(false, null);
                        }
                    } else {
                        callback.onResult(false, String.valueOf(response.code()));
                    }
                } catch (Exception e) {
                    callback.onResult(false, e.getMessage());
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(false, e.getMessage());
            }
        });
    }
}
