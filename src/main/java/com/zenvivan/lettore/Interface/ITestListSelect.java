/*
 * Callback told which ExamModel was selected from a test list.
 */
package com.zenvivan.lettore.Interface;

import com.zenvivan.lettore.Models.ExamModel;

public interface ITestListSelect {

    void selectTest(ExamModel exam);

}
