// Stand-in for Facebook's Account Kit (SMS sign-in, not available here): settings.
package com.facebook.accountkit.ui;

import java.io.Serializable;

public class AccountKitConfiguration implements Serializable {
    private final UIManager uiManager;

    private AccountKitConfiguration(UIManager uiManager) {
        this.uiManager = uiManager;
    }

    public UIManager getUIManager() {
        return uiManager;
    }

    public static class AccountKitConfigurationBuilder {
        private UIManager uiManager;

        /**
         * Login type, response type, SMS and phone-state settings are ignored here; only the UI
         * manager is kept.
         */
        public AccountKitConfigurationBuilder(LoginType type, AccountKitActivity.ResponseType response) {
        }

        public AccountKitConfigurationBuilder setReceiveSMS(boolean on) {
            return this;
        }

        public AccountKitConfigurationBuilder setReadPhoneStateEnabled(boolean on) {
            return this;
        }

        public AccountKitConfigurationBuilder setUIManager(UIManager uiManager) {
            this.uiManager = uiManager;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(uiManager);
        }
    }
}
