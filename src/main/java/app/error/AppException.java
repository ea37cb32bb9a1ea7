/*
 * A checked exception that carries an integer errorCode beside its message and, optionally, the
 * Throwable that caused it.
 */
package app.error;

public class AppException extends Exception {
    public int errorCode;

    public AppException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public AppException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
