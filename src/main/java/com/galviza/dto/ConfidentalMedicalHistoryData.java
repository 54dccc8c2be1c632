/*
 * Holds one question number and its answer as strings, set by the constructor and read through
 * getters or the public fields.
 */
package com.galviza.dto;

/**
 * One answer of the medical questionnaire, sent as {"question":"1","answer":"Y"}.
 */
public class ConfidentalMedicalHistoryData {

    public String question;
    public String answer;

    public ConfidentalMedicalHistoryData(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
