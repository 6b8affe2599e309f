/*
 * Calendar actions: ReturnToday, opening an AdventureModel, and GetOnlyMyCourse, which takes a
 * start LocalDate and an on/off flag.
 */
package com.zenvivan.lettore.Interface;

import com.zenvivan.lettore.Models.AdventureModel;

import java.time.LocalDate;

public interface IActionInCalendarForAdventure {

    void ReturnToday();

    void openAdventure(AdventureModel adventure);

    void GetOnlyMyCourse(LocalDate startDate, boolean getOnlyMyCourse);
}
