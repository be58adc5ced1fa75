package com.lantavo.earncash.model;

/**
 * One quiz question: its four options, the letter of the right one, and an image path that is
 * empty when the question has none.
 */
public class Question {

    String opA, opB, opC, opD, answer, question, id, typeId, image;

    public Question(String opA, String opB, String opC, String opD, String answer,
                    String question, String id, String typeId, String image) {
        this.opA = opA;
        this.opB = opB;
        this.opC = opC;
        this.opD = opD;
        this.answer = answer;
        this.question = question;
        this.id = id;
        this.typeId = typeId;
        this.image = image;
    }

    public String getOpA() {
        return opA;
    }

    public String getOpB() {
        return opB;
    }

    public String getOpC() {
        return opC;
    }

    public String getOpD() {
        return opD;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getImage() {
        return image;
    }
}
