/*
 * Sends a state's uf and receives that state's cities as pairs of id and name, both of them
 * strings.
 */
package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;

/**
 * The cities of one state, with the server's ids.
 */
public class CidadeObj extends DefaultObj {

    private static final long serialVersionUID = 2310975528472416102L;

    private String uf;
    /**
     * Has no setter and stays null unless an answer fills it.
     */
    private Cidade[] response;

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public Cidade[] getResponse() {
        return response;
    }

    /**
     * A static nested class, so it can be built without a CidadeObj.
     */
    public static class Cidade {
        private String id;
        private String nome;

        public String getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }
    }
}
