/*
 * Keeps one pickup address in memory and mirrors it in the app's private "SHARED_PREFS"
 * preferences. carregar builds the single instance on its first call, reading each field with a
 * default ("" for text, 0 for the city id and the coordinates), and later calls hand back that
 * same object without reading again. The setters change memory only; salvar writes all nine fields
 * in one commit, and apagar resets them and saves. Coordinates are stored as text and parsed back
 * with Double.parseDouble.
 */
package br.com.melvinor.passenger.taximachine.obj.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton with the pickup address of the active request, stored under
 * "EnderecoSolicitacaoSetupObj_" keys.
 */
public class EnderecoSolicitacaoSetupObj {
    /**
     * Created only by carregar and kept for the life of the process, so later carregar calls
     * ignore their context.
     */
    private static EnderecoSolicitacaoSetupObj instance;
    private String endereco;
    private String complemento;
    private String bairro;
    private String cidade;
    private int cidadeID;
    private String cep;
    private String apelido;
    private double lat;
    private double lng;

    private EnderecoSolicitacaoSetupObj() { }

    /**
     * All fields go through one editor, so a carregar in a new process sees them as they were at
     * the last salvar.
     */
    public void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("EnderecoSolicitacaoSetupObj_endereco", this.endereco);
        editor.putString("EnderecoSolicitacaoSetupObj_complemento", this.complemento);
        editor.putString("EnderecoSolicitacaoSetupObj_bairro", this.bairro);
        editor.putString("EnderecoSolicitacaoSetupObj_cidade", this.cidade);
        editor.putInt("EnderecoSolicitacaoSetupObj_cidadeID", this.cidadeID);
        editor.putString("EnderecoSolicitacaoSetupObj_cep", this.cep);
        editor.putString("EnderecoSolicitacaoSetupObj_apelido", this.apelido);
        // String.valueOf gives a form Double.parseDouble reads back in carregar, e.g. -23.5
        // becomes "-23.5" and returns as -23.5.
        editor.putString("EnderecoSolicitacaoSetupObj_lat", String.valueOf(this.lat));
        editor.putString("EnderecoSolicitacaoSetupObj_lng", String.valueOf(this.lng));

        // commit writes before returning; its boolean result is not used here.
        editor.commit();
    }

    /**
     * Resets to the same defaults carregar uses for missing keys, then saves, so a cleared address
     * also reads back cleared after a restart.
     */
    public void apagar(Context ctx) {
        this.endereco = "";
        this.complemento = "";
        this.bairro = "";
        this.cidade = "";
        this.cidadeID = 0;
        this.cep = "";
        this.apelido = "";
        this.lat = 0;
        this.lng = 0;
        this.salvar(ctx);
    }

    /**
     * Only the first call touches preferences; afterwards the in-memory fields, changed by the
     * setters, are the current state.
     */
    public static EnderecoSolicitacaoSetupObj carregar(Context ctx) {
        if (instance == null) {
            instance = new EnderecoSolicitacaoSetupObj();
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);

            instance.endereco = sp.getString("EnderecoSolicitacaoSetupObj_endereco", "");
            instance.complemento = sp.getString("EnderecoSolicitacaoSetupObj_complemento", "");
            instance.bairro = sp.getString("EnderecoSolicitacaoSetupObj_bairro", "");
            instance.cidade = sp.getString("EnderecoSolicitacaoSetupObj_cidade", "");
            instance.cidadeID = sp.getInt("EnderecoSolicitacaoSetupObj_cidadeID", 0);
            instance.cep = sp.getString("EnderecoSolicitacaoSetupObj_cep", "");
            instance.apelido = sp.getString("EnderecoSolicitacaoSetupObj_apelido", "");
            // A missing key yields "0", which parses to 0.0, matching what apagar stores.
            instance.lat = Double.parseDouble(sp.getString("EnderecoSolicitacaoSetupObj_lat", "0"));
            instance.lng = Double.parseDouble(sp.getString("EnderecoSolicitacaoSetupObj_lng", "0"));
        }
        return instance;
    }

    /**
     * Like the other setters, this stays in memory until salvar runs.
     */
    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setCidadeID(int cidadeID) {
        this.cidadeID = cidadeID;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setApelido(String apelido) {
        this.apelido = apelido;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
