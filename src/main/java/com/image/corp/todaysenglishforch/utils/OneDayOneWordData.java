/*
 * Holds one daily word question as read from the oneday_oneword_tbl table: question text and hint,
 * answer with its pronunciation text and audio file name, an explanation with a video id, a
 * response time and an evaluation. The column-name constants give the table column for each field,
 * so queries and this type stay in step. Every field except the evaluation is fixed at
 * construction. Only evaluation has a setter, so a grade can be updated on the same object that
 * was loaded. Being Serializable, an instance can be put into an Intent or Bundle extra.
 */
package com.image.corp.todaysenglishforch.utils;

import java.io.Serializable;

public class OneDayOneWordData implements Serializable {
    public static final String TBL_NAME = "oneday_oneword_tbl";
    /**
     * The question number lives in the day_no column; the list adapter shows it as the day index.
     */
    public static final String COLUMN_QUESTION_NO = "day_no";
    public static final String COLUMN_QUESTION_STR = "question";
    public static final String COLUMN_QUESTION_HINT = "question_info";
    public static final String COLUMN_ANSWER_STR = "answer";
    public static final String COLUMN_ANSWER_VOICE_STR = "pronunciation_text";
    public static final String COLUMN_ANSWER_VOICE_FILE_NAME = "pronunciation_file";
    public static final String COLUMN_EXPLANATION_STR = "explanation";
    /**
     * Column for the id returned by getExplanationYouTubeID.
     */
    public static final String COLUMN_EXPLANATION_YOUTUBE_ID = "movie_id";
    public static final String COLUMN_RESPONSE_TIME = "response_time";
    public static final String COLUMN_EVALUATION = "evaluation";

    protected int questionNo;
    protected String questionString;
    protected String questionHint;
    protected String answerString;
    protected String answerVoiceString;
    protected String answerVoiceFileName;
    protected String explanationYouTubeID;
    protected String explanationString;
    protected int responseTime;
    protected int evaluation;

    /**
     * Argument order differs from the column constants: the video id comes before the explanation
     * text, so callers mapping a cursor must follow this order, not the order of the constants.
     */
    public OneDayOneWordData(int questionNo,
                             String questionString,
                             String questionHint,
                             String answerString,
                             String answerVoiceString,
                             String answerVoiceFileName,
                             String explanationYouTubeID,
                             String explanationString,
                             int responseTime,
                             int evaluation) {
        this.questionNo = questionNo;
        this.questionString = questionString;
        this.questionHint = questionHint;
        this.answerString = answerString;
        this.answerVoiceString = answerVoiceString;
        this.answerVoiceFileName = answerVoiceFileName;
        this.explanationYouTubeID = explanationYouTubeID;
        this.explanationString = explanationString;
        this.responseTime = responseTime;
        this.evaluation = evaluation;
    }

    public int getQuestionNo() {
        return questionNo;
    }

    public String getQuestionString() {
        return questionString;
    }

    public String getQuestionHint() {
        return questionHint;
    }

    public String getAnswerString() {
        return answerString;
    }

    public String getAnswerVoiceString() {
        return answerVoiceString;
    }

    public String getAnswerVoiceFileName() {
        return answerVoiceFileName;
    }

    public String getExplanationYouTubeID() {
        return explanationYouTubeID;
    }

    public String getExplanationString() {
        return explanationString;
    }

    public int getResponseTime() {
        return responseTime;
    }

    public int getEvaluation() {
        return evaluation;
    }

    /**
     * The only mutator; it lets a graded answer be recorded without rebuilding the object.
     */
    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }
}
