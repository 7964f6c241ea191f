/*
 * Holds one column entry: its volume number, date, title, text and an evaluation. Only the
 * evaluation can change after construction.
 */
package com.image.corp.todaysenglishforch.utils;

import java.util.Date;

public class ImranColumnData {
    protected int volumeNo;
    /**
     * The Date is kept as given, so later changes the caller makes to it show through getDate.
     */
    protected Date date;
    protected String columnTitle;
    protected String columnString;
    /**
     * The only mutable field, changed through setEvaluation.
     */
    protected int evaluation;

    public ImranColumnData(int volumeNo,
                           Date date,
                           String columnTitle,
                           String columnString,
                           int evaluation) {
        this.volumeNo = volumeNo;
        this.date = date;
        this.columnTitle = columnTitle;
        this.columnString = columnString;
        this.evaluation = evaluation;
    }

    public int getVolumeNo() {
        return volumeNo;
    }

    public Date getDate() {
        return date;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public String getColumnString() {
        return columnString;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }
}
