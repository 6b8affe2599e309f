/*
 * Loads book data from the REST server and passes it to an IRESTFullMessageCallback. Each reply is
 * a string map of status, error and type keys, and list replies also carry a list of per-book
 * string maps. Each public call checks connectivity first, and offline it reports a no-connection
 * error without sending a request. Online, a GET with a bearer token fetches the books and the
 * JSON is flattened into string maps. Only if that parse succeeds does a second, multipart request
 * ask for cover URLs by book id, which it adds as coverUrl before the final callback. Failures
 * arrive through restFullCallback and data through restFullCallbackList, so a caller has to handle
 * both.
 */
package com.zenvivan.lettore.Repository;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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

public class BooksRepository {
    /**
     * One bridge per repository instance, shared by every request this class sends.
     */
    private final OkHttpBridge okHttpBridge = new OkHttpBridge();

    /**
     * Used only to look up the connectivity service before each request.
     */
    private Context context;

    /**
     * Filter for list requests that have no level: favorite and available become a type query
     * parameter, while levelType adds no parameter at all.
     */
    public enum BookListType{
        favorite,
        available,
        levelType
    }

    public BooksRepository(Context context) {
        this.context = context;
    }

    /**
     * Connectivity is checked once per call. Offline, the callback fires before this method
     * returns; online, it fires later from the OkHttp Callback given to the bridge.
     */
    public void getBooksData(BookListType type,
                                                           Integer level,
                                                           IRESTFullMessageCallback callback) {
        if (isNetworkAvailable()) {
            getDataFromApi(type, level, callback);
        } else {
            getLocalData(type, level, callback);
        }
    }

    /**
     * Offline, the caller gets the same error key and empty list as getBooksData gives.
     */
    public void getSoloBook(int id,
                                                           IRESTFullMessageCallback callback) {
        // Online, the book's fields are put into the message map itself, and the final list
        // callback carries an empty list.
        if (isNetworkAvailable()) {
            getDataFromApi(id, callback);
        } else {
            getLocalData(null, null, callback);
        }
    }

