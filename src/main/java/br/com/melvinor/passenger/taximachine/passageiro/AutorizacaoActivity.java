package br.com.melvinor.passenger.taximachine.passageiro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.R;

/**
 * Opened by the authorization push: tells the client that the ride awaits the company's approval.
 */
public class AutorizacaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView txtAutorizacao = new TextView(this);
		// Padding is in pixels, not dp, so the margin looks smaller on denser screens.
		txtAutorizacao.setPadding(32, 32, 32, 32);
		txtAutorizacao.setText(R.string.autorizacao);
		setContentView(txtAutorizacao);
	}
}
