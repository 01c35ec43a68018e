// Stand-in for Facebook's Graph API (sign-in service, not available here): local "me".
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private static String nome;
    private static String email;
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    /** Name and e-mail for later "me" answers; null clears. */
    public static void definirPerfil(String nome, String email) {
        GraphRequest.nome = nome;
        GraphRequest.email = email;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject profile = new JSONObject();
        try {
            // The id is the token string itself, unlike the Graph API, which answers with the
            // account's id; the stored parameters are never read.
            profile.put("id", token.getToken()).putOpt("name", nome).putOpt("email", email);
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(profile, new GraphResponse()));
    }
}
