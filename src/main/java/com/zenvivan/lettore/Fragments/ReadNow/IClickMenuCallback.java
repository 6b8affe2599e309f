/*
 * Declares a single callback that reports a click carrying an integer position.
 */
package com.zenvivan.lettore.Fragments.ReadNow;

public interface IClickMenuCallback {
    void clickTo(final int current);
}
