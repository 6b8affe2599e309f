/*
 * A check box tied to one course model, showing the course name and giving back the course id
 * through getIdCourse.
 */
package com.zenvivan.lettore.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zenvivan.lettore.Models.CoursesInfo;

public class CoursesCheckBoxView extends androidx.appcompat.widget.AppCompatCheckBox {
    private CoursesInfo courseInfo;

    public CoursesCheckBoxView(Context context, CoursesInfo courseInfo) {
        super(context);
        this.courseInfo = courseInfo;
        // A course named exactly "my" gets a fixed Russian label instead of its raw name.
        if (courseInfo.getName().equals("my")) {
            setText("Мои слова");
        } else {
            setText(courseInfo.getName());
        }
    }
    public int getIdCourse() {
        return courseInfo.getId();
    }

}
