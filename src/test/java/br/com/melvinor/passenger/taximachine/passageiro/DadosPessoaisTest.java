/*
 * Tests sign-up, profile editing and the terms screen on DadosPessoaisActivity. For sign-up it is
 * opened from the login screen's register button; for editing it is opened after logar. Forms are
 * filled through preencher and sent with the register button. Outcomes are checked in the alerts,
 * in the email error under the field, and in the passengers the server holds, which are only the
 * seeded passenger until a sign-up succeeds. Without semConfirmacaoPorSms the phone is confirmed
 * in AccountKitActivity; tests that call it reload the server's configuration first and type the
 * phone themselves.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.LoginActivity;
import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.TesteBase;
import br.com.melvinor.passenger.taximachine.util.RefreshDataUtil;

import com.facebook.GraphRequest;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signing up (with the SMS confirmation or without), with Facebook, editing the
 * profile and the terms of use.
 */
public class DadosPessoaisTest extends TesteBase {

	/**
	 * The sign-up screen as the login screen's register button opens it.
	 */
	private DadosPessoaisActivity abrirCadastro() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnCadastrar).performClick();
		// The register button only starts an intent, so the sign-up screen is built from that
		// intent for its extras to reach the activity.
		Intent it = esperarTela(login, DadosPessoaisActivity.class);
		return Robolectric.buildActivity(DadosPessoaisActivity.class, it).setup().get();
	}

	/**
	 * The configuration turns the SMS confirmation off.
	 */
	private void semConfirmacaoPorSms() {
		AtomicBoolean pronto = new AtomicBoolean();
		// Reloads the configuration from the server on a throwaway activity and waits for its
		// callback. The tests that use it expect the phone field to be visible and fill it
		// themselves.
		RefreshDataUtil.refreshConfigData(Robolectric.buildActivity(Activity.class).setup().get(), false, (msg, resposta) -> pronto.set(true));
		esperar(pronto::get);
	}

	private void preencher(Activity tela, String nome, String email, String telefone, String senha, String confirmacao) {
		digitar(tela, R.id.edtNome, nome);
		digitar(tela, R.id.edtEmail, email);
		digitar(tela, R.id.edtTelefone, telefone);
		digitar(tela, R.id.edtSenha, senha);
		digitar(tela, R.id.edtConfirmarSenha, confirmacao);
	}

	/**
	 * Finds the server's passenger by email, or gives null. Every record is expected to carry an
	 * email field.
	 */
	private JsonObject passageiro(String email) {
		for (JsonObject p : servidor.getPassageiros()) {
			if (email.equals(p.get("email").getAsString())) {
				return p;
			}
		}
		return null;
	}

	@Test
	public void cadastroConfirmaOTelefonePorSmsEAbreATelaPrincipal() {
		DadosPessoaisActivity tela = abrirCadastro();
		// Without the reload the phone field is hidden, and the number comes from the SMS
		// confirmation instead.
		assertEquals(View.GONE, tela.findViewById(R.id.edtTelefone).getVisibility());
		preencher(tela, "Ana Lima", "ana@exemplo.com.br", "", "segredo", "segredo");
		tela.findViewById(R.id.btncadastrar).performClick();

		Intent it = esperarTela(tela, AccountKitActivity.class);
		AccountKitActivity sms = Robolectric.buildActivity(AccountKitActivity.class, it).setup().get();
		assertEquals(tela.getString(R.string.confirmarTelefone), ((TextView) sms.findViewById(R.id.txtHeader)).getText().toString());
		// In the SMS screen, the number field is the second child and the confirm button the third
		// child of the content root's first view.
		ViewGroup campos = (ViewGroup) ((ViewGroup) sms.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) campos.getChildAt(1)).setText("(31) 99876-5432");
		campos.getChildAt(2).performClick();
		// Hands the SMS screen's result to the sign-up screen, since Robolectric does not pass
		// results between separately built activities.
		shadowOf(tela).receiveResult(it, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());

		esperarTela(tela, MainPassageiroActivity.class);
		// The formatted number typed in the SMS screen is expected back as its digits alone.
		assertEquals("31998765432", passageiro("ana@exemplo.com.br").get("telefone").getAsString());
	}

	@Test
	public void cadastroAguardandoAtivacaoAvisaEFecha() {
		// Set before semConfirmacaoPorSms so the reload picks it up. The new passenger is then
		// saved with status "G", and the screen closes after the success alert.
		servidor.setConfiguracao("exigir_ativacao_cliente", "1");
		semConfirmacaoPorSms();
		DadosPessoaisActivity tela = abrirCadastro();
		preencher(tela, "Ana Lima", "ana@exemplo.com.br", "31998765432", "segredo", "segredo");
		tela.findViewById(R.id.btncadastrar).performClick();

		assertEquals(tela.getString(R.string.mensagemCadastroSucesso), esperarDialogo());
		clicarDialogo(DialogInterface.BUTTON_POSITIVE);
		assertTrue(tela.isFinishing());
		assertEquals("G", passageiro("ana@exemplo.com.br").get("status").getAsString());
	}

	@Test
	public void validacoesDoCadastro() {
		semConfirmacaoPorSms();
		DadosPessoaisActivity tela = abrirCadastro();

		// Each failing attempt is dismissed before the next, so dialogoAberto finds the new alert.
		// The value "3199" has too few digits to pass as a phone.
		preencher(tela, "", "ana@exemplo.com.br", "31998765432", "segredo", "segredo");
		tela.findViewById(R.id.btncadastrar).performClick();
		assertEquals(tela.getString(R.string.camposObrigatorios), esperarDialogo());
		clicarDialogo(DialogInterface.BUTTON_POSITIVE);

		preencher(tela, "Ana Lima", "ana@exemplo.com.br", "3199", "segredo", "segredo");
		tela.findViewById(R.id.btncadastrar).performClick();
		assertEquals(tela.getString(R.string.telefoneInvalido), esperarDialogo());
		clicarDialogo(DialogInterface.BUTTON_POSITIVE);

		preencher(tela, "Ana Lima", "ana@exemplo.com.br", "31998765432", "segredo", "outra");
		tela.findViewById(R.id.btncadastrar).performClick();
		assertEquals(tela.getString(R.string.senhasnaoconferem), esperarDialogo());
		clicarDialogo(DialogInterface.BUTTON_POSITIVE);
		// Only the seeded passenger remains, so none of the failed attempts was saved.
		assertEquals(1, servidor.getPassageiros().size());
	}

	/**
	 * True while any progress dialog is showing, which the test takes as the email still being
	 * checked.
	 */
	private static boolean validandoEmail() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void salvarComOEmailAindaEmVerificacao() throws Exception {
		semConfirmacaoPorSms();
		DadosPessoaisActivity tela = abrirCadastro();
		preencher(tela, "Ana Lima", "ana@exemplo.com.br", "31998765432", "segredo", "outra");
		tela.findViewById(R.id.btncadastrar).performClick();
		assertEquals(tela.getString(R.string.senhasnaoconferem), esperarDialogo());
		clicarDialogo(DialogInterface.BUTTON_POSITIVE);

		// The second form uses the seeded passenger's email, which shows the error under the field
		// without a progress dialog.
		DadosPessoaisActivity outra = abrirCadastro();
		preencher(outra, "Ana Lima", "maria@exemplo.com.br", "31998765432", "segredo", "segredo");
		outra.findViewById(R.id.btncadastrar).performClick();
		TextView erro = (TextView) outra.findViewById(R.id.txtEmailError);
		esperar(() -> erro.getVisibility() == View.VISIBLE);
		assertFalse(validandoEmail());

		// Changing to a free email starts a new check. The looper clock moves a second ahead and
		// the test waits for the progress bar to go, then sleeps and idles once more so any late
		// answer lands.
		digitar(outra, R.id.edtEmail, "ana@exemplo.com.br");
		shadowOf(outra.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		esperar(() -> outra.findViewById(R.id.pbEmail).getVisibility() == View.GONE);
		Thread.sleep(300);
		esperar(() -> true);
		// Still only the seeded passenger is held, so the form was not saved during or after the
		// check.
		assertEquals(1, servidor.getPassageiros().size());
	}

	@Test
	public void emailJaCadastradoApareceSobOCampo() {
		DadosPessoaisActivity tela = abrirCadastro();
		digitar(tela, R.id.edtEmail, "maria@exemplo.com.br");
		// Moving the main looper's clock a second ahead runs the delayed work queued by typing,
		// which the email check is expected to need before the error appears.
		shadowOf(tela.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		TextView erro = (TextView) tela.findViewById(R.id.txtEmailError);
		esperar(() -> erro.getVisibility() == View.VISIBLE);
		assertEquals("E-mail já cadastrado.", erro.getText().toString());
	}

	@Test
	public void facebookComNomeEEmailPedeSoOTelefone() {
		semConfirmacaoPorSms();
		DadosPessoaisActivity tela = abrirCadastro();
		// A profile with a name but no email fills the name and moves focus to the email field.
		GraphRequest.definirPerfil("Ana Lima", null);
		tela.findViewById(R.id.btnFacebook).performClick();
		esperar(() -> "Ana Lima".equals(((EditText) tela.findViewById(R.id.edtNome)).getText().toString()));
		assertTrue(tela.findViewById(R.id.edtEmail).hasFocus());

		GraphRequest.definirPerfil("Ana Lima", "ana@exemplo.com.br");
		tela.findViewById(R.id.btnFacebook).performClick();
		// With both name and email given, the name and password fields are hidden and only the
		// phone is asked for.
		esperar(() -> tela.findViewById(R.id.edtNome).getVisibility() == View.GONE);
		assertEquals(View.GONE, tela.findViewById(R.id.edtSenha).getVisibility());
		digitar(tela, R.id.edtTelefone, "31998765432");
		tela.findViewById(R.id.btncadastrar).performClick();

		esperarTela(tela, MainPassageiroActivity.class);
		// Index 1 is the new passenger after the seeded one, and its Facebook token is expected to
		// start with "fb-".
		JsonObject novo = servidor.getPassageiros().get(1);
		assertTrue(novo.get("fb_access_token").getAsString().startsWith("fb-"));
		assertEquals("31998765432", novo.get("telefone").getAsString());
	}

	@Test
	public void edicaoDoPerfilTrocaNomeESenha() {
		logar();
		DadosPessoaisActivity tela = Robolectric.buildActivity(DadosPessoaisActivity.class).setup().get();
		EditText email = (EditText) tela.findViewById(R.id.edtEmail);
		assertEquals("maria@exemplo.com.br", email.getText().toString());
		// When logged in, email and phone are shown but locked, and the current-password field
		// appears for the password change.
		assertFalse(email.isEnabled());
		assertFalse(tela.findViewById(R.id.edtTelefone).isEnabled());
		assertEquals(View.VISIBLE, tela.findViewById(R.id.edtSenhaAtual).getVisibility());

		digitar(tela, R.id.edtNome, "Maria Silva Santos");
		digitar(tela, R.id.edtSenhaAtual, "123456");
		digitar(tela, R.id.edtSenha, "novaSenha");
		digitar(tela, R.id.edtConfirmarSenha, "novaSenha");
		tela.findViewById(R.id.btncadastrar).performClick();

		esperarTela(tela, MainPassageiroActivity.class);
		JsonObject maria = passageiro("maria@exemplo.com.br");
		assertEquals("Maria Silva Santos", maria.get("nome").getAsString());
		assertEquals("novaSenha", maria.get("senha").getAsString());
	}

	@Test
	public void linkAbreOsTermosDeUso() {
		DadosPessoaisActivity tela = abrirCadastro();
		tela.findViewById(R.id.linkTermosUso).performClick();
		Intent it = esperarTela(tela, TermosActivity.class);
		TermosActivity termos = Robolectric.buildActivity(TermosActivity.class, it).setup().get();
		// The terms text is the first child of the first view under the content root.
		View texto = ((ViewGroup) ((ViewGroup) termos.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(termos.getString(R.string.termosUso), ((TextView) texto).getText().toString());
	}
}
