/*
 * Keeps an on/off flag for each request filter in one cached map, stored in SHARED_PREFS under
 * FiltrosSolicitacaoSetupObj_ plus the filter identifier. carregar seeds the map from the filter
 * array only on its first call; later calls ignore the array and return the existing map. salvar
 * writes back whatever keys the map holds.
 */
package br.com.melvinor.passenger.taximachine.obj.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.melvinor.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;

import java.util.HashMap;

public class FiltrosSolicitacaoSetupObj {
    private static FiltrosSolicitacaoSetupObj instance;
    private HashMap<String, Boolean> filtrosAtivos;

    private FiltrosSolicitacaoSetupObj() { }

    public void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Keys added through setValue or through the live map returned by getFiltrosAtivos are
        // written too, not only those seeded from the filter array.
        for(String key: filtrosAtivos.keySet()) {
            editor.putBoolean("FiltrosSolicitacaoSetupObj_" + key, filtrosAtivos.get(key));
        }

        editor.commit();
    }

    public static FiltrosSolicitacaoSetupObj carregar(Context ctx, BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros) {
        if(instance == null) {
            instance = new FiltrosSolicitacaoSetupObj();
            instance.filtrosAtivos = new HashMap<>();

            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);

            for(int i = 0; i < filtros.length; i++) {
                String key = filtros[i].getStringIdentifier();
                // A filter never saved before starts disabled.
                boolean value = sp.getBoolean("FiltrosSolicitacaoSetupObj_" + key, false);
                instance.filtrosAtivos.put(key, value);
            }
        }
        return instance;
    }

    public HashMap<String, Boolean> getFiltrosAtivos() {
        return this.filtrosAtivos;
    }

    /**
     * Returns false both for a key absent from the map and when the map itself is null.
     */
    public boolean getValue(String key) {
        boolean aux = false;

        if (filtrosAtivos != null) {
            Boolean f = this.filtrosAtivos.get(key);

            if (f != null) {
                aux = f;
            }
        }

        return aux;
    }

    public void setValue(String key, boolean value) {
        this.filtrosAtivos.put(key, value);
    }
}
