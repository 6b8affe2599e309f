/*
 * A plain mutable holder for the signed-in user's profile, filled and read only through paired
 * setters and getters. Nothing is validated, and unset fields keep Java's defaults: null for
 * objects and false for premium.
 */
package com.zenvivan.lettore.Models;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** The signed-in user's profile as PersonRepository reads it. */
public class UserModel {
    private String email;
    private String name;
    private String phone;
    private String city;
    private String telegramNick;
    private String level;
    private boolean premium;
    /**
     * The getter and setter hand over the same list reference, so a caller's changes to the list
     * show up in this model.
     */
    private ArrayList<Integer> myCoursesId;
    /**
     * avatarPath and avatarBitmap are set separately; nothing here keeps the bitmap in step with
     * the path.
     */
    private String avatarPath;
    private Bitmap avatarBitmap;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getTelegramNick() { return telegramNick; }
    public void setTelegramNick(String telegramNick) { this.telegramNick = telegramNick; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public boolean isPremium() { return premium; }
    public void setPremium(boolean premium) { this.premium = premium; }
    public ArrayList<Integer> getMyCoursesId() { return myCoursesId; }
    public void setMyCoursesId(ArrayList<Integer> myCoursesId) { this.myCoursesId = myCoursesId; }
    public String getAvatarPath() { return avatarPath; }
    public void setAvatarPath(String avatarPath) { this.avatarPath = avatarPath; }
    public Bitmap getAvatarBitmap() { return avatarBitmap; }
    public void setAvatarBitmap(Bitmap avatarBitmap) { this.avatarBitmap = avatarBitmap; }
}
