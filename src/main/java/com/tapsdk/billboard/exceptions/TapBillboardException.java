/*
 * Error type of board callbacks, carrying a numeric code and a message. The wrapping constructor
 * sets the code to ERROR_CODE_UNKNOWN and copies the cause's message, which can be null.
 */
package com.tapsdk.billboard.exceptions;

public class TapBillboardException extends Exception {
    public static final int ERROR_CODE_UNKNOWN = -2;
    public final int code;
    public final String message;

    public TapBillboardException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public TapBillboardException(Throwable throwable) {
        super(throwable);
        this.code = ERROR_CODE_UNKNOWN;
        this.message = throwable.getMessage();
    }
}
