/*
 * Each constant holds a string resource id, which FooterControllerActivity.setMainButton passes
 * straight to the button's setText.
 */
package br.com.melvinor.passenger.taximachine.obj.enumerator;

import br.com.melvinor.passenger.taximachine.R;

/**
 * What the footer's main button says.
 */
public enum StatusMainButtonEnum {
	CONFIRMAR(R.string.confirmar), CALCULAR(R.string.calcular), AVANCAR(R.string.avancar);

	private int texto;

	private StatusMainButtonEnum(int texto) {
		this.texto = texto;
	}

	public int getTexto() {
		return texto;
	}
}
