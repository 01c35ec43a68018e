package br.com.melvinor.passenger.taximachine.obj.enumerator;

/**
 * Kind of fleet the client calls.
 */
public enum TipoBandeiraEnum {
	/**
	 * "E" here and EM_ANDAMENTO's "E" are different codes; keep the enums apart.
	 */
	TAXI("T"), MOTO_TAXI("M"), TAXI_EXECUTIVO("E");

	private String data;

	private TipoBandeiraEnum(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
