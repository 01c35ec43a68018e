// Stand-in for Facebook's login SDK (sign-in service, not available here): the token.
package com.facebook;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        // Only the token string here; the SDK's token also carries application and user ids.
        return token;
    }
}
