/*
 * Holds server-registration state and a stored version number as a single cached object backed by
 * SHARED_PREFS. carregar fills the nested RegistroServidorObj from preferences once, and salvar
 * writes it back. The last-attempt date goes out through Util.getStrDataHora and comes back
 * through Util.getDateFromString, so the two string formats must stay matching for the round trip
 * to work.
 */
package br.com.melvinor.passenger.taximachine.obj.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.melvinor.passenger.taximachine.obj.RegistroServidorObj;
import br.com.melvinor.passenger.taximachine.util.Util;

public class ConfiguracaoObj {
    private static ConfiguracaoObj instance;
    /**
     * Created in the constructor so carregar can call its setters straight away;
     * getRegistroServidor returns this same object, so edits made through it are written by the
     * next salvar.
     */
    private RegistroServidorObj registroServidorObj;
    private int version;

    private ConfiguracaoObj() {
        registroServidorObj = new RegistroServidorObj();
    }

    public void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean("Configuracao_GCMRegistroServidorOk", registroServidorObj.isGCMRegistroServidorOk());
        editor.putBoolean("Configuracao_registroServidorOk", registroServidorObj.isRegistroServidorOk());
        editor.putString("Configuracao_ultimaTentativa", Util.getStrDataHora(registroServidorObj.getUltimaTentativa()));
        editor.putString("Configuracao_registrationID", registroServidorObj.getRegistrationID());
        editor.putInt("Configuracao_version", this.getVersion());

        editor.commit();
    }

    public static ConfiguracaoObj carregar(Context ctx) {
        if(instance == null) {
            instance = new ConfiguracaoObj();
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);

            instance.registroServidorObj.setGCMRegistroServidorOk(sp.getBoolean("Configuracao_GCMRegistroServidorOk", false));
            instance.registroServidorObj.setRegistroServidorOk(sp.getBoolean("Configuracao_registroServidorOk", false));
            instance.registroServidorObj.setUltimaTentativa(
                    Util.getDateFromString(sp.getString("Configuracao_ultimaTentativa", ""))
            );
            instance.registroServidorObj.setRegistrationID(sp.getString("Configuracao_registrationID", ""));
            // Defaults to 0 when no version has been saved yet.
            instance.version = sp.getInt("Configuracao_version", 0);
        }
        return instance;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public RegistroServidorObj getRegistroServidor() {
        return this.registroServidorObj;
    }
}
