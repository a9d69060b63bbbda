/*
 * IOException for a failed HTTP request that keeps the status code and appends it to the message.
 * For example, a status code of 404 gives "Http request failed, status code: 404". Constructors
 * without a code use UNKNOWN, which is -1.
 */
package image.pipeline;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class HttpException extends IOException {
    public static final int UNKNOWN = -1;
    private static final long serialVersionUID = 1;
    private final int statusCode;

    public int getStatusCode() {
        return this.statusCode;
    }

    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    @Deprecated
    public HttpException(String message) {
        this(message, -1);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, @Nullable Throwable cause) {
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }
}
