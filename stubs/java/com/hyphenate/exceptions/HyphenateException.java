// Stand-in for the Easemob/Hyphenate chat SDK's HyphenateException (a chat and sign-in service
// that no registry serves). Thrown by the stand-in's blocking calls with the error code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
