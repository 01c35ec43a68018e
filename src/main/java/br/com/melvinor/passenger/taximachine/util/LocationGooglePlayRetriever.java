package br.com.melvinor.passenger.taximachine.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's current position: the newest last-known fix of the platform's providers.
 */
public class LocationGooglePlayRetriever {
	private static LocationGooglePlayRetriever instance;
	private LocationManager locationManager;

	private LocationGooglePlayRetriever() { }

	public static LocationGooglePlayRetriever getInstance(Context ctx) {
		if (instance == null) {
			instance = new LocationGooglePlayRetriever();
			// Takes the application context, so the process-wide instance holds no Activity. Only
			// the first caller's context is used.
			instance.locationManager = (LocationManager) ctx.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		}
		return instance;
	}

	/**
	 * Null when no provider has a fix or the permission is missing.
	 */
	@SuppressLint("MissingPermission")
	public Location getCurrentLocation() {
		Location melhor = null;
		try {
			// false includes disabled providers, so a last fix from a provider now turned off
			// still counts.
			for (String provider : locationManager.getProviders(false)) {
				Location l = locationManager.getLastKnownLocation(provider);
				// Newest fix by timestamp wins, regardless of accuracy.
				if (l != null && (melhor == null || l.getTime() > melhor.getTime())) {
					melhor = l;
				}
			}
		} catch (SecurityException e) {
		}
		return melhor;
	}
}
