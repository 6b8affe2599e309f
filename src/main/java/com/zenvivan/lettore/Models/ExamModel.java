package com.zenvivan.lettore.Models;

import java.io.Serializable;
import java.util.List;

/**
 * модель для тестов
 */

public class ExamModel implements Serializable {
    public String name;
    /**
     * Null when a constructor without a question list is used.
     */
    public List<QuestionModel> questionModels = null;
    /**
     * -1 marks the test given after registration; the other constructors take the id from the
     * caller.
     */
    public final Integer id;
    public String nextPartString = null;
    /**
     * Only the two-argument constructor sets this to true.
     */
    public boolean notResultBall = false;
    public String roule = null;

    // для передачи первого теста при регистрации
    public ExamModel(){
        id = -1;
        name = "FIRST_TEST_AFTER_REGISTRATION";
    }

    // для передачи обычной модели теста
    public ExamModel(Integer id,String name,List<QuestionModel> questionModels){
        this.id = id;
        this.name = name;
        this.questionModels = questionModels;
    }

    // для передачи теста, результат которого не нужно записывать
    public ExamModel(Integer id, String name){
        this.id = id;
        this.name = name;
        notResultBall = true;
    }
}
