// Stand-in for Facebook's Account Kit (SMS sign-in, not available here).
package com.facebook.accountkit.ui;

public enum LoginType {
    /**
     * Only PHONE here; Account Kit also has EMAIL.
     */
    PHONE
}
