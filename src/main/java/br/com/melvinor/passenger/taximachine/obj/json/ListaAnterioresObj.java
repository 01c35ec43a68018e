package br.com.melvinor.passenger.taximachine.obj.json;

/**
 * Asks for the messages of a conversation before the first one shown.
 */
public class ListaAnterioresObj extends ListaMensagensObj {

    private static final long serialVersionUID = 5121843164009216717L;

    /**
     * Marks the first message shown; the server answers with the messages before it.
     */
    private String primeira;

    public String getPrimeira() {
        return primeira;
    }

    public void setPrimeira(String primeira) {
        this.primeira = primeira;
    }
}
