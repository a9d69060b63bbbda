/*
 * Checked exception that carries a response code together with either a message or a cause;
 * getResponseCode returns the public mResponseCode field.
 */
package net.sydalor;

public class ResponseException extends Exception {
    public int mResponseCode;

    public ResponseException(int responseCode, String message) {
        super(message);
        mResponseCode = responseCode;
    }

    public ResponseException(int responseCode, Throwable throwable) {
        super(throwable);
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
