/*
 * Holds the identifiers for deleting a scheduled item: the user, the client and the item id, all
 * transient so default Java serialization omits them.
 */
package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;

public class ExcluirAgendamentoObj extends DefaultObj {
    private static final long serialVersionUID = -3121113209262996180L;

    private transient String user_id;
    private transient String cliente_id;
    private transient String id;

    /**
     * The arguments map in order to user_id, cliente_id and id; the no-argument constructor leaves
     * all three null so they can be filled through the setters.
     */
    public ExcluirAgendamentoObj(String use_id, String cli_id, String agendamento_id) {
        this.user_id = use_id;
        this.cliente_id = cli_id;
        this.id = agendamento_id;
    }

    public ExcluirAgendamentoObj() {

    }

    public String getUser_id() {
        return this.user_id;
    }

    public String getCliente_id() {
        return this.cliente_id;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCliente_id(String cliente_id) {
        this.cliente_id = cliente_id;
    }

}
