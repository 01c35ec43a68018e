package br.com.melvinor.passenger.taximachine.servico;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;

/**
 * Asks whether an e-mail is still free for a new sign-up; success means it is.
 */
public class VerificarEmailObj extends DefaultObj {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after changes to the class.
     */
    private static final long serialVersionUID = -4302658846183806614L;

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
