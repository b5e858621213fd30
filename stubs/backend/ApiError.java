// Stand-in for the app's backend server: written for this project from the app's callers.
// Not part of the app.
package backend;

/**
 * A failed call: answered with HTTP {@code status} and the body {"message": ..., "code": ...}.
 */
public class ApiError extends RuntimeException {

    final int status;
    final int code;

    public ApiError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    /** A generic failure whose code is its status (422 validation, 404 not found...). */
    public ApiError(int status, String message) {
        this(status, status, message);
    }
}
