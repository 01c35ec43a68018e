package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;

/**
 * Asks for the messages before the first one shown.
 */
public class ListaAnterioresObj extends DefaultObj {

    private static final long serialVersionUID = 5121843164009216717L;

    private String conversa_id;
    private String cliente_id;
    private String primeira;
    private MensagemJson[] response;

    public String getConversa_id() {
        return conversa_id;
    }

    public void setConversa_id(String conversa_id) {
        this.conversa_id = conversa_id;
    }

    public String getCliente_id() {
        return cliente_id;
    }

    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

    public String getPrimeira() {
        return primeira;
    }

    public void setPrimeira(String primeira) {
        this.primeira = primeira;
    }

    public MensagemJson[] getResponse() {
        return response;
    }
}
