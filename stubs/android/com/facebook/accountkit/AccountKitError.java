// Stand-in for Facebook's Account Kit (SMS sign-in, not available here): error.
package com.facebook.accountkit;

public class AccountKitError {
    private final Type type;

    public enum Type {
        INTERNAL_ERROR;

        public String getMessage() {
            return "Erro interno";
        }
    }

    public AccountKitError(Type type) {
        this.type = type;
    }

    public Type getErrorType() {
        return type;
    }
}
