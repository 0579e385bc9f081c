/*
 * Stand-in for the platform server: an action throws this to answer an error envelope
 * {"code":<code>,"msg":"<message>","data":null}; code 1 means success, so errors never use it.
 */
package server;

public class ApiError extends Exception {
    public final int code;

    public ApiError(String message) {
        this(0, message);
    }

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
