/*
 * Holds the client's active ride request in a singleton created on the first carregar and mirrors
 * it in "SHARED_PREFS". carregar reads the request and the ride record back through Gson, puts an
 * empty record in place of a missing one, and loads the pickup address through
 * EnderecoSolicitacaoSetupObj.carregar. salvar writes these fields and then asks the address to
 * save itself. updateFromDetalhesCorrida merges a push or a server detail reply into the stored
 * request, dropping any that belong to another request id, and setSolicitacao keeps the earlier
 * ride record when the new request has none.
 */
package br.com.melvinor.passenger.taximachine.obj.shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.melvinor.passenger.taximachine.obj.GCM.PushPayloadObj;
import br.com.melvinor.passenger.taximachine.obj.json.SolicitacaoBaseObj;
import br.com.melvinor.passenger.taximachine.util.Util;

import com.google.gson.Gson;

/**
 * Singleton with the client's active ride request, its last ride record, the unread chat count and
 * the pickup address, stored under "SolicitacaoSetupObj_" keys (the request as JSON); the address
 * saves itself under its own keys.
 */
public class SolicitacaoSetupObj {
    /**
     * Built once by carregar; later calls return it without reading preferences again.
     */
    private static SolicitacaoSetupObj instance;
    private SolicitacaoBaseObj.SolicitacaoObj solicitacao;
    /**
     * Not null after carregar or apagar, so updateFromDetalhesCorrida can call setters on it
     * straight away.
     */
    private SolicitacaoBaseObj.RegistroCorrida registroCorrida;
    private String clienteID;
    private String naoLidas;
    private long timestampSolicitacao;
    private EnderecoSolicitacaoSetupObj endereco;

    private SolicitacaoSetupObj() { }

    public void salvar(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();

        // Gson writes a null request as the text "null", which carregar reads back as null.
        editor.putString("SolicitacaoSetupObj_solicitacao_json", gson.toJson(this.solicitacao));
        editor.putString("SolicitacaoSetupObj_registroCorrida_json", gson.toJson(this.registroCorrida));
        editor.putString("SolicitacaoSetupObj_clienteID", this.clienteID);
        editor.putString("SolicitacaoSetupObj_naoLidas", this.naoLidas);
        editor.putLong("SolicitacaoSetupObj_timestampSolicitacao", this.timestampSolicitacao);

        editor.commit();
        // carregar sets endereco before returning the instance, so the address is there when this
        // runs; it saves under its own keys after this commit.
        this.endereco.salvar(ctx);
    }

    /**
     * Forgets the request; the pickup address is cleared on its own.
     */
    public void apagar(Context ctx) {
        // clienteID and the address are left as they are; only the request data goes back to its
        // empty state before saving.
        this.solicitacao = null;
        // An empty record rather than null, so a later push can fill it through its setters.
        this.registroCorrida = new SolicitacaoBaseObj.RegistroCorrida();
        this.naoLidas = "";
        this.timestampSolicitacao = 0;
        this.salvar(ctx);
    }

