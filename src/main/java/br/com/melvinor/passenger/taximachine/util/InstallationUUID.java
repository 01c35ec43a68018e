package br.com.melvinor.passenger.taximachine.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on the first call and kept for the life of the installation.
 */
public class InstallationUUID {

	/**
	 * synchronized, so two first calls cannot create and store two different ids.
	 */
	public static synchronized String id(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
		String id = sp.getString("InstallationUUID_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned. Clearing the
			// app's data yields a new id.
			sp.edit().putString("InstallationUUID_id", id).commit();
		}
		return id;
	}
}
