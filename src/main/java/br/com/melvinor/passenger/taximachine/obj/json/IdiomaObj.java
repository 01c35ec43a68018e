/*
 * Sends no fields of its own and receives the language list as pairs of id and name.
 */
package br.com.melvinor.passenger.taximachine.obj.json;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;

/**
 * The languages a driver may be asked to speak.
 */
public class IdiomaObj extends DefaultObj {

    private static final long serialVersionUID = -1453276045128931840L;

    private Idioma[] response;

    public Idioma[] getResponse() {
        return response;
    }

    /**
     * A static nested class, so its instances need no enclosing IdiomaObj.
     */
    public static class Idioma {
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
