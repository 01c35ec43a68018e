package br.com.melvinor.passenger.taximachine.util;

/**
 * Checks Brazilian personal identifiers.
 */
public class IdentifierUtil {

	/**
	 * A CPF of 11 digits, not all equal, whose two check digits match (modulo 11).
	 */
	public static boolean validaCPF(String cpf) {
		// Strings of one repeated digit are refused by hand, because their check digits always
		// match (for example 11111111111).
		if (cpf == null || !cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}")) {
			return false;
		}
		return digitoCPF(cpf, 9) == cpf.charAt(9) - '0' && digitoCPF(cpf, 10) == cpf.charAt(10) - '0';
	}

	private static int digitoCPF(String cpf, int tamanho) {
		int soma = 0;
		for (int i = 0; i < tamanho; i++) {
			// Weights run from tamanho+1 down to 2. For example, 529982247 sums to 295, and 2950
			// mod 11 gives 2, the tenth digit.
			soma += (cpf.charAt(i) - '0') * (tamanho + 1 - i);
		}
		int resto = (soma * 10) % 11;
		// A remainder of 10 becomes digit 0.
		return resto == 10 ? 0 : resto;
	}
}
