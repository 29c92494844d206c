/*
 * An immutable question record: the question, four option texts a to d, the text of the right
 * answer, and a serial number sn, all set once by the constructor. Because the answer is stored as
 * text, a choice can be checked by comparing its option text with getAnswer. id and sn have no
 * getters.
 */
package com.cyrinex.earnmoney.quiz.utils;

/**
 * One question from getRandomQuiz.php. The answer holds the text of the right option.
 */
public class QuizModel {
    public final String id;
    public final String question;
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final String answer;
    public final int sn;

    public QuizModel(String id, String question, String a, String b, String c, String d, String answer, int sn) {
        this.id = id;
        this.question = question;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.answer = answer;
        this.sn = sn;
    }

    public String getQuestion() {
        return question;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getAnswer() {
        return answer;
    }
}
