/*
 * Drives LoginActivity under Robolectric: each test opens a fresh screen, types into its fields,
 * clicks, then waits for the next screen or for the dialog's text. Covered are logins by phone,
 * e-mail and CPF with what ClienteSetupObj saves, the first-time notice, wrong and empty
 * passwords, an account awaiting activation, the Facebook button and the forgotten password.
 */
package br.com.melvinor.passenger.taximachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import br.com.melvinor.passenger.taximachine.obj.json.TratarPassageiroObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.passageiro.DadosPessoaisActivity;
import br.com.melvinor.passenger.taximachine.passageiro.EsqueceuSenhaActivity;
import br.com.melvinor.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.melvinor.passenger.taximachine.servico.TratarPassageiroService;
import br.com.melvinor.passenger.taximachine.util.IdentifierUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Logging in, the activation resend, Facebook and the forgotten password.
 */
public class LoginTest extends TesteBase {

	/**
	 * setup() runs create, start, resume and visible, so the screen is ready for clicks.
	 */
	private LoginActivity abrirLogin() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Both fields are filled before the click; an empty senha still types "" so the required-field
	 * check is reached.
	 */
	private void entrar(LoginActivity login, String usuario, String senha) {
		digitar(login, R.id.edtTelefone, usuario);
		digitar(login, R.id.edtSenha, senha);
		login.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void telefoneESenhaEntramESalvamOCliente() {
		LoginActivity login = abrirLogin();
		entrar(login, "11987654321", "123456");
		esperarTela(login, MainPassageiroActivity.class);
		ClienteSetupObj cliente = ClienteSetupObj.carregar(login);
		assertTrue(cliente.getLogado());
		assertEquals("maria@exemplo.com.br", cliente.getEmail());
		assertEquals("1", cliente.getClienteID());
	}

	@Test
	public void credenciaisSalvasEntramSozinhasEAvisoInicialApareceUmaVez() {
		LoginActivity primeira = abrirLogin();
		// The first-time notice shows on the first open and is gone on the second, after one
		// login.
		assertEquals(View.VISIBLE, primeira.findViewById(R.id.layFirstTime).getVisibility());
		entrar(primeira, "maria@exemplo.com.br", "123456");
		esperarTela(primeira, MainPassageiroActivity.class);

		LoginActivity segunda = abrirLogin();
		assertEquals(View.GONE, segunda.findViewById(R.id.layFirstTime).getVisibility());
		// The second screen needs no typing: the saved credentials alone reach the main screen.
		esperarTela(segunda, MainPassageiroActivity.class);

		// After a forced logout the user field comes back filled but the password stays empty.
		ClienteSetupObj.forcarLogout(segunda);
		LoginActivity terceira = abrirLogin();
		assertEquals("maria@exemplo.com.br", ((EditText) terceira.findViewById(R.id.edtTelefone)).getText().toString());
		assertEquals("", ((EditText) terceira.findViewById(R.id.edtSenha)).getText().toString());
	}

	@Test
	public void senhaErradaMostraAMensagemDoServidor() {
		LoginActivity login = abrirLogin();
		entrar(login, "11987654321", "errada");
		assertEquals("Login ou senha inválidos.", esperarDialogo());
		assertFalse(ClienteSetupObj.carregar(login).getLogado());
	}

	@Test
	public void senhaVaziaNaoEnvia() {
		LoginActivity login = abrirLogin();
		entrar(login, "11987654321", "");
		assertEquals(login.getString(R.string.camposObrigatorios), esperarDialogo());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	private LoginActivity abrirLoginCPF() throws Exception {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).create();
		// loginCPF is set by reflection after create() and before start(), so the rest of the
		// lifecycle runs in CPF mode; the field name must keep matching the activity.
		java.lang.reflect.Field f = LoginActivity.class.getDeclaredField("loginCPF");
		f.setAccessible(true);
		f.set(c.get(), true);
		return c.start().resume().visible().get();
	}

	@Test
	public void cpfValidoEntraECpfInvalidoERecusado() throws Exception {
		LoginActivity login = abrirLoginCPF();
		assertEquals(View.GONE, login.findViewById(R.id.btnCadastrar).getVisibility());
		// For 529.982.247, weights 10..2 sum to 295 and 2950 mod 11 = 2; weights 11..2 over those
		// ten digits sum to 347 and 3470 mod 11 = 5, so a last digit of 4 is refused and 5
		// accepted.
		entrar(login, "529.982.247-24", "123456");
		assertEquals(login.getString(R.string.cpfinvalido), esperarDialogo());

		entrar(login, "529.982.247-25", "123456");
		esperarTela(login, MainPassageiroActivity.class);
	}

	@Test
	public void digitosDoCpf() {
		// "52998224715" fails the first check digit (2 expected); "11111111111" passes both checks
		// yet is refused as all-equal; ten digits fail the length test.
		assertTrue(IdentifierUtil.validaCPF("52998224725"));
		assertFalse(IdentifierUtil.validaCPF("52998224715"));
		assertFalse(IdentifierUtil.validaCPF("11111111111"));
		assertFalse(IdentifierUtil.validaCPF("5299822472"));
	}

	@Test
	public void contaAguardandoAtivacaoPedeNovoEnvio() {
		// Activation is required before the screen opens; a new passenger is then registered
		// through the service and its reply awaited, so the login below meets an inactive account.
		servidor.setConfiguracao("exigir_ativacao_cliente", "1");
		LoginActivity login = abrirLogin();
		AtomicBoolean cadastrado = new AtomicBoolean();
		TratarPassageiroObj novo = new TratarPassageiroObj();
		novo.setOp("add");
		novo.setNome_razao("João Souza");
		novo.setEmail("joao@exemplo.com.br");
		novo.setSenha("segredo");
		novo.setTelefone("21912345678");
		new TratarPassageiroService(login, (msg, resposta) -> cadastrado.set(true)).enviar(novo);
		esperar(cadastrado::get);

		entrar(login, "joao@exemplo.com.br", "segredo");
		assertEquals(login.getString(R.string.erroativacao), esperarDialogo());
		// Accepting the dialog asks for a new activation e-mail, which the server counts once.
		clicarDialogo(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Enviamos um novo e-mail de ativação para joao@exemplo.com.br.", esperarDialogo());
		assertEquals(1, servidor.getReenviosToken());
	}

	@Test
	public void facebookSemCadastroAbreCadastroSoComTelefone() {
		LoginActivity login = abrirLogin();
		login.findViewById(R.id.btnFacebook).performClick();
		Intent it = esperarTela(login, DadosPessoaisActivity.class);
		assertTrue(it.getBooleanExtra(DadosPessoaisActivity.INTENT_TELEFONE_ONLY, false));
		// The sign-up screen opens wanting only the phone and carries the access token the
		// Facebook login produced.
		assertTrue(it.getStringExtra(DadosPessoaisActivity.INTENT_FACEBOOK_ACCESS_TOKEN).startsWith("fb-"));
	}

	@Test
	public void esqueceuSenhaEnviaNovaSenhaParaOEmail() {
		LoginActivity login = abrirLogin();
		login.findViewById(R.id.btnEsqueceuSenha).performClick();
		Intent it = esperarTela(login, EsqueceuSenhaActivity.class);
		EsqueceuSenhaActivity tela = Robolectric.buildActivity(EsqueceuSenhaActivity.class, it).setup().get();

		tela.findViewById(R.id.btnMainButton).performClick();
		// Submitting with no e-mail shows the required-field warning, which is closed before
		// typing.
		assertEquals(tela.getString(R.string.emailObrigatorios), esperarDialogo());
		clicarDialogo(DialogInterface.BUTTON_POSITIVE);

		digitar(tela, R.id.edtEmail, "maria@exemplo.com.br");
		tela.findViewById(R.id.btnMainButton).performClick();
		assertEquals("Enviamos uma nova senha para maria@exemplo.com.br.", esperarDialogo());
		// The first stored passenger's password no longer equals the old one, showing a new one
		// was set.
		assertFalse("123456".equals(servidor.getPassageiros().get(0).get("senha").getAsString()));
	}
}
