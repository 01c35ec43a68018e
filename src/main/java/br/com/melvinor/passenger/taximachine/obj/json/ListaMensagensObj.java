package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;

/**
 * Sends a message to a conversation, or asks for its new ones; the answer holds the messages the
 * client has not received yet.
 */
public class ListaMensagensObj extends DefaultObj {

    private static final long serialVersionUID = -2259180823306357815L;

    private String conversa_id;
    private String cliente_id;
    private String texto;
    /**
     * Holds only messages not yet received, so add them to those shown rather than replace them.
     */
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

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public MensagemJson[] getResponse() {
        return response;
    }
}
