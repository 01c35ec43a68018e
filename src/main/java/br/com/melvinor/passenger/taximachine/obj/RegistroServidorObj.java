/*
 * Serializable record of the push registration state. It holds whether the push registration and
 * the server report succeeded, when the last attempt happened, and the current registration ID.
 */
package br.com.melvinor.passenger.taximachine.obj;

import java.io.Serializable;
import java.util.Date;

public class RegistroServidorObj implements Serializable {

	private static final long serialVersionUID = 5364439555481864375L;

	/**
	 * GCMConfiguration.onRegistered sets this to true and onUnregistered sets it to false, both
	 * before the server is contacted.
	 */
	private boolean GCMRegistroServidorOk;
	/**
	 * Holds the result of the last server GET, which the background thread writes.
	 */
	private boolean registroServidorOk; 
	private Date ultimaTentativa;
	private String registrationID;
	
	public boolean isGCMRegistroServidorOk() {
		return GCMRegistroServidorOk;
	}
	public void setGCMRegistroServidorOk(boolean gCMRegistroServidorOk) {
		GCMRegistroServidorOk = gCMRegistroServidorOk;
	}
	public boolean isRegistroServidorOk() {
		return registroServidorOk;
	}
	public void setRegistroServidorOk(boolean registroServidorOk) {
		this.registroServidorOk = registroServidorOk;
	}
	public Date getUltimaTentativa() {
		return ultimaTentativa;
	}
	public void setUltimaTentativa(Date ultimaTentativa) {
		this.ultimaTentativa = ultimaTentativa;
	}
	public String getRegistrationID() {
		return registrationID;
	}
	public void setRegistrationID(String registrationID) {
		this.registrationID = registrationID;
	} 
	
	
 }
