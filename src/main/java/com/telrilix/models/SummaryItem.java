/*
 * A parcelable record of one question and its answer state. The question text, options and
 * practice path are fixed when the question is built. The given answer, correctness and skipped
 * flag change as the user works through the question. Screens pass whole lists of these between
 * each other as parcels, so all the mutable state travels with each item.
 */
package com.telrilix.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One question of a practice or test, with the answer given to it. Multiple-choice questions
 * have options; fill-up questions have none.
 */
public class SummaryItem implements Parcelable {

    private final String mainQuestion;
    private final String question;
    /**
     * Null for fill-up questions; AnswerAdapter then shows no rows.
     */
    private final ArrayList<String> options;
    /**
     * The asset path of the practice this question was parsed from.
     */
    private final String folderName;
    private String correctAnswer;
    private String userAnswer;
    /**
     * Public, so it is read directly, as SummaryListAdapter does, as well as set through
     * setCorrect.
     */
    public boolean correct;
    private boolean skipped;

    public SummaryItem(String mainQuestion, String question, ArrayList<String> options, String correctAnswer,
                       String folderName) {
        this.mainQuestion = mainQuestion;
        this.question = question;
        this.options = options;
        this.correctAnswer = correctAnswer;
        this.folderName = folderName;
    }

    /**
     * The read order must match writeToParcel field for field.
     */
    protected SummaryItem(Parcel in) {
        mainQuestion = in.readString();
        question = in.readString();
        options = in.createStringArrayList();
        folderName = in.readString();
        correctAnswer = in.readString();
        userAnswer = in.readString();
        // The booleans travel as one byte each: 1 for true, 0 for false.
        correct = in.readByte() != 0;
        skipped = in.readByte() != 0;
    }

    public String getMainQuestion() {
        return mainQuestion;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mainQuestion);
        dest.writeString(question);
        dest.writeStringList(options);
        dest.writeString(folderName);
        dest.writeString(correctAnswer);
        dest.writeString(userAnswer);
        dest.writeByte((byte) (correct ? 1 : 0));
        dest.writeByte((byte) (skipped ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SummaryItem> CREATOR = new Creator<SummaryItem>() {
        @Override
        public SummaryItem createFromParcel(Parcel in) {
            return new SummaryItem(in);
        }

        @Override
        public SummaryItem[] newArray(int size) {
            return new SummaryItem[size];
        }
    };
}
