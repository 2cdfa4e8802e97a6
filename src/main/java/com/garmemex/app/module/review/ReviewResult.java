package com.garmemex.app.module.review;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Model of the server's review response, read by SourceReviewClient after submitting and while
 * polling. taskId names the task to poll, and delay feeds the polling setup.
 */
public class ReviewResult implements Serializable {
    private String rejectMessage;
    private String reviewResult;
    private String reviewId;
    private String taskId;
    private String status;
    private int delay;

    public int getDelay() {
        return delay;
    }

    public String getRejectMessage() {
        return rejectMessage;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getReviewResult() {
        return reviewResult;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Exact, case-sensitive match; a null reviewResult gives false.
     */
    public boolean isPassed() {
        return TextUtils.equals("PASS", reviewResult);
    }

    /**
     * Exact match on status; a null status also gives false, which onPolling treats the same as a
     * finished status.
     */
    public boolean isProcessing() {
        return TextUtils.equals("processing", status);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setRejectMessage(String rejectMessage) {
        this.rejectMessage = rejectMessage;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setReviewResult(String reviewResult) {
        this.reviewResult = reviewResult;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
