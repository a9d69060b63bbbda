/*
 * One FAQ entry; its getters pass the localized question or answer, together with the plain string
 * of the same kind, to AppUtil.getLocalizedName.
 */
package com.velnoza.enhancefox.bean;

import com.velnoza.enhancefox.util.AppUtil;

import annotation.ExposedApi;

public class FAQ {
    public int questionId;
    public String question;
    public String answer;
    public LocalizedName localizedQuestion;
    public LocalizedName localizedAnswer;

    @ExposedApi
    public String getQuestion() {
        return AppUtil.getLocalizedName(localizedQuestion, question);
    }

    @ExposedApi
    public String getAnswer() {
        return AppUtil.getLocalizedName(localizedAnswer, answer);
    }
}
