/*
 * Serializable response holder that carries a success flag, error strings and validation error
 * entries, all read and written only through its getters and setters.
 */
package br.com.melvinor.passenger.taximachine.obj;

import br.com.melvinor.passenger.taximachine.obj.json.ValidationErrors;

import java.io.Serializable;

public class DefaultObj implements Serializable {

	private static final long serialVersionUID = 3951621082754628110L;

	private boolean success;
	/**
	 * Stays null until setErros is called, since there is no empty default.
	 */
	private String[] errors;
	private ValidationErrors[] validationErrors;
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String[] getErros() {
		return errors;
	}
	public void setErros(String[] erros) {
		this.errors = erros;
	}
	public ValidationErrors[] getValidationErrors() {
		return validationErrors;
	}
	public void setValidationErrors(ValidationErrors[] validationErrors) {
		this.validationErrors = validationErrors;
	}
}
