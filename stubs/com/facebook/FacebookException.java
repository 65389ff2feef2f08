// Stand-in for the Facebook SDK (served only with dependencies that are not): a failed login or dialog.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
