/*
 * Reads the e-mail field and sends it as the login of a LoginObj to EsqueciSenhaService. On
 * success it shows the server's message and closes once the user dismisses it; on failure it shows
 * the error text and stays open for another try.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.obj.json.LoginObj;
import br.com.melvinor.passenger.taximachine.servico.EsqueciSenhaService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;
import br.com.melvinor.passenger.taximachine.util.Util;

import java.io.Serializable;

/**
 * Asks the server to send a new password to the typed e-mail.
 */
public class EsqueceuSenhaActivity extends Activity {

	private EditText edtEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esqueceu_senha);
		Util.inicializarHeader(this, R.string.esqueceuSenha);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		findViewById(R.id.btnMainButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enviar();
			}
		});
	}

	private void enviar() {
		// Trimmed, so a field holding only spaces gets the required-field warning without reaching
		// the server.
		String email = edtEmail.getText().toString().trim();
		if (Util.ehVazio(email)) {
			Util.showMessageAviso(this, R.string.emailObrigatorios);
			return;
		}
		LoginObj obj = new LoginObj();
		obj.setLogin(email);
		new EsqueciSenhaService(this, new ICallback() {
			@Override
			public void callback(String msgErro, Serializable resposta) {
				if (resposta != null && ((LoginObj) resposta).isSuccess()) {
					// finish runs from the dialog's callback, so the screen stays until the
					// message is closed.
					Util.showMessageAviso(EsqueceuSenhaActivity.this, ((LoginObj) resposta).getResponse().getMensagem(), new ICallback() {
						@Override
						public void callback(String msgErro, Serializable resposta) {
							finish();
						}
					});
				} else if (!Util.ehVazio(msgErro)) {
					// A failed reply without message text leaves the screen silent, with the field
					// as typed.
					Util.showMessageAviso(EsqueceuSenhaActivity.this, msgErro);
				}
			}
		}).enviar(obj);
	}
}
