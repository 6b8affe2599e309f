/*
 * Serializable question data made of a name, an id, a list of string-array answers and an optional
 * correctAnswer. The three-argument constructor leaves correctAnswer null, and the field is not
 * final, so it can be assigned later.
 */
package com.zenvivan.lettore.Models;

import java.io.Serializable;
import java.util.List;

/**
 * модель для вопросов
 */

public class QuestionModel implements Serializable {
    public final String name;
    public final Integer questionId;
    public final List<String[]> answers;
    public Integer correctAnswer = null;

    public QuestionModel(String name, Integer questionId, List<String[]> answers){
        this.name = name;
        this.questionId = questionId;
        this.answers =answers;
        this.correctAnswer = null;
    }

    public QuestionModel(String name, Integer questionId, List<String[]> answers, Integer correctAnswer){
        this.name = name;
        this.questionId = questionId;
        this.answers =answers;
        this.correctAnswer = correctAnswer;
    }
}
