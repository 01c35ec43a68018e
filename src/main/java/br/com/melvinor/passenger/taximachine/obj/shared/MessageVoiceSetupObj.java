/*
 * Stores a single on/off flag in SHARED_PREFS under MessageVoiceSetupObj_ativo, cached in one
 * instance. carregar reads it once, defaulting to false, and setAtivo changes only memory until
 * salvar commits it.
 */
package br.com.melvinor.passenger.taximachine.obj.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class MessageVoiceSetupObj {
    private static MessageVoiceSetupObj instance;
    /**
     * Held as a Boolean but saved with putBoolean, so salvar unboxes it and needs a non-null
     * value.
     */
    private Boolean ativo;

    private MessageVoiceSetupObj() { }
    public void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("MessageVoiceSetupObj_ativo", ativo);
        editor.commit();
    }

    public static MessageVoiceSetupObj carregar(Context ctx) {
        if(instance == null) {
            instance = new MessageVoiceSetupObj();
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);
            instance.ativo = sp.getBoolean("MessageVoiceSetupObj_ativo", false);
        }
        return instance;
    }

    public Boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }
}
