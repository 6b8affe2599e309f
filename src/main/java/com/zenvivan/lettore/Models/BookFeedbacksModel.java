/*
 * Holds one feedback entry on a book: its id, text, rating, creation time and author details. The
 * three constructors cover a named author with an avatar URL, a named author without one, and an
 * anonymous author. Only the text and the rating can change afterwards.
 */
package com.zenvivan.lettore.Models;

import java.time.ZonedDateTime;

public class BookFeedbacksModel {

    private int id;
    private String feedback;
    private int raiting;
    private ZonedDateTime createAt;

    /**
     * Stays false unless the four-argument constructor is used.
     */
    private boolean isAnonymous;


    private boolean isMy;

    private String userName;
    private String userAvatarUrl;

    public BookFeedbacksModel(int id, String feedback, int raiting, ZonedDateTime createAt, String userName, String userAvatarUrl, boolean isMy) {
        this.id = id;
        this.feedback = feedback;
        this.raiting = raiting;
        this.createAt = createAt;
        this.userName = userName;
        this.userAvatarUrl = userAvatarUrl;
        this.isMy = isMy;
    }

    /**
     * Like the first constructor, but userAvatarUrl stays null.
     */
    public BookFeedbacksModel(int id, String feedback, int raiting, ZonedDateTime createAt, String userName, boolean isMy) {
        this.id = id;
        this.feedback = feedback;
        this.raiting = raiting;
        this.createAt = createAt;
        this.userName = userName;
        this.isMy = isMy;
    }

    //costruttore che mi serve in caso di utenti anonimi
    public BookFeedbacksModel(int id, String feedback, int raiting, ZonedDateTime createAt) {
        this.id = id;
        this.feedback = feedback;
        this.raiting = raiting;
        this.createAt = createAt;
        this.isAnonymous = true;
        this.isMy = false;
    }

    public String getFeedback() {
        return this.feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public int getRaiting() {
        return raiting;
    }

    public void setRaiting(int raiting) {
        this.raiting = raiting;
    }

    public ZonedDateTime getCreateAt() {
        return createAt;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isMy() {
        return isMy;
    }

    public int getId() {
        return id;
    }
}
