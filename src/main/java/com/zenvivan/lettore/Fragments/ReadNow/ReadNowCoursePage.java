/*
 * Immutable holder that pairs a page id and name with the course shown on that page; the view
 * pager adapter reads only the course from it.
 */
package com.zenvivan.lettore.Fragments.ReadNow;

import com.zenvivan.lettore.Models.CourseModel;

public class ReadNowCoursePage {

    public final int pageId;
    public final String pageName;
    public final CourseModel courseModel;

    public ReadNowCoursePage(final int pageId, final String pageName, final CourseModel courseModel) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.courseModel = courseModel;
    }

}
