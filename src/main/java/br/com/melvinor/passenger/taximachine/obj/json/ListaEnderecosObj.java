/*
 * Hands out one shared, lazily built instance whose address array is empty.
 */
package br.com.melvinor.passenger.taximachine.obj.json;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.DefaultObj;
import br.com.melvinor.passenger.taximachine.obj.telas.EnderecoObj;

/**
 * The client's saved addresses; always empty, as nothing loads them yet.
 */
public class ListaEnderecosObj extends DefaultObj {

    private static final long serialVersionUID = -8514396052925064224L;

    /**
     * Once built, this one instance serves every caller for the life of the process.
     */
    private static ListaEnderecosObj staticResponse;

    private EnderecoObj[] response;

    /**
     * Builds the instance on the first call and returns that same one afterward, and ctx is never
     * read. The array has length zero rather than null, so loops over it run zero times.
     */
    public static ListaEnderecosObj getStaticResponse(Context ctx) {
        if (staticResponse == null) {
            staticResponse = new ListaEnderecosObj();
            staticResponse.response = new EnderecoObj[0];
        }
        return staticResponse;
    }

    public EnderecoObj[] getResponse() {
        return response;
    }
}
