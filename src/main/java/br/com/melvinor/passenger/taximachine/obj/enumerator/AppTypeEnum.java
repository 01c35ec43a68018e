package br.com.melvinor.passenger.taximachine.obj.enumerator;

/**
 * Which app receives pushes and polling results.
 */
public enum AppTypeEnum {
	/**
	 * Its code "P" is also PENDENTE's; don't compare codes across enums.
	 */
	APP_PASSAGEIRO("P");

	private String data;

	private AppTypeEnum(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
