// Stand-in for Facebook's login SDK (sign-in service, not available here): instant login.
package com.facebook.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Same token on every login from one install: "fb-" + a stored UUID. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // No login screen or permission check: success is posted at once, not through
        // onActivityResult.
        SharedPreferences prefs = activity.getSharedPreferences("facebook_substituto", Activity.MODE_PRIVATE);
        String token = prefs.getString("token", "fb-" + UUID.randomUUID());
        prefs.edit().putString("token", token).apply();
        AccessToken accessToken = new AccessToken(token);
        // Callback read when the post runs: the app registers it after this call.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    public void logOut() {
        // Nothing to forget.
    }
}
