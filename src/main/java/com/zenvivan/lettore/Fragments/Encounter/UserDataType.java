/*
 * Tracks which of the first four profile fields are filled and maps each field to its string key.
 * The state array holds one flag per field in the order name, city, avatarPath, level, and
 * getNullData returns the first unset one in that order, or null once all four are set. email,
 * phoneNumber and telegramNik have keys but no flag: setState ignores them and getState returns
 * false for them.
 */
package com.zenvivan.lettore.Fragments.Encounter;

public class UserDataType {
    boolean[] state = new boolean[4];
    /**
     * Keys match the enum names except phoneNumber, which maps to "phone_number", and telegramNik,
     * which maps to "telegram_nick_names".
     */
    public static String getString(userDataType dataType){
        switch (dataType){
            case name: return "name";
            case city: return "city";
            case avatarPath: return "avatarPath";
            case level: return "level";
            case email: return "email";
            case phoneNumber: return "phone_number";
            case telegramNik: return "telegram_nick_names";
        }
        return null;
    }
    public UserDataType(){
        state[0] = false;
        state[1] = false;
        state[2] = false;
        state[3] = false;
    }
    public enum userDataType {
        name,
        city,
        avatarPath,
        level,
        email,
        phoneNumber,
        telegramNik,
    }
    public void setState(userDataType dataType, boolean value){
        switch (dataType){
            case name: state[0] = value;
                break;
            case city: state[1] = value;
                break;
            case avatarPath: state[2] = value;
            break;
            case level: state[3] = value;
            break;
        }
    }
    public boolean getState(userDataType dataType){
        switch (dataType){
            case name: return state[0];
            case city: return state[1];
            case avatarPath: return state[2];
            case level: return state[3];
        }
        return false;
    }
    /**
     * For example, with name and avatarPath set but city not, this returns city even though level
     * is also unset.
     */
    public userDataType getNullData(){
        if(!state[0]){
            return userDataType.name;
        }
        if(!state[1]){
            return userDataType.city;
        }
        if(!state[2]){
            return userDataType.avatarPath;
        }
        if(!state[3]){
            return userDataType.level;
        }
        return null;
    }
}
