package br.com.melvinor.passenger.taximachine.obj.json;

/**
 * Schedules a taxi for the request's date and time.
 */
public class AgendarTaxiObj extends SolicitacaoBaseObj {

    /**
     * No fields of its own; it differs from SolicitacaoBaseObj only in type.
     */
    private static final long serialVersionUID = 8802372440154632190L;
}