    /**
     * True only when an active network exists and reports that it is connected. With no active
     * network, getActiveNetworkInfo returns null and this returns false. Android requires the
     * ACCESS_NETWORK_STATE permission for this lookup.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Sends one GET for a book list and parses its books array, then on success chains into the
     * cover request. The map created here is filled in by whichever OkHttp callback runs.
     */
    private void getDataFromApi(BookListType type,
                                Integer level,
                                IRESTFullMessageCallback callback) {
        String url = LettoreConst.urlAddr + LettoreConst.getAllBooks;

        // Messages about work with REST
        HashMap<String, String> messageCallback = new HashMap<>();
        // Every reply from this request carries the type getAllBooks, and the single-book request
        // uses the same tag.
        messageCallback.put("type", "getAllBooks");

        // The token is read as the request is built, so changing it later does not affect a
        // request already sent.
        String[][] headers = {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };

        // Параметры GET запроса
        String[][] params = null;
        // A level overrides the type: getBooksData(favorite, 2, cb) sends only level=2.
        if (level != null) {
            params = new String[][]{
                    {"level", String.valueOf(level)}
            };
        } else {
            // Runs only when there is no level. levelType matches no case and leaves params null,
            // and a null type throws NullPointerException, as any switch on a null enum does.
            switch (type) {
                case favorite: {
                    params = new String[][]{
                            {"type", "favorite"},
                    };
                    break;
                }

                case available: {
                    params = new String[][]{
                            {"type", "available"},
                    };
                    break;
                }
            }
        }

        okHttpBridge.send(url, "GET", headers, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure: status is error, the error is the exception message, and no
                // list is sent.
                messageCallback.put("status", "error");
                messageCallback.put("error", e.getMessage());
                callback.restFullCallback(messageCallback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // An OkHttp body can be read only once, and string() reads all of it and
                    // closes it.
                    String responseBody = response.body().string();
                    List<HashMap<String, String>> booksHashMap = new ArrayList<>();
                    // Set before parsing so that a clean parse ends with status ok; the catch
                    // below overwrites it.
                    messageCallback.put("status", "ok");
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONArray booksJsonArray = jsonObject.getJSONArray("books");

                        for (int i = 0; i < booksJsonArray.length (); i++) {
                            JSONObject bookJSON = booksJsonArray.getJSONObject(i);
                            HashMap<String, String> book = new HashMap<>();

                            // Every field is required. getInt and getString throw JSONException on
                            // a missing or mistyped key, which jumps to the catch and leaves this
                            // book unfinished.
                            book.put("id", String.valueOf(bookJSON.getInt("id")));
                            book.put("name", bookJSON.getString("name"));
                            book.put("short_description", bookJSON.getString("short_description"));
                            book.put("level", bookJSON.getString("level"));
                            book.put("file_size", bookJSON.getString("file_size"));
                            book.put("file_type", bookJSON.getString("file_type"));
                            // The server's favorite and available fields are stored under
                            // isFavorite and isAvailable.
                            book.put("isFavorite", bookJSON.getString("favorite"));
                            book.put("isAvailable", bookJSON.getString("available"));
                            book.put("raiting", String.valueOf(bookJSON.getInt("raiting")));
                            // A book is added only after all its fields are read. With three books
                            // where the second lacks raiting, the list ends up holding only the
                            // first.
                            booksHashMap.add(book);
                        }
                    } catch (Exception e) {
                        // Any parse failure, including a body that is not JSON or has no books
                        // array, turns the reply into an error but keeps the books parsed so far.
                        e.printStackTrace();
                        messageCallback.remove("status");
                        messageCallback.put("status", "error");
                        messageCallback.put("error", e.getMessage());
                    }
                    // After a parse error the partial list goes straight to the caller and no
                    // cover request is sent.
                    if (messageCallback.containsKey("error")) {
                        callback.restFullCallbackList(messageCallback, booksHashMap);
                    } else {
                        getAvatarsForBooks(messageCallback, booksHashMap, callback);
                    }
                } else {
                    // A non-2xx reply reports its HTTP status code as the error text, for example
                    // 404, through restFullCallback without a list.
                    messageCallback.put("status", "error");
                    messageCallback.put("error", String.valueOf(response.code()));
                    callback.restFullCallback(messageCallback);
                }
            }
        });
    }

    /**
     * Asks for the cover URLs of every book in the list with one multipart call, then writes each
     * one into its book map as coverUrl.
     */
    private void getAvatarsForBooks(HashMap<String, String> messages, List<HashMap<String, String>> booksHashMap, IRESTFullMessageCallback callback) {
        if (messages.containsKey("error")) {
            callback.restFullCallback(messages);
        } else {
            String url = LettoreConst.urlAddr + LettoreConst.getAllBooksCover;

            // Messages about work with REST
            HashMap<String, String> messageCallback = new HashMap<>();
            messages.put("type", "downloadAvatarsForBooks");

            String[][] headers = {
                    {"Authorization", "Bearer " + UsersParams.TOKEN}
            };

            // The ids keep the list order, which the reply is matched against below. parseInt
            // cannot fail here because each id was written from getInt.
            List<Integer> ids = new ArrayList<>();
            for (HashMap<String, String> book : booksHashMap) {
                ids.add(Integer.parseInt(book.get("id")));
            }
            final HashMap<String, String> coverBooks = new HashMap<>();

            // The reply is parsed as a JSON array of strings, one cover for each id sent.
            okHttpBridge.sendMultipartCollection(url, ids, headers, new Callback() {
                @Override
                public void onFailure(Call call, java.io.IOException e) {
                    messageCallback.put("status", "error");
                    messageCallback.put("error", e.getMessage());
                    callback.restFullCallback(messageCallback);
                }

                @Override
                public void onResponse(Call call, Response response) throws java.io.IOException {
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        // Covers are paired with ids by position. For ids [7, 3] and reply [a, b],
                        // book 7 gets a and book 3 gets b, so the server has to answer in the
                        // order the ids were sent.
                        List<String> bookCovers = parseBookCoversResponse(responseBody);
                        for (int i = 0; i < bookCovers.size(); i++) {
                            coverBooks.put(String.valueOf(ids.get(i)), bookCovers.get(i));
                        }
                        // A book with no cover in the reply gets a null coverUrl, because
                        // HashMap.get returns null for an absent key.
                        for (HashMap<String, String> book : booksHashMap) {
                            String idBook = book.get("id");
                            book.put("coverUrl", coverBooks.get(idBook));
                        }
                    } else {
                        messageCallback.put("status", "error");
                        messageCallback.put("error", String.valueOf(response.code()));
                    }
                    // Reached on both 2xx and non-2xx replies, so the books list is delivered
                    // either way; only a transport failure goes through restFullCallback.
                    callback.restFullCallbackList(messageCallback, booksHashMap);
                }
            });
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type List<String> at run time, so Gson
     * builds a list of strings.
     */
    private List<String> parseBookCoversResponse(String jsonResponse) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        return gson.fromJson(jsonResponse, new com.google.gson.reflect.TypeToken<List<String>>() {}.getType());
    }

    /**
     * type and level are ignored. The caller gets a no-connection error and an empty list, and the
     * map has no status key.
     */
    private void getLocalData(BookListType type,
                                                           Integer level,
                                                           IRESTFullMessageCallback callback) {

        List<HashMap<String, String>> booksHashMap = new ArrayList<>();
        HashMap<String, String> messages = new HashMap<>();
        messages.put("error", "Нет соединения с интернетом");
        callback.restFullCallbackList(messages, booksHashMap);
    }

    /**
     * Fetches one book by id. Its fields go straight into the message map, next to type and
     * status, instead of into a list.
     */
    private void getDataFromApi(int id,
                                IRESTFullMessageCallback callback) {
        String url = LettoreConst.urlAddr + LettoreConst.getSoloBooks;

        // Messages about work with REST
        HashMap<String, String> messageCallback = new HashMap<>();
        messageCallback.put("type", "getAllBooks");

        String[][] headers = {
                {"Authorization", "Bearer " + UsersParams.TOKEN}
        };

        // Параметры GET запроса
        String[][] params = {
                    {"id", String.valueOf(id)}
        };

        okHttpBridge.send(url, "GET", headers, params, new Callback() {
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
                    messageCallback.put("status", "ok");
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // Expects the reply to wrap the book in a book object; a missing key or
                        // field throws and is caught below.
                        JSONObject bookJsonObject = jsonObject.getJSONObject("book");
                        messageCallback.put("id", String.valueOf(bookJsonObject.getInt("id")));
                        messageCallback.put("name", bookJsonObject.getString("name"));
                        messageCallback.put("short_description", bookJsonObject.getString("short_description"));
                        messageCallback.put("level", bookJsonObject.getString("level"));
                        messageCallback.put("file_size", bookJsonObject.getString("file_size"));
                        messageCallback.put("file_type", bookJsonObject.getString("file_type"));
                        messageCallback.put("isFavorite", bookJsonObject.getString("favorite"));
                        messageCallback.put("isAvailable", bookJsonObject.getString("available"));
                        messageCallback.put("raiting", String.valueOf(bookJsonObject.getInt("raiting")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageCallback.remove("status");
                        messageCallback.put("status", "error");
                        messageCallback.put("error", e.getMessage());
                    }
                    if (messageCallback.containsKey("error")) {
                        callback.restFullCallback(messageCallback);
                    } else {
                        // Only a clean parse continues to the single-cover request, which then
                        // delivers the final reply.
                        getAvatarsForBooks(messageCallback, callback);
                    }
                } else {
                    messageCallback.put("status", "error");
                    messageCallback.put("error", String.valueOf(response.code()));
                    callback.restFullCallback(messageCallback);
                }
            }
        });
    }

    /**
     * Adds one book's cover URL to the map that already holds its fields, then delivers that map
     * with an empty list.
     */
    private void getAvatarsForBooks(HashMap<String, String> messages, IRESTFullMessageCallback callback) {
        if (messages.containsKey("error")) {
            callback.restFullCallback(messages);
        } else {
            // Overwrites the type, so every reply from this step carries downloadAvatarsForBooks
            // rather than getAllBooks.
            messages.put("type", "downloadAvatarsForBooks");
            List<HashMap<String, String>> booksHashMap = new ArrayList<>();
            String url = LettoreConst.urlAddr + LettoreConst.getAllBooksCover;

            String[][] headers = {
                    {"Authorization", "Bearer " + UsersParams.TOKEN}
            };

            List<Integer> ids = new ArrayList<>();
            ids.add(Integer.parseInt(messages.get("id")));
            final HashMap<String, String> coverBooks = new HashMap<>();

            okHttpBridge.sendMultipartCollection(url, ids, headers, new Callback() {
                @Override
                public void onFailure(Call call, java.io.IOException e) {
                    messages.remove("status");
                    messages.put("status", "error");
                    messages.put("error", e.getMessage());
                    callback.restFullCallback(messages);
                }

                @Override
                public void onResponse(Call call, Response response) throws java.io.IOException {
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        List<String> bookCovers = parseBookCoversResponse(responseBody);
                        // Only the first cover is used, so the reply needs at least one element.
                        messages.put("coverUrl", bookCovers.get(0));
                    } else {
                        messages.remove("status");
                        messages.put("status", "error");
                        messages.put("error", String.valueOf(response.code()));
                    }
                    // Runs for both 2xx and non-2xx replies. On a non-2xx reply the map holds the
                    // book fields plus status error and the HTTP code.
                    callback.restFullCallbackList(messages, booksHashMap);
                }
            });
        }
    }
}
