package com.norribex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of the dropzone's Covid check-in. Its type is "Text" (a number, which must stay below the
 * answer) or a yes/no question.
 */
public class covidQuestionsDatum {
    @SerializedName("question_text")
    @Expose
    private String questionText;
    @SerializedName("question_type")
    @Expose
    private String questionType;
    @SerializedName("answer")
    @Expose
    private String answer;

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getAnswer() {
        return answer;
    }
}
