package br.com.melvinor.passenger.taximachine.util.DateSlider.labeler;

import br.com.melvinor.passenger.taximachine.util.DateSlider.TimeObject;

import java.util.Calendar;

/**
 * Labels one slider of a DateSlider: steps one Calendar field by a fixed amount and shows it
 * with a String.format pattern that receives the Calendar, e.g. "%tY".
 */
public class Labeler {

	/** Calendar fields from the largest to the smallest, to start a label's span. */
	private static final int[] CAMPOS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND };

	private final int campo;
	private final int passo;
	private final String formato;

	public Labeler(int campo, int passo, String formato) {
		this.campo = campo;
		this.passo = passo;
		this.formato = formato;
	}

	/** Returns a copy of tempo moved by the given number of steps (negative goes back). */
	public Calendar somar(Calendar tempo, int passos) {
		Calendar novo = (Calendar) tempo.clone();
		// Calendar.add carries into larger fields. For example, minute 45 plus one 15-minute step
		// gives minute 00 of the next hour.
		novo.add(campo, passos * passo);
		return novo;
	}

	/** Returns the label of the step that holds tempo, spanning that whole step. */
	public TimeObject rotular(Calendar tempo) {
		Calendar inicio = (Calendar) tempo.clone();
		// Rounds the field down to a multiple of the step. With a step of 15, minute 37 becomes
		// 30.
		inicio.set(campo, inicio.get(campo) / passo * passo);
		boolean abaixo = false;
		// Resets every field below campo to its minimum. campo must be one of CAMPOS, or nothing
		// below it is reset.
		for (int c : CAMPOS) {
			if (abaixo) {
				inicio.set(c, inicio.getActualMinimum(c));
			}
			abaixo |= c == campo;
		}
		// The span ends 1 ms before the next step. For example, with campo HOUR_OF_DAY, 14:37
		// spans 14:00:00.000 to 14:59:59.999.
		long fim = somar(inicio, 1).getTimeInMillis() - 1;
		return new TimeObject(String.format(formato, inicio), inicio.getTimeInMillis(), fim);
	}
}
