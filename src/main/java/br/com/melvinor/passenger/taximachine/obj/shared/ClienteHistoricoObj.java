package br.com.melvinor.passenger.taximachine.obj.shared;

import br.com.melvinor.passenger.taximachine.obj.json.SolicitacaoBaseObj;

/**
 * The client's past ride requests, as the last login returned them; kept in memory only.
 */
public class ClienteHistoricoObj {
    private static ClienteHistoricoObj instance;
    private SolicitacaoBaseObj.SolicitacaoObj[] historico_passageiro;

    private ClienteHistoricoObj() { }

    /**
     * Created on first use; the history lives only as long as the process and stays null until
     * set.
     */
    public static ClienteHistoricoObj getInstance() {
        if (instance == null) {
            instance = new ClienteHistoricoObj();
        }
        return instance;
    }

    /**
     * Keeps the array given as is, null included.
     */
    public void setHistorico_passageiro(SolicitacaoBaseObj.SolicitacaoObj[] historico_passageiro) {
        this.historico_passageiro = historico_passageiro;
    }
}
