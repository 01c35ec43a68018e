/*
 * Holds one push about a ride request as plain strings, one field per extra, filled through the
 * setters and read back through the getters. No field is parsed or checked here, so coordinates,
 * dates, distance and counts all stay text, and a field the push did not carry stays null.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

/**
 * The fields of a push about a ride request, read from the push extras (see GCMConstants).
 */
public class PushPayloadObj extends PayloadObj {

	/**
	 * Fixed so that instances serialized before a compatible field change can still be read after
	 * it.
	 */
	private static final long serialVersionUID = -2986183271190853167L;

	private String dateTime;
	/**
	 * Text, not a number like GPSDataObj's doubles, so a caller building a GPSDataObj must parse
	 * both values and pass the longitude first.
	 */
	private String latitude;
	private String longitude;
	private String registroCorrida;
	private String solicitacaoId;
	private String status;
	private String ticketStatus;
	private String tipoEvento;
	private String tipoFinalizacao;
	private String distanceKm;
	/**
	 * Kept as the raw text of the push, so comparing it with the current time needs parsing first.
	 */
	private String pushExpirationDate;
	private String message;
	private String tipoPush;
	private String cid;
	private String ultimoSequencial;
	/**
	 * Null when the push carried no such extra; no default such as zero is put in its place.
	 */
	private String mensagemNaoLidas;

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getRegistroCorrida() {
		return registroCorrida;
	}
	public void setRegistroCorrida(String registroCorrida) {
		this.registroCorrida = registroCorrida;
	}
	public String getSolicitacaoId() {
		return solicitacaoId;
	}
	public void setSolicitacaoId(String solicitacaoId) {
		this.solicitacaoId = solicitacaoId;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}
	public void setTipoEvento(String tipoEvento) {
		this.tipoEvento = tipoEvento;
	}
	public void setTipoFinalizacao(String tipoFinalizacao) {
		this.tipoFinalizacao = tipoFinalizacao;
	}
	public void setDistanceKm(String distanceKm) {
		this.distanceKm = distanceKm;
	}
	public String getPushExpirationDate() {
		return pushExpirationDate;
	}
	public void setPushExpirationDate(String pushExpirationDate) {
		this.pushExpirationDate = pushExpirationDate;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTipoPush() {
		return tipoPush;
	}
	public void setTipoPush(String tipoPush) {
		this.tipoPush = tipoPush;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setUltimoSequencial(String ultimoSequencial) {
		this.ultimoSequencial = ultimoSequencial;
	}
	public String getMensagemNaoLidas() {
		return mensagemNaoLidas;
	}
	public void setMensagemNaoLidas(String mensagemNaoLidas) {
		this.mensagemNaoLidas = mensagemNaoLidas;
	}
}
