/*
 * Receives the result of a REST call in one of four shapes: a flat string map alone, or with a
 * list of maps, a list of Question objects, or a map of named map lists. The last shape may pass
 * null for either argument.
 */
package com.zenvivan.lettore.Interface;

import androidx.annotation.Nullable;

import com.zenvivan.lettore.Objects.Question;

import java.util.HashMap;
import java.util.List;

public interface IRESTFullMessageCallback {

    void restFullCallback(HashMap<String, String> data);

    void restFullCallbackList(HashMap<String, String> data, List<HashMap<String, String>> list);

    void restFullCallbackObject(HashMap<String, String> data, List<Question> listOfQuestion);

    void restFullCallbackHashMapList(@Nullable HashMap<String, String> data, @Nullable HashMap<String, List<HashMap<String, String>>> list);

}
