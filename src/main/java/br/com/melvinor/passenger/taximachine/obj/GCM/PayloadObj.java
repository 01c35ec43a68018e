/*
 * Serializable holder of a message ID, a data string and a notification ID, read and written only
 * through its accessors.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

import java.io.Serializable;

public class PayloadObj implements Serializable {

	private static final long serialVersionUID = -5418400895483177023L;

	private String idMsg;
	/**
	 * Kept as a plain string, since nothing here parses it.
	 */
	private String data;
	private String idNotificacao;
	
	public String getIdMsg() {
		return idMsg;
	}
	public void setIdMsg(String id) {
		this.idMsg = id;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	public String getIdNotificacao() {
		return idNotificacao;
	}
	public void setIdNotificacao(String idNotificacao) {
		this.idNotificacao = idNotificacao;
	}
	
	
}
