/*
 * Tests the scheduling date-time slider and the card-expiry slider in a Robolectric activity. Each
 * dialog is shown, stepped through its arrow buttons by `passo` and confirmed with OK, and the
 * `Calendar` handed to the listener is caught in `escolhido`.
 */
package br.com.melvinor.passenger.taximachine.util.DateSlider;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shows each slider, steps it, presses OK and checks what the listener got.
 */
@RunWith(RobolectricTestRunner.class)
public class DateSliderTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * One-element array so the lambda listener can keep the chosen `Calendar`; it stays null if OK
	 * never reaches the listener.
	 */
	private final Calendar[] escolhido = new Calendar[1];
	private final DateSlider.OnDateSetListener listener = (view, data) -> escolhido[0] = data;

	@Test
	public void dateTimeSliderArredondaMinutoENaoPassaDoMaximo() {
		Dialog d = new DateTimeSlider(activity, listener, new GregorianCalendar(2025, 2, 5, 14, 37),
				null, new GregorianCalendar(2025, 2, 5, 16, 37));
		d.show();
		passo(d, R.id.sliderMinuto, 1); // 14:52
		passo(d, R.id.sliderHora, 2); // 16:52, held at 16:37
		// Although held at 16:37, both the title and the chosen time read 16:30, so the minutes
		// shown end on 16:30, not the exact maximum.
		assertEquals("Agendar para 05/03/2025 16:30",
				((TextView) d.findViewById(R.id.txtTitulo)).getText().toString());
		d.findViewById(R.id.btnOk).performClick();
		assertEquals(new GregorianCalendar(2025, 2, 5, 16, 30).getTime(), escolhido[0].getTime());
	}

	@Test
	public void creditCardDateSliderNaoPassaDoMinimo() {
		Calendar hoje = new GregorianCalendar(2025, 2, 15);
		Dialog d = new CreditCardDateSlider(activity, listener, hoje, hoje,
				new GregorianCalendar(2035, 11, 31));
		d.show();
		// Two steps back from March would reach January 2025, below the minimum, so March is kept;
		// one year step then gives March 2026.
		passo(d, R.id.sliderMes, -2); // January, held at March 2025
		passo(d, R.id.sliderAno, 1);
		d.findViewById(R.id.btnOk).performClick();
		assertEquals(Calendar.MARCH, escolhido[0].get(Calendar.MONTH));
		assertEquals(2026, escolhido[0].get(Calendar.YEAR));
	}

	/** Presses the "›" button of the slider vezes times, or "‹" when vezes is negative. */
	private static void passo(Dialog d, int sliderId, int vezes) {
		ViewGroup linha = d.findViewById(sliderId);
		for (int i = 0; i < Math.abs(vezes); i++) {
			// In each slider row, child 0 acts as the back arrow and child 2 as the forward arrow.
			linha.getChildAt(vezes > 0 ? 2 : 0).performClick();
		}
	}
}
