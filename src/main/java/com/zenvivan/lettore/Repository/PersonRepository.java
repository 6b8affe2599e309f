/*
 * Loads a user profile from the server using the bearer token. When the profile says an avatar
 * exists, it also downloads the avatar to app storage before handing the result to a
 * PersonViewModel callback. getUserData checks connectivity, and getDataFromApi sends an
 * authorized GET for a set of profile fields. parseGetDataFromApi turns the JSON into a UserModel
 * plus an avatar flag, and getAvatarAndDownload chains a second request that writes the image and
 * attaches its path and bitmap. In the avatar case the same callback is handed on, so the caller's
 * report comes from the avatar request rather than the profile request.
 */
package com.zenvivan.lettore.Repository;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Models.UserModel;
import com.zenvivan.lettore.SystemSupport.OkHttpBridge;
import com.zenvivan.lettore.SystemSupport.RESTFullApi;
import com.zenvivan.lettore.ViewModel.PersonViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonRepository {
    private final OkHttpBridge okHttpBridge = new OkHttpBridge();
    /**
     * Needed both for the connectivity service and for getFilesDir when choosing where the avatar
     * is stored.
     */
    private Context context;
    public PersonRepository(Context context) {
        this.context = context;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * When offline, no request is made; the callback gets false, a null model and a fixed
     * connection-problem message.
     */
    public void getUserData(PersonViewModel.IGetUserDataCallback  userDataCallback){
        if(isNetworkAvailable())
            getDataFromApi(userDataCallback);
        else
            userDataCallback.callback(false, null, "Проблемы с соединением");
    }


    private void getDataFromApi(PersonViewModel.IGetUserDataCallback  userDataCallback){
        final String GET_USER_INFO = "api/users/get_specific_info";
        // The query names eight fields, each with the literal string value "null".
        // RESTFullApi.hashMapToStringArray flattens the map into the String[][] form that send
        // takes, and HashMap gives no fixed order for these pairs.
        HashMap<String, String> queryParams = new HashMap<>();
        {
            queryParams.put("email", "null");
            queryParams.put("name", "null");
            queryParams.put("city", "null");
            queryParams.put("avatar_exist", "null");
            queryParams.put("level", "null");
            queryParams.put("my_course_id", "null");
            queryParams.put("role", "null");
            queryParams.put("telegram_nick_names", "null");
        }
        String addr = LettoreConst.urlAddr+GET_USER_INFO;
        String[][] header = new String[][] {
                {"Authorization", "Bearer "+ UsersParams.TOKEN}
        };
        String[][] params = RESTFullApi.hashMapToStringArray(queryParams);

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                userDataCallback.callback(false, null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException{
                // The body is read only when the reply succeeded and has one. Otherwise the status
                // code becomes the message.
                if(response.isSuccessful() && response.body() != null){
                    String json = response.body().string();

                    UserModelFromApi userModelFromApi = parseGetDataFromApi(json);
                    // null here means the body was empty or its JSON failed to parse. A reply
                    // without a params object still gets past this check, with a null userModel
                    // and success reported.
                    if(userModelFromApi == null){
                        userDataCallback.callback(false, null, "Error, parseGetDataFromApi");
                        return;
                    }
                    // With an avatar, this callback does not report. getAvatarAndDownload reports
                    // instead and passes on the parsed model in every outcome it handles.
                    if(userModelFromApi.isAvatarExist){
                        File dir = context.getFilesDir();
                        // The avatar always goes to av.jpeg in the app's private files directory,
                        // so each download overwrites the previous image.
                        File file = new File(dir, "av.jpeg");
                        String path = file.getPath();
                        getAvatarAndDownload(path, userModelFromApi.userModel, userDataCallback);
                    }
                    else
                        userDataCallback.callback(true, userModelFromApi.userModel, null);
                }
                else userDataCallback.callback(false, null, String.valueOf(response.code()));
            }
        };

        okHttpBridge.send(addr, "GET", header, params, callback);
    }

    /**
     * Returns null for null or empty input and for any JSON error, which is logged under
     * Lettore-LOG. Otherwise it returns a wrapper whose avatar flag starts false and is filled in
     * only when params is present.
     */
    private UserModelFromApi parseGetDataFromApi(String jsondata){
        if(jsondata != null && !jsondata.isEmpty()){
            UserModelFromApi userModelFromApi = new UserModelFromApi();
            userModelFromApi.isAvatarExist = false;
            try {
                JSONObject rootobj = new JSONObject(jsondata);
                JSONObject dataparams = rootobj.optJSONObject("params");

                if(dataparams != null){
                    String email = dataparams.optString("email",null);
                    String name = dataparams.optString("name", null);
                    String phoneNumber = dataparams.optString("phone_number", null);
                    String city = dataparams.optString("city", null);
                    String telegramNickNames = dataparams.optString("telegram_nick_names", "");
                    String level = dataparams.optString("level", null);
                    // optString renders a JSON boolean true as "true", so either true or "true" in
                    // the reply sets the flag. Any other value, or a missing key, leaves it false.
                    String avatarExist = dataparams.optString("avatar_exist", "false");
                    // Premium means a role of exactly 1; a missing role defaults to 0, so not
                    // premium.
                    int role = dataparams.optInt("role", 0);
                    ArrayList<Integer> myCoursesId = new ArrayList<>();
                    // Course ids are kept only when my_course_id is an array. optInt gives 0 for
                    // non-numeric entries, so [3, "x"] yields [3, 0].
                    if(dataparams.has("my_course_id")){
                        JSONArray jsonArray = dataparams.optJSONArray("my_course_id");
                        if(jsonArray != null){
                            for (int i = 0; i < jsonArray.length(); i++) {
                                int id = jsonArray.optInt(i);
                                myCoursesId.add(id);
                            }
                        }
                    }

                    UserModel userModel = new UserModel();
                    // Each string passes through checkStringData, so both a missing key (default
                    // null) and the server's "null" end up as Java null. The telegram nick
                    // defaults to "" and stays an empty string.
                    userModel.setEmail(checkStringData(email));
                    userModel.setName(checkStringData(name));
                    userModel.setPhone(checkStringData(phoneNumber));
                    userModel.setCity(checkStringData(city));
                    userModel.setTelegramNick(checkStringData(telegramNickNames));
                    userModel.setLevel(checkStringData(level));
                    userModel.setPremium(role == 1);
                    userModel.setMyCoursesId(myCoursesId);

                    userModelFromApi.userModel = userModel;
                    userModelFromApi.isAvatarExist = avatarExist.equals("true");
                }
            }catch (Exception x){
                Log.e("Lettore-LOG", "Error, parseGetDataFromApi: " + x.getMessage());
                return null;
            }
            return userModelFromApi;
        }
        return null;
    }

    // The server sends the literal string "null" for missing values
    private String checkStringData(String param){
        // For example, "abc" is returned unchanged, and null and "null" both become null. An empty
        // string is also returned as is.
        if(param != null && !param.equals("null")){
            return param;
        }
        return null;
    }

    /**
     * Streams the avatar to avatarLocalPath. On network failure, or when the stream or the file
     * write breaks, it still passes userModel, so the caller keeps the profile data. An
     * unsuccessful response still reports success, with no avatar path or bitmap set.
     */
    public void getAvatarAndDownload(String avatarLocalPath, UserModel userModel, PersonViewModel.IGetUserDataCallback userDataCallback){
        final String GET_AVATAR = "api/users/get_avatar";
        File file = new File(avatarLocalPath);
        String addr = LettoreConst.urlAddr+GET_AVATAR;
        String[][] header = new String[][] {
                {"Authorization", "Bearer "+ UsersParams.TOKEN}
        };

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                userDataCallback.callback(false, userModel, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()){
                    try (InputStream is = response.body().byteStream();
                         OutputStream os = new FileOutputStream(file)) {

                        // Copies the stream in 2048-byte chunks. read returns -1 at the end of the
                        // stream, and only the bytes actually read in each pass are written.
                        byte[] buffer = new byte[2048];
                        int read;
                        while ((read = is.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                        }
                        // Flushing before decodeFile ensures the whole image is on disk when
                        // BitmapFactory reads it back. If the file cannot be decoded, the bitmap
                        // is null while the path is still set.
                        os.flush();
                        userModel.setAvatarPath(file.getPath());
                        userModel.setAvatarBitmap(BitmapFactory.decodeFile(file.getPath()));
                    } catch (IOException e) {
                        // The early return stops the success call below from also firing after an
                        // I/O error.
                        userDataCallback.callback(false, userModel, e.getMessage());
                        return;
                    }
                }
                userDataCallback.callback(true, userModel, null);
            }
        };

        // The avatar request carries no query parameters; the cast types the null as String[][].
        okHttpBridge.send(addr, "GET", header, (String[][]) null, callback);
    }

    /**
     * Pairs the parsed profile with the avatar flag, so onResponse can decide whether a second
     * request is needed.
     */
    private class UserModelFromApi{
        public UserModel userModel;
        public boolean isAvatarExist;
    }
}
