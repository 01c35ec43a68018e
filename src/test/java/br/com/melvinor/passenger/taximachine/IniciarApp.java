/*
 * Builds the launcher LoginActivity through Robolectric's full setup, prints the app name, the
 * activity's class and the server address from resources, then prints every visible text in its
 * window's view tree, depth-first in child order.
 */
package br.com.melvinor.passenger.taximachine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: brings up the stand-in server, opens the launcher screen
 * (LoginActivity) under Robolectric and prints what the screen shows.
 */
public class IniciarApp extends TesteBase {

	@Test
	public void iniciar() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		System.out.println("== " + login.getString(R.string.app_name) + ": " + login.getClass().getSimpleName()
				+ " (servidor substituto em " + login.getString(R.string.url_servidor) + ")");
		imprimir(login.getWindow().getDecorView());
	}

	private static void imprimir(View v) {
		// An invisible group returns before its children are visited, so nothing inside it prints.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty text view prints its hint in brackets instead.
			String texto = t.getText().length() > 0 ? t.getText().toString() : "(" + t.getHint() + ")";
			System.out.println("[" + v.getClass().getSimpleName() + "] " + texto);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				imprimir(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
