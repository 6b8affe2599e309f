/*
 * Holds a course: its id, name, book id and chat link, plus optional join data and a book name. It
 * implements Serializable, and every field has a serializable type. The three constructors differ
 * only in which optional fields they fill.
 */
package com.zenvivan.lettore.Models;

import java.io.Serializable;

public class CourseModel implements Serializable {

    private int id;
    private String name;
    private int book_id;
    private String linkChat;
    /**
     * Both stay null unless the six-argument constructor supplies them, so a missing value differs
     * from 0.
     */
    private Integer wantToJoinCourse = null;
    private Integer statusJoinToCourse = null;
    /**
     * Set only by the five-argument constructor or setBookName, and null otherwise.
     */
    private String bookName;

    public CourseModel(int id, String name, int book_id, String linkChat) {
        this.id = id;
        this.name = name;
        this.book_id = book_id;
        this.linkChat = linkChat;
    }

    public CourseModel(int id, String name, int book_id, String linkChat, String bookName) {
        this.id = id;
        this.name = name;
        this.book_id = book_id;
        this.linkChat = linkChat;
        this.bookName = bookName;
    }

    public CourseModel(int id, String name, int book_id, String linkChat, Integer wantToJoinCourse, Integer statusJoinToCourse) {
        this.id = id;
        this.name = name;
        this.book_id = book_id;
        this.linkChat = linkChat;
        this.wantToJoinCourse = wantToJoinCourse;
        this.statusJoinToCourse = statusJoinToCourse;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public String getLinkChat() {
        return linkChat;
    }

    public void setLinkChat(String linkChat) {
        this.linkChat = linkChat;
    }

    public Integer getWantToJoinCourse() {
        return wantToJoinCourse;
    }

    public Integer getStatusJoinToCourse() {
        return statusJoinToCourse;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }
}
