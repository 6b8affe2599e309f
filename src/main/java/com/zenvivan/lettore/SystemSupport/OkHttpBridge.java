/*
 * Builds OkHttp requests from a URL, a method name, header pairs and parameters, and enqueues them
 * asynchronously, so results reach the caller only through the Callback on OkHttp's thread. Every
 * method creates a new OkHttpClient per call. Some methods also store the client and the last
 * request in fields that the next call overwrites. The three send overloads differ by body: form
 * pairs, a Map serialized to JSON by Gson, or a ready JSON string. The other methods build a
 * password-change body, array query parameters, an avatar upload and an id list in the query.
 */
package com.zenvivan.lettore.SystemSupport;

import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class OkHttpBridge {
    /**
     * Overwritten by several send methods and the multipart methods, so these fields hold only the
     * latest call's client and request.
     */
    private OkHttpClient client = null;
    private okhttp3.Request request = null;

    /**
     * Each formParams and headers entry is a {name, value} pair. The method is case-insensitive,
     * and an unknown method throws before any request is sent.
     */
    public void send(String url, String method, String[][] headers, String[][] formParams, Callback callback) {
        this.client = new OkHttpClient();
        // With no pairs the form body is empty. It is attached only for POST, PATCH and DELETE
        // with parameters.
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Если formParams == null или пустой массив, то formBuilder будет пустым
        if (formParams != null) {
            for (String[] pair : formParams) {
                formBuilder.add(pair[0], pair[1]);
            }
        }
        // Создаём тело запроса (пустое, если параметров не было)
        RequestBody formBody = formBuilder.build();
        switch (method.toUpperCase()) {
            case "POST":
                this.request = new okhttp3.Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                break;
            case "PATCH":
                this.request = new okhttp3.Request.Builder()
                        .url(url)
                        .patch(formBody)
                        .build();
                break;
            case "DELETE":
                // DELETE carries the form body only when at least one pair is given.
                if(formParams != null && formParams.length > 0){
                    this.request = new okhttp3.Request.Builder()
                            .url(url)
                            .delete(formBody)
                            .build();
                }else{
                    // Без тела:
                    this.request = new Request.Builder()
                            .url(url)
                            .delete()
                            .build();
                }
                break;
            case "GET":
                // GET ignores the form body and puts the pairs in the query as given, without
                // encoding. For example, {{"a","1"},{"b","2"}} gives url?a=1&b=2.
                StringBuilder fullUrl = new StringBuilder(url);
                if (formParams != null) {
                    fullUrl.append('?');
                    for (int i = 0; i < formParams.length; i++) {
                        if (i > 0) {
                            fullUrl.append('&');
                        }
                        fullUrl.append(formParams[i][0])
                                .append("=")
                                .append(formParams[i][1]);
                    }
                }
                this.request = new okhttp3.Request.Builder()
                        .url(fullUrl.toString())
                        .build();
                break;
            default:
                throw new IllegalArgumentException("Unsupported method: " + method);
        }
        // Добавляем заголовки, если заданы
        if (headers != null && this.request != null) {
            Request.Builder reqBuilder = this.request.newBuilder();
            for (String[] header : headers) {
                reqBuilder.addHeader(header[0], header[1]);
            }
            this.request = reqBuilder.build();
        }
        // Выполняем запрос
        this.client.newCall(this.request).enqueue(callback);
    }

    public void send(String url, String method, String[][] headers, Map<String, Object> jsonParams, Callback callback) {
        OkHttpClient client = new OkHttpClient();

        // Всегда создаем JSON тело (даже если jsonParams == null)
        RequestBody requestBody = RequestBody.create(
                new GsonBuilder().create().toJson(jsonParams),
                MediaType.parse("application/json; charset=utf-8")
        );
        Request.Builder reqBuilder = new Request.Builder()
                .url(url);
        // Настраиваем запрос в зависимости от метода
        switch (method.toUpperCase()) {
            case "POST":
                reqBuilder.post(requestBody);
                break;
            case "PATCH":
                reqBuilder.patch(requestBody);
                break;
            case "DELETE":
                // Тело добавляем только при непустых параметрах
                if (jsonParams != null && !jsonParams.isEmpty()) {
                    reqBuilder.delete(requestBody);
                } else {
                    reqBuilder.delete();
                }
                break;
            case "GET":
                // For GET, map entries become query parameters added through HttpUrl, so url must
                // parse as an HTTP(S) URL. Null values are skipped, so {"page":2,"q":null} gives
                // ?page=2.
                HttpUrl.Builder get_builder = HttpUrl.parse(url).newBuilder();
                if (jsonParams != null) {
                    for (Map.Entry<String, Object> entry : jsonParams.entrySet()) {
                        if (entry.getValue() != null) {
                            get_builder.addQueryParameter(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
                // The parsed URL with its query replaces the URL set when the builder was created.
                reqBuilder.url(get_builder.build()).get();
                break;
            default:
                throw new IllegalArgumentException("Unsupported method: " + method);
        }
        // Добавляем заголовки
        if (headers != null) {
            for (String[] header : headers) {
                // Pairs whose length is not exactly 2 are skipped silently.
                if (header.length == 2) {
                    reqBuilder.addHeader(header[0], header[1]);
                }
            }
        }
        Request request = reqBuilder.build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Always POSTs
     * {"user":{"current_password":...,"new_password":...,"password_confirmation":...}}. An
     * exception before enqueue is only printed, and the callback is then never called.
     */
    public void sendWithChangePassword(String url, String current_password, String new_password, String passwordConf, String[][] headers, Callback callback) {
        OkHttpClient client = new OkHttpClient();
        try {
            // Создаем JSON-объект
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("current_password", current_password);
            jsonBody.put("new_password", new_password);
            jsonBody.put("password_confirmation", passwordConf);

            JSONObject userParams = new JSONObject();
            userParams.put("user", jsonBody);

            // Создаем RequestBody с JSON данными
            RequestBody requestBody = RequestBody.create(
                    userParams.toString(),
                    MediaType.parse("application/json; charset=utf-8")
            );
            // Строим запрос
            Request.Builder reqBuilder = new Request.Builder()
                        .url(url)
                        .post(requestBody);
            // Добавляем заголовки
            if (headers != null) {
                for (String[] header : headers) {
                    if (header.length == 2) {
                        reqBuilder.addHeader(header[0], header[1]);
                    }
                }
            }
            Request request = reqBuilder.build();
            client.newCall(request).enqueue(callback);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Always a GET. int[], Integer[] and Iterable values expand into repeated "key[]" parameters,
     * so {"ids":[3,5]} adds ids[]=3 and ids[]=5. Any other value is added once under its plain
     * key, and null values are skipped.
     */
    public void sendCourseId(String url, String[][] headers, Map<String, Object> jsonParams, Callback callback) {
        OkHttpClient client = new OkHttpClient();

        // Универсальная обработка разных типов коллекций
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();

        if (jsonParams != null) {
            for (Map.Entry<String, Object> entry : jsonParams.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();

                if (value == null) continue;

                // Arrays are checked first because neither int[] nor Integer[] is an Iterable, and
                // without these checks they would fall through to toString.
                if (value instanceof int[]) {
                    // Для int[] (массив примитивов)
                    for (int id : (int[]) value) {
                        httpBuilder.addQueryParameter(key + "[]", String.valueOf(id));
                    }
                } else if (value instanceof Integer[]) {
                    // Для Integer[] (массив объектов)
                    for (Integer id : (Integer[]) value) {
                        // String.valueOf turns a null element into the text "null".
                        httpBuilder.addQueryParameter(key + "[]", String.valueOf(id));
                    }
                } else if (value instanceof Iterable) {
                    // Для всех коллекций (List, Set и т.д.)
                    for (Object item : (Iterable<?>) value) {
                        httpBuilder.addQueryParameter(key + "[]", String.valueOf(item));
                    }
                } else {
                    // Для всех остальных типов
                    httpBuilder.addQueryParameter(key, value.toString());
                }
            }
        }
        // Создаем GET-запрос
        Request.Builder reqBuilder = new Request.Builder()
                .url(httpBuilder.build())
                .get();
        // Добавляем кастомные заголовки
        if (headers != null) {
            for (String[] header : headers) {
                if (header.length == 2) {
                    reqBuilder.addHeader(header[0], header[1]);
                }
            }
        }
        Request request = reqBuilder.build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * The file is sent as the "avatar" form field typed image/jpeg, whatever its real format. Only
     * headers[0] is used, so headers must hold at least one pair.
     */
    public void sendMultipart(String url, String[][] headers, File avatarFile, Callback callback) {
        client = new OkHttpClient();
        RequestBody fileBody = RequestBody.create(avatarFile, MediaType.parse("image/jpeg"));
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("avatar", avatarFile.getName(), fileBody);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(filePart)
                .build();
        request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .header(headers[0][0], headers[0][1])
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Only POST and PATCH (in any case) build a request in this overload; any other method throws
     * before a request is sent. The json text is sent as given.
     */
    public void send(String url, String method, String[][] headers, String json, Callback callback) {
        // The json text is not checked or reformatted before being sent.
        this.client = new OkHttpClient();
        RequestBody body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
        switch (method.toUpperCase()) {
            case "POST":
                this.request = new okhttp3.Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                break;
            case "PATCH":
                this.request = new okhttp3.Request.Builder()
                        .url(url)
                        .patch(body)
                        .build();
                break;
            default:
                throw new IllegalArgumentException("Unsupported method: " + method);
        }
        // Добавляем заголовки, если заданы
        if (headers != null && this.request != null) {
            Request.Builder reqBuilder = this.request.newBuilder();
            for (String[] header : headers) {
                reqBuilder.addHeader(header[0], header[1]);
            }
            this.request = reqBuilder.build();
        }
        // Выполняем запрос
        this.client.newCall(this.request).enqueue(callback);
    }

    /**
     * No method is set, so this is a GET. The ids are joined without spaces and appended raw, so
     * [1,2,3] gives url?ids=[1,2,3], and url must not already carry a query. Only headers[0] is
     * sent.
     */
    public void sendMultipartCollection(String url, List<Integer> ids, String[][] headers, Callback callback) {
        this.client = new OkHttpClient();
// Преобразуем список в формат [1,2,3] без пробелов
        String idsParam = ids.stream()
                .map(String::valueOf)
                .collect(Collectors.joining(","));
// Формируем полный URL
        String fullUrl = url + "?ids=[" + idsParam + "]";
        Log.d("Lettore-LOG", "URL BOOKS AVATARS => " + fullUrl);
        Request request = new Request.Builder()
                .header(headers[0][0], headers[0][1])
                .url(fullUrl)
                .build();
        client.newCall(request).enqueue(callback);
    }
}
