/*
 * Callback receiving a string map of data, plus a HardLoadLayout flag.
 */
package com.zenvivan.lettore.Interface;

import java.util.HashMap;

public interface ISimpleDataCallback {
    void callback(HashMap<String, String> data);
    void HardLoadLayout(boolean isHard);
}
