package br.com.melvinor.passenger.taximachine.obj.shared;

import android.content.Context;

/**
 * Singleton for the data of the driver serving the client.
 */
public class TaxiSetupObj {
    private static TaxiSetupObj instance;

    private TaxiSetupObj() { }

    /**
     * Created on the first call and then shared; ctx is not used.
     */
    public static TaxiSetupObj carregar(Context ctx) {
        if (instance == null) {
            instance = new TaxiSetupObj();
        }
        return instance;
    }
}
