/*
 * Calls a host activity exposes to its fragments: title, swipe refresh, loading view, main button
 * icon and the ReadNow menu. One overload of the menu call also takes the course pages and a click
 * callback. A fragment registers itself through SetActiveFragment and later calls updateEnded.
 */
package com.zenvivan.lettore.Interface;

import com.zenvivan.lettore.Fragments.ReadNow.IClickMenuCallback;
import com.zenvivan.lettore.Fragments.ReadNow.ReadNowCoursePage;

import java.util.List;

public interface IMainActivityCallback {
    void SetTitle(String title);

    void SetEnabledSwipeRefresh(boolean enabledSwipeRefresh);

    void SetMainButtonIcon(boolean isHomeButtonIsLibrary);

    void SetEnabledLoadingView(boolean isEnabled);

    void SetVisibilityReadNowMenu(boolean visibility);

    void SetVisibilityReadNowMenu(boolean visibility, List<ReadNowCoursePage> coursePageList, IClickMenuCallback clickMenuCallback);

    void StartEncounterActivity();

    void SetActiveFragment(IFragmentMain fragmentMain);

    void updateEnded();
}
