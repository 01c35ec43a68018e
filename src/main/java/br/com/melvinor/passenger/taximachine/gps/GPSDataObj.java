package br.com.melvinor.passenger.taximachine.gps;

/**
 * A position; the constructor takes the longitude first.
 */
public class GPSDataObj {

	private double longitude;
	private double latitude;

	/**
	 * Arguments go longitude first; swapping them gives a different point with no error.
	 */
	public GPSDataObj(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
