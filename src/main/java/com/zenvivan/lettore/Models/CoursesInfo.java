package com.zenvivan.lettore.Models;

/** A word group of interval repetition: a course, or "my" (id -1) for the user's own words. */
public class CoursesInfo {
    private final String name;
    private final int id;

    public CoursesInfo(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() { return name; }
    public int getId() { return id; }
}
