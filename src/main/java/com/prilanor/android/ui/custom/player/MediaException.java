/*
 * Carries a media error message with an optional numeric code and cause. getMsg returns the bare
 * message, while the inherited getMessage gives "code:msg" in the three-argument form. Both
 * constructors set the player-error flag to true.
 */
package com.prilanor.android.ui.custom.player;

public class MediaException extends Exception {

    /**
     * This keeps -1 when the message-only constructor is used.
     */
    private int errorCode = -1;
    private String msg = "";
    private boolean isPlayerError;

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

    @Override
    public String toString() {
        return "MediaException{" +
                "errorCode=" + errorCode +
                ", msg='" + msg + '\'' +
                '}';
    }

    public MediaException(int errorCode, String msg, Throwable cause) {
        super(errorCode + ":" + msg, cause);
        this.errorCode = errorCode;
        this.msg = msg;
        isPlayerError = true;
    }
}
