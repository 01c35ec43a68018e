// Stand-in for Facebook's login SDK (sign-in service, not available here): error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
