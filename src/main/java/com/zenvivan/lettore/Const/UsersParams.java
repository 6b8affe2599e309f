/*
 * Keeps the signed-in user's data in mutable static fields that any code in the process can read
 * or overwrite, such as the token MailFragment puts in its Authorization header, and converts
 * levels between names and numbers.
 */
package com.zenvivan.lettore.Const;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;

public class UsersParams {

    public static String TOKEN, NAME, CITY, LEVEL, TELEGRAM_NICK, PHONE_NUMBER, EMAIL, AVATAR_PATH;
    public static Bitmap AVATAR;
    public static ArrayList<Integer> MY_COURSE_ID = new ArrayList<>();
    public static Boolean IS_PREMIUM = false;
    public static boolean USER_DATA_LOADED = false;
    public static int[] SUBSCRYBE_COURSE_ID_NOTIFICATIONS = {};
    public static int[] SUBSCRYBE_SOLO_EVENT_ID_NOTIFICATIONS = {};
    public static boolean ENABLED_NOTIFICATION_NEW_NEWS = false;
    public static boolean ENABLED_NOTIFICATION_START_LEARN = false;
    public static boolean ENABLED_NOTIFICATION_START_SPCIAL_EVENT = false;

    private static final String[] LEVEL_BY_ARRAY = {"principianti", "A1", "A1+", "A2", "B1", "B2", "C1"};
    /**
     * Unknown names and null both fall back to 0, "principianti"; "B1" returns 4, and "Z9" returns
     * 0.
     */
    public static int LEVEL_INT_BY_STRING(String level){
        int index = Arrays.asList(LEVEL_BY_ARRAY).indexOf(level);
        return index == -1 ? 0 : index;
    }

    /**
     * Has no range check, so any value outside 0 to 6, including -1, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String LEVEL_STRING_BY_INT(int level){
        return LEVEL_BY_ARRAY[level];
    }

}
