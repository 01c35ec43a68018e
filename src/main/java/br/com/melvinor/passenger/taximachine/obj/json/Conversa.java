package br.com.melvinor.passenger.taximachine.obj.json;

import java.io.Serializable;

/**
 * The chat of a ride request with its latest messages.
 */
public class Conversa implements Serializable {

    private static final long serialVersionUID = -6960380937207926391L;

    private String id;
    private Boolean encerrada;
    private MensagemJson[] mensagens;

    public String getId() {
        return id;
    }

    /**
     * A closed conversation takes no more messages.
     */
    public Boolean getEncerrada() {
        // A missing value counts as open: null gives false, and the result is never null.
        return Boolean.TRUE.equals(encerrada);
    }

    public MensagemJson[] getMensagens() {
        return mensagens;
    }
}
