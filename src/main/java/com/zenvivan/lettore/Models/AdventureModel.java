/*
 * Holds one adventure: its texts, start and end times, avatar URL and optional course data. Four
 * constructors set is_my to true and take solo_event, and two of those also take link and
 * isSubscribe. The fifth takes course_id, color_h, is_my and isStartCourse instead. Fields a
 * constructor skips keep their defaults, such as -1 for course_id and color_h. The static
 * filterByDate picks out the adventures that start on a given day.
 */
package com.zenvivan.lettore.Models;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

public class AdventureModel {

    private int id;
    private String title;
    private String description;
    private ZonedDateTime start_time;
    private ZonedDateTime end_time;
    /**
     * Stays -1 unless the ten-argument constructor sets it; color_h below works the same way.
     */
    private int course_id = -1;
    private double color_h = -1;
    /**
     * Forced to true by every constructor except the ten-argument one, which takes it as a
     * parameter.
     */
    private boolean is_my;
    /**
     * Only the ten-argument constructor sets this; getIsStartCourseToday returns it.
     */
    private boolean isStartCourse = false;
    private String avatarUrl;
    private boolean solo_event;

    //constructor datetime
    public AdventureModel(int id, String title, String description, ZonedDateTime start_time, ZonedDateTime end_time, String avatarUrl, boolean solo_event) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.start_time = start_time;
        this.end_time = end_time;
        this.is_my = true;
        this.avatarUrl = avatarUrl;
        this.solo_event = solo_event;
    }

    public AdventureModel(int id, String title, String description, ZonedDateTime start_time, ZonedDateTime end_time, String avatarUrl, boolean solo_event, String link, boolean isSubscribe) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.start_time = start_time;
        this.end_time = end_time;
        this.is_my = true;
        this.avatarUrl = avatarUrl;
        this.solo_event = solo_event;
        this.link = link;
        this.isSubscribe = isSubscribe;
    }

    /**
     * Same as the first constructor except that avatarUrl stays null.
     */
    public AdventureModel(int id, String title, String description, ZonedDateTime start_time, ZonedDateTime end_time, boolean solo_event) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.start_time = start_time;
        this.end_time = end_time;
        this.is_my = true;
        this.solo_event = solo_event;
    }

    public AdventureModel(int id, String title, String description, ZonedDateTime start_time, ZonedDateTime end_time, boolean solo_event, String link, boolean isSubscribe) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.start_time = start_time;
        this.end_time = end_time;
        this.is_my = true;
        this.solo_event = solo_event;
        this.link = link;
        this.isSubscribe = isSubscribe;
    }

    /**
     * The only constructor taking course data. Here solo_event stays false, link stays null and
     * isSubscribe stays false.
     */
    public AdventureModel(int id, String title, String description, ZonedDateTime start_time, ZonedDateTime end_time, int course_id, double color_h, boolean is_my, boolean isStartCourse, String avatarUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.start_time = start_time;
        this.end_time = end_time;
        this.course_id = course_id;
        this.color_h = color_h;
        this.is_my = is_my;
        this.isStartCourse = isStartCourse;
        this.avatarUrl = avatarUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String titolo) {
        this.title = titolo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String descrizione) {
        this.description = descrizione;
    }

    public ZonedDateTime getStart_time() {
        return start_time;
    }

    public ZonedDateTime getEnd_time() {
        return end_time;
    }


    public int getCourse_id() {
        return course_id;
    }

    public double getColor_h() {
        return color_h;
    }

    public boolean isIs_my() {
        return is_my;
    }

    public boolean getIsStartCourseToday() {
        return this.isStartCourse;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Builds a new list of the adventures whose start falls on the given day, in their original
     * order. The input list is left as it was, and an empty input gives an empty result.
     */
    public static List<AdventureModel> filterByDate(List<AdventureModel> adventures, int day, int month, int year) {

        List<AdventureModel> adventureModels = new ArrayList<>();

        // month runs from 1 to 12. A day past the month's end, or a month outside that range,
        // throws DateTimeException.
        LocalDate data = LocalDate.of(year, month, day);

        for (AdventureModel adventure : adventures) {
            // Uses the local date in the start time's own zone, without converting. A start at
            // 01:00 with offset +02:00 matches that calendar day, even though in UTC it is 23:00
            // the day before.
            if (adventure.getStart_time().toLocalDate().equals(data)) {
                adventureModels.add(adventure);
            }
        }

        return adventureModels;
    }

    public boolean isSoloEvent() {
        return solo_event;
    }

    public String getLink() {
        return link;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    /**
     * Field initializers run before any constructor body. The two constructors that take link and
     * isSubscribe therefore overwrite these defaults, although the declarations come last.
     */
    private String link = null;
    private boolean isSubscribe = false;
}
