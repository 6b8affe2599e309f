/*
 * Fragment hook with one call, startHardUpdate, registered through
 * IMainActivityCallback.SetActiveFragment.
 */
package com.zenvivan.lettore.Interface;

public interface IFragmentMain {
    void startHardUpdate();
}
