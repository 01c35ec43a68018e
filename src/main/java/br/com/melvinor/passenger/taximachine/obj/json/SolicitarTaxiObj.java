package br.com.melvinor.passenger.taximachine.obj.json;

/**
 * Calls a taxi now.
 */
public class SolicitarTaxiObj extends SolicitacaoBaseObj {

    /**
     * Fixed so serialized copies stay readable after the class changes.
     */
    private static final long serialVersionUID = -3346150381190612265L;
}
