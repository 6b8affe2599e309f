/*
 * Keeps the device's Firebase Cloud Messaging topic subscriptions in step with the user's
 * notification switches and with the course and event ids the server reports. loadNotifications
 * restores saved id lists and switches from SharedPreferences into static UsersParams fields. It
 * then subscribes to or unsubscribes from the "news" topic and fetches the user's ids over HTTP.
 * The response is parsed into a NotificationArray, and subscribeNotifications diffs it against the
 * stored ids, changes "course_<id>" and "event_<id>" topics, and saves the new lists back to
 * preferences and UsersParams. Saving reads mContext, which only loadMySubscrybeToCourses sets, so
 * that call must come first on the same instance.
 */
package com.zenvivan.lettore.SystemSupport;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenvivan.lettore.Const.LettoreConst;
import com.zenvivan.lettore.Const.UsersParams;
import com.zenvivan.lettore.Services.FirebaseSupport;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class NotificationSubscrybeEvent {

    /**
     * Set only by loadMySubscrybeToCourses and read by saveSharedPreferencesNotifications, so
     * subscribeNotifications needs this instance to have run that load first.
     */
    private Context mContext;
    /**
     * Selects which UsersParams array and which preferences key saveSharedPreferencesNotifications
     * writes.
     */
    private enum notificationType {
        soloEvent,
        course
    }

    /**
     * Preferences are read first because the news step and the later diff both read the
     * UsersParams switches and stored ids set there. The course step only enqueues a request, so
     * this returns before the server answers.
     */
    public void loadNotifications(Context context) {
        loadSharedPreferencesNotifications(context);
        subscrtbeToNewsNotification();
        loadMySubscrybeToCourses(context);
    }

    /**
     * The choice depends only on ENABLED_NOTIFICATION_NEW_NEWS as it stands when called. Both
     * branches run asynchronously and report a failure through FirebaseSupport instead of
     * throwing.
     */
    public void subscrtbeToNewsNotification(){
        if(UsersParams.ENABLED_NOTIFICATION_NEW_NEWS){
            FirebaseMessaging.getInstance().subscribeToTopic("news")
                    .addOnCompleteListener(task -> {
                        Log.i("FCM", "sub news ok=" + task.isSuccessful() + " ex=" + task.getException());
                        // Returning here keeps the success line from being logged after a failure.
                        if (!task.isSuccessful()) {
                            FirebaseSupport.SendErrorToFirebase(task.getException());
                            return;
                        }
                        Log.i("FCM", "Subscribed to news");
                    });
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("news")
                    .addOnCompleteListener(task -> {
                        Log.i("FCM", "unsub news ok=" + task.isSuccessful() + " ex=" + task.getException());
                        if (!task.isSuccessful()) {
                            FirebaseSupport.SendErrorToFirebase(task.getException());
                            return;
                        }
                        Log.i("FCM", "unSubscribed to news");
                    });
        }
    }

    /**
     * The callbacks run on an OkHttp background thread, so the toast is posted with runOnUiThread,
     * which needs ctx to be an Activity. subscribeNotifications, by contrast, runs directly on
     * that background thread.
     */
    public void loadMySubscrybeToCourses(Context ctx){
        this.mContext = ctx;
        OkHttpBridge bridge = new OkHttpBridge();
        // The bearer token is read from UsersParams.TOKEN at call time, so it must already be set.
        String[][] headers = new String[][]{
                new String[]{"Authorization", "Bearer " + UsersParams.TOKEN}
        };
        Callback callback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful covers status codes 200 to 299. The body can be read only once,
                // which is why it is kept in json.
                if (response.isSuccessful() && response.body() != null) {
                    String json = response.body().string();
                    NotificationArray result = parseJsonMyCourses(json);
                    subscribeNotifications(result);
                }else {
                    ((Activity) ctx).runOnUiThread(() -> LToast.show(ctx, "Ошибка получения данных"));
                    // Only the non-2xx path reaches this report, so the status code is included. A
                    // network failure goes to onFailure instead.
                    FirebaseSupport.SendErrorToFirebase("Ошибка получения данных об подписке ("+response.code()+")");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) ctx).runOnUiThread(() -> LToast.show(ctx, "Ошибка получения данных"));
                FirebaseSupport.SendErrorToFirebase("Ошибка получения данных об подписке ("+e.getMessage()+")");
            }
        };
        // The cast to String[][] selects the form-parameter overload. With null parameters its GET
        // branch sends the URL without a query string.
        bridge.send(
                LettoreConst.urlAddr + LettoreConst.getMyCoursesId,
                "GET",
                headers,
                (String[][]) null,
                callback
        );
    }

    /**
     * Missing or empty stored strings leave the UsersParams arrays unchanged. The three switches
     * default to true when never saved. Stored ids use the comma form that
     * saveSharedPreferencesNotifications writes, so "4,7" becomes {4,7}.
     */
    public void loadSharedPreferencesNotifications(Context context){
        SharedPreferences prefs = context.getSharedPreferences("notificationParams", Context.MODE_PRIVATE);
        String sharedprefNotification_SoloEventId = prefs.getString("SUBSCRYBE_SOLO_EVENT_ID_NOTIFICATIONS", "");
        String sharedprefNotification_courseId = prefs.getString("SUBSCRYBE_COURSE_ID_NOTIFICATIONS", "");
        if(!sharedprefNotification_courseId.isEmpty()) UsersParams.SUBSCRYBE_COURSE_ID_NOTIFICATIONS = parseStringToArrayInt(sharedprefNotification_courseId);
        if(!sharedprefNotification_SoloEventId.isEmpty()) UsersParams.SUBSCRYBE_SOLO_EVENT_ID_NOTIFICATIONS = parseStringToArrayInt(sharedprefNotification_SoloEventId);

        SharedPreferences settings = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        UsersParams.ENABLED_NOTIFICATION_NEW_NEWS = settings.getBoolean("ENABLED_NOTIFICATION_NEW_NEWS", true);
        UsersParams.ENABLED_NOTIFICATION_START_LEARN = settings.getBoolean("ENABLED_NOTIFICATION_START_LEARN", true);
        UsersParams.ENABLED_NOTIFICATION_START_SPCIAL_EVENT = settings.getBoolean("ENABLED_NOTIFICATION_START_SPCIAL_EVENT", true);
    }

    /**
     * Example: stored courses {1,2} and server courses {2,3} give added [3] and removed [1]. With
     * course notifications on, this subscribes course_3, unsubscribes course_1 and saves {2,3}.
     * With them off, it unsubscribes every server id and saves an empty list, so turning them on
     * later treats every server id as added.
     */
    public void subscribeNotifications(NotificationArray resultNotification) {
        int[] subScrybe_courseId = UsersParams.SUBSCRYBE_COURSE_ID_NOTIFICATIONS;
        int[] subScrybe_SoloEventId = UsersParams.SUBSCRYBE_SOLO_EVENT_ID_NOTIFICATIONS;

        // The added ids are server minus stored, and the removed ids are stored minus server. The
        // same pattern is used for events below.
        List<Integer> addedCourseId = diff(resultNotification.coursesId, subScrybe_courseId);
        List<Integer> removedCourseId = diff(subScrybe_courseId, resultNotification.coursesId);

        List<Integer> addedSoloEventId = diff(resultNotification.soloEventId, subScrybe_SoloEventId);
        List<Integer> removedSoloEventId = diff(subScrybe_SoloEventId, resultNotification.soloEventId);

        if(UsersParams.ENABLED_NOTIFICATION_START_LEARN){
            for (int cId : addedCourseId) {
                FirebaseMessaging.getInstance().subscribeToTopic("course_" + cId)
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                Log.e("Lettore-LOG", "❌ Ошибка подписки на курс " + cId, task.getException());
                            } else {
                                Log.d("Lettore-LOG", "✅ Подписан на курс " + cId);
                            }
                        });
            }
            for (int cId : removedCourseId) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("course_" + cId)
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                Log.w("Lettore-LOG", "⚠️ Ошибка отписки от курса " + cId, task.getException());
                            } else {
                                Log.d("Lettore-LOG", "🚫 Отписан от курса " + cId);
                            }
                        });
            }
            // The new list is saved at once while the topic calls are still pending, so it does
            // not show whether each call succeeded.
            saveSharedPreferencesNotifications(resultNotification.coursesId, notificationType.course);
        } else {
            // The unsubscribe covers the ids the server returned now, not the stored ones.
            for (int cId : resultNotification.coursesId) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("course_" + cId)
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                Log.w("Lettore-LOG", "⚠️ Ошибка отписки от курса " + cId, task.getException());
                            } else {
                                Log.d("Lettore-LOG", "🚫 Отписан от курса " + cId);
                            }
                        });
            }
            // Saving an empty list stores "" and makes the next load keep the in-memory array
            // instead of parsing.
            saveSharedPreferencesNotifications(new int[]{}, notificationType.course);
        }

        // Events follow the same rules as courses, with the "event_" prefix and their own switch.
        if(UsersParams.ENABLED_NOTIFICATION_START_SPCIAL_EVENT){
            for (int cId : addedSoloEventId) {
                FirebaseMessaging.getInstance().subscribeToTopic("event_" + cId)
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                Log.e("Lettore-LOG", "❌ Ошибка подписки на событие " + cId, task.getException());
                            } else {
                                Log.d("Lettore-LOG", "✅ Подписан на событие " + cId);
                            }
                        });
            }
            for (int cId : removedSoloEventId) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("event_" + cId)
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                Log.w("Lettore-LOG", "⚠️ Ошибка отписки от события " + cId, task.getException());
                            } else {
                                Log.d("Lettore-LOG", "🚫 Отписан от события " + cId);
                            }
                        });
            }
            saveSharedPreferencesNotifications(resultNotification.soloEventId, notificationType.soloEvent);
        } else {
            for (int cId : resultNotification.soloEventId) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("event_" + cId)
                        .addOnCompleteListener(task -> {
                            if (!task.isSuccessful()) {
                                Log.w("Lettore-LOG", "⚠️ Ошибка отписки от события " + cId, task.getException());
                            } else {
                                Log.d("Lettore-LOG", "🚫 Отписан от события " + cId);
                            }
                        });
            }
            saveSharedPreferencesNotifications(new int[]{}, notificationType.soloEvent);
        }


    }

    /**
     * Ids are joined with commas and no trailing comma, so {4,7} gives "4,7" and {} gives "". The
     * given array itself becomes the UsersParams value. apply() writes to disk asynchronously.
     */
    private void saveSharedPreferencesNotifications(int[] ids, notificationType type) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            result.append(ids[i]);
            if (i < ids.length - 1) {
                result.append(",");
            }
        }
        SharedPreferences prefs = mContext.getSharedPreferences("notificationParams", Context.MODE_PRIVATE);
        if(type == notificationType.course){
            UsersParams.SUBSCRYBE_COURSE_ID_NOTIFICATIONS = ids;
            prefs.edit().putString("SUBSCRYBE_COURSE_ID_NOTIFICATIONS", result.toString()).apply();
        }else{
            UsersParams.SUBSCRYBE_SOLO_EVENT_ID_NOTIFICATIONS = ids;
            prefs.edit().putString("SUBSCRYBE_SOLO_EVENT_ID_NOTIFICATIONS", result.toString()).apply();
        }
    }

    /** возвращает элементы ids, которых нет в excludedIds */
    private static List<Integer> diff(int[] ids, int[] excludedIds) {
        // A null excludedIds counts as empty. Duplicates in ids are kept. Example:
        // diff({2,3,3},{1,2}) gives [3,3].
        Set<Integer> set = toSet(excludedIds);
        List<Integer> result = new ArrayList<>(); {
            for (int x : ids) if (!set.contains(x)) result.add(x);
        }
        return result;
    }

    /** holds set for faster search **/
    private static Set<Integer> toSet(int[] ids) {
        // A HashSet gives constant-time contains checks in diff.
        Set<Integer> set = new HashSet<>();
        if(ids != null) for (int x : ids) set.add(x);
        return set;
    }

    /**
     * Each key holds a comma-separated string whose parts are trimmed. A part that does not parse
     * stays 0, so "3, 5,x" gives {3,5,0}, and "" gives {0}. A missing key gives an empty array.
     * Any other exception is printed, and whatever arrays were built by then are returned.
     */
    public NotificationSubscrybeEvent.NotificationArray parseJsonMyCourses(String json) {
        int[] coursesId = new int[0];
        int[] soloEventId = new int[0];
        try {
            JSONObject root = new JSONObject(json);
            // Парсим courses_id
            if (root.has("courses_id")) {
                String coursesString = root.getString("courses_id");
                String[] courseParts = coursesString.split(",");
                coursesId = new int[courseParts.length];
                for (int i = 0; i < courseParts.length; i++) {
                    try {
                        coursesId[i] = Integer.parseInt(courseParts[i].trim());
                    } catch (NumberFormatException e) { }
                }
            }

            // Парсим user_adventures_id
            if (root.has("user_adventures_id")) {
                String eventsString = root.getString("user_adventures_id");
                String[] eventParts = eventsString.split(",");
                soloEventId = new int[eventParts.length];
                for (int i = 0; i < eventParts.length; i++) {
                    try {
                        soloEventId[i] = Integer.parseInt(eventParts[i].trim());
                    } catch (NumberFormatException e) { }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return new NotificationSubscrybeEvent.NotificationArray(coursesId, soloEventId);
    }

    /**
     * Parts are not trimmed, so "4, 7" throws NumberFormatException and "" throws too. That is why
     * callers check for an empty string, and why the saved form has no spaces.
     */
    public int[] parseStringToArrayInt(String data){
        String[] parts = data.split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Integer.parseInt(parts[i]);
        }
        return result;
    }

    /**
     * The constructor stores the given arrays directly, so later changes to them show through this
     * holder.
     */
    public static class NotificationArray {
        public int[] coursesId;
        public int[] soloEventId;
        public NotificationArray(int[] coursesId, int[] soloEventId){
            this.coursesId = coursesId;
            this.soloEventId = soloEventId;
        }
    }

}
