// Stands in for Fast Android Networking's ANError: why a request failed, with the HTTP status (0 when there was none).
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorDetail;

    /**
     * The message holds the response body when the server answered, or the cause otherwise.
     */
    public ANError(int errorCode, String errorDetail, String message) {
        super(message);
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
