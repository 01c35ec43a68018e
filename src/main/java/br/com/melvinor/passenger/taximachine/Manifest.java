/*
 * Holds the app-scoped C2D_MESSAGE permission name as a constant.
 */
package br.com.melvinor.passenger.taximachine;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "br.com.melvinor.passenger.taximachine.permission.C2D_MESSAGE";
	}
}