    public static SolicitacaoSetupObj carregar(Context ctx) {
        if (instance == null) {
            instance = new SolicitacaoSetupObj();
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Activity.MODE_PRIVATE);
            Gson gson = new Gson();

            // A missing key gives "", which Gson reads as null, so with nothing stored solicitacao
            // stays null.
            instance.solicitacao = gson.fromJson(sp.getString("SolicitacaoSetupObj_solicitacao_json", ""), SolicitacaoBaseObj.SolicitacaoObj.class);
            instance.registroCorrida = gson.fromJson(sp.getString("SolicitacaoSetupObj_registroCorrida_json", ""), SolicitacaoBaseObj.RegistroCorrida.class);
            // The same empty-input case for the record, replaced so it is not null.
            if (instance.registroCorrida == null) {
                instance.registroCorrida = new SolicitacaoBaseObj.RegistroCorrida();
            }
            instance.clienteID = sp.getString("SolicitacaoSetupObj_clienteID", "");
            instance.naoLidas = sp.getString("SolicitacaoSetupObj_naoLidas", "");
            instance.timestampSolicitacao = sp.getLong("SolicitacaoSetupObj_timestampSolicitacao", 0);
            // The address object is the EnderecoSolicitacaoSetupObj singleton, so changes made
            // through getEndereco are seen by both classes.
            instance.endereco = EnderecoSolicitacaoSetupObj.carregar(ctx);
        }
        return instance;
    }

    /**
     * Takes the state of the stored request from a push about it, or from the server's answer
     * with its details, then saves.
     */
    public void updateFromDetalhesCorrida(Context ctx, Object bundle) {
        if (bundle instanceof PushPayloadObj) {
            PushPayloadObj push = (PushPayloadObj) bundle;
            // The null check comes first; a push for another request id returns here without
            // saving, and so does one whose id is null.
            if (solicitacao == null || !getSolicitacaoID().equals(push.getSolicitacaoId())) {
                return;
            }
            // The push message becomes the client message of the new status; the old status object
            // is replaced, not changed.
            if (!Util.ehVazio(push.getStatus())) {
                SolicitacaoBaseObj.StatusSolicitacao status = new SolicitacaoBaseObj.StatusSolicitacao();
                status.setStatus(push.getStatus());
                status.setMensagem_cliente(push.getMessage());
                solicitacao.setStatusSolicitacao(status);
            }
            // The same push message also becomes the record's name.
            if (!Util.ehVazio(push.getRegistroCorrida())) {
                registroCorrida.setRegistro(push.getRegistroCorrida());
                registroCorrida.setNome(push.getMessage());
            }
        } else if (bundle instanceof SolicitacaoBaseObj) {
            SolicitacaoBaseObj.SolicitacaoObj detalhes = ((SolicitacaoBaseObj) bundle).getResponse();
            // Compared with getSolicitacaoID, which is "" when nothing is stored, so a reply for
            // another id leaves the request untouched and unsaved.
            if (detalhes == null || !getSolicitacaoID().equals(detalhes.getId())) {
                return;
            }
            setSolicitacao(detalhes);
        }
        // Any other bundle type skips both branches and still reaches this save, writing the
        // unchanged state.
        salvar(ctx);
    }

    public SolicitacaoBaseObj.SolicitacaoObj getSolicitacao() {
        return solicitacao;
    }

    /**
     * The request's ride record, when it has one, becomes the last one.
     */
    public void setSolicitacao(SolicitacaoBaseObj.SolicitacaoObj solicitacao) {
        this.solicitacao = solicitacao;
        // The argument must not be null, since it is dereferenced here; a reply without a ride
        // record keeps the one set earlier, for example by a push.
        if (solicitacao.getRegistro_corrida() != null) {
            this.registroCorrida = solicitacao.getRegistro_corrida();
        }
    }

    /**
     * "" when there is no request.
     */
    public String getSolicitacaoID() {
        // Never null, so callers can call equals on it directly.
        return solicitacao == null || solicitacao.getId() == null ? "" : solicitacao.getId();
    }

    /**
     * The status code of the request, or null.
     */
    public String getStatus() {
        // Null both when there is no request and when the request has no status.
        return solicitacao == null || solicitacao.getStatusSolicitacao() == null ? null : solicitacao.getStatusSolicitacao().getStatus();
    }

    public SolicitacaoBaseObj.RegistroCorrida getRegistroCorrida() {
        return registroCorrida;
    }

    public String getNaoLidas() {
        return naoLidas;
    }

    public void setNaoLidas(String naoLidas) {
        this.naoLidas = naoLidas;
    }

    public void setClienteID(String clienteID) {
        this.clienteID = clienteID;
    }

    public void setTimestampSolicitacao(long timestampSolicitacao) {
        this.timestampSolicitacao = timestampSolicitacao;
    }

    public EnderecoSolicitacaoSetupObj getEndereco() {
        return endereco;
    }

    /**
     * Replaces the object salvar asks to save its address.
     */
    public void setEndereco(EnderecoSolicitacaoSetupObj endereco) {
        this.endereco = endereco;
    }
}
