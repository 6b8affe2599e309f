/*
 * Holds a question's text, its numeric id and its answers as a list of string arrays, exposed only
 * through getters; getQuestion returns the text stored in name.
 */
package com.zenvivan.lettore.Objects;

import java.util.List;

public class Question {
    private String name;
    private int questionId;
    private List<String[]> answers;

    public Question(String name, int questionId, List<String[]> answers) {
        this.name = name;
        this.questionId = questionId;
        this.answers = answers;
    }

    public String getQuestion() {
        return name;
    }

    public int getQuestionId() {
        return questionId;
    }

    public List<String[]> getAnswers() {
        return answers;
    }
}
