/*
 * Checked exception holding a message, an optional numeric code that stays -1 when absent, and a
 * player-error flag that both constructors set to true.
 */
package com.prilanor.android.player;

public class MediaException extends Exception {
    private int errorCode = -1;
    private String msg = "";
    private boolean isPlayerError = false;

    public MediaException(String msg) {
        super(msg);
        this.msg = msg;
        isPlayerError = true;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isPlayerError() {
        return isPlayerError;
    }

    public MediaException(int errorCode, String msg, Throwable e) {
        // The detail message puts the code first, so code 404 with "not found" reads "404:not
        // found"; toString reports code and msg instead.
        super(errorCode + ":" + msg, e);
        this.errorCode = errorCode;
        this.msg = msg;
        isPlayerError = true;
    }

    @Override
    public String toString() {
        return "MediaException{" +
                "errorCode=" + errorCode +
                ", msg='" + msg + '\'' +
                '}';
    }
}
