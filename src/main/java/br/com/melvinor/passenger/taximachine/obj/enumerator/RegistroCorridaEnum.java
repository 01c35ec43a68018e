package br.com.melvinor.passenger.taximachine.obj.enumerator;

/**
 * Ride record codes sent by the server.
 */
public enum RegistroCorridaEnum {
	/**
	 * "PE" is also PENDENTE_OLD's code in StatusSolicitacaoEnum; match it only against ride
	 * records.
	 */
	PASSAGEIRO_MARCA_QUE_ENTROU("PE");

	private String data;

	private RegistroCorridaEnum(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
