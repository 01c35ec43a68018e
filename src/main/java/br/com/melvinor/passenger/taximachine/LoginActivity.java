/*
 * Passenger login screen that rebuilds its views on every resume, pre-fills saved credentials from
 * ClienteSetupObj, and may log in automatically. Form login and Facebook login both build a
 * LoginObj and go through chamarServicoLogin, whose service callback is posted to the main-thread
 * Handler before touching the UI. Success saves the result and opens the main passenger screen. A
 * Facebook login lacking an e-mail opens registration in phone-only mode, and an activation error
 * offers to request an activation token. The Facebook CallbackManager created in onCreate must
 * receive onActivityResult for the Facebook flow to report back.
 */
package br.com.melvinor.passenger.taximachine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.obj.json.LoginObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.passageiro.DadosPessoaisActivity;
import br.com.melvinor.passenger.taximachine.passageiro.EsqueceuSenhaActivity;
import br.com.melvinor.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.melvinor.passenger.taximachine.servico.EsqueciSenhaService;
import br.com.melvinor.passenger.taximachine.servico.LoginPassageiroService;
import br.com.melvinor.passenger.taximachine.servico.TokenAtivacaoService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback2;
import br.com.melvinor.passenger.taximachine.util.IdentifierUtil;
import br.com.melvinor.passenger.taximachine.util.ManagerUtil;
import br.com.melvinor.passenger.taximachine.util.Util;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.Serializable;
import java.util.Arrays;

public class LoginActivity extends Activity {	
	private LoginPassageiroService serviceLogin;
	private TokenAtivacaoService tokenAtivacao;
	private EsqueciSenhaService serviceEsqueciSenha;
	private EditText edtTelefone, edtSenha;
	private Button btnLogin, btnCadastro, btnEsqueceuSenha, btnFacebook;
	private Handler handler;
	private ClienteSetupObj cliObj;
	private View layFacebookButton;
	private View layFirstTime;
	/**
	 * Compared trimmed and case-insensitively against the server error message to decide whether
	 * to offer the activation dialog.
	 */
	private static final String ERROR_ATIVACAO = "email - CLIENTE_AGUARDANDO_ATIVACAO";
	/**
	 * When true, the login field takes a CPF that is validated before sending, and the signup and
	 * password-recovery controls are hidden.
	 */
	private Boolean loginCPF = false;
	private CallbackManager callbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.login);
		// Created on the main thread in onCreate, so runnables posted to it from service callbacks
		// run on the UI thread.
		handler = new Handler();
		loginCPF = Util.getLoginCPF(this);
		callbackManager = CallbackManager.Factory.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so views, listeners and the Facebook callback are set up again
		// each time, and saved credentials can trigger an automatic login.
		inicializarView();
	}
	
	private void inicializarView() {
		cliObj = ClienteSetupObj.carregar(this);
		layFirstTime = findViewById(R.id.layFirstTime);
		// The intro overlay shows only once: the flag is cleared and saved before the overlay
		// becomes visible.
		if (cliObj.getPrimeiraVez() == true) {
			cliObj.setPrimeiraVez(false);
			cliObj.salvar(this);
			layFirstTime.setVisibility(View.VISIBLE);
			layFirstTime.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					layFirstTime.setVisibility(View.GONE);
				}
			});
		} else {
			layFirstTime.setVisibility(View.GONE);
		}
		
		btnCadastro = (Button) findViewById(R.id.btnCadastrar);
		btnCadastro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				layFirstTime.setVisibility(View.GONE);
				Intent it = new Intent(LoginActivity.this, DadosPessoaisActivity.class);
				// Passes the package name string as EXTRA_INTENT, the same extra used for the
				// phone-only registration below.
				it.putExtra(Intent.EXTRA_INTENT, "br.com.melvinor.passenger.taximachine");
				startActivity(it);
			}
		});
		
		layFacebookButton = findViewById(R.id.layFacebookButton);
		
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validar()) {
					chamarLoginViaCadastro();
				}
			}
		});
		
		btnEsqueceuSenha = (Button) findViewById(R.id.btnEsqueceuSenha);
		btnEsqueceuSenha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chamarServicoRecuperacaoSenha();
			}
		});
		btnFacebook = (Button)findViewById(R.id.btnFacebook);
		btnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result arrives through onActivityResult and callbackManager into the callback
				// registered further down.
				LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
			}
		});
		
		edtTelefone = (EditText) findViewById(R.id.edtTelefone);
		if(loginCPF){
			edtTelefone.setHint(R.string.cpf);
			((TextView)findViewById(R.id.txtLabelLogin)).setText(R.string.cpf);
			findViewById(R.id.naoEhCadastradoAinda).setVisibility(View.GONE);
			btnCadastro.setVisibility(View.GONE);
			btnEsqueceuSenha.setVisibility(View.GONE);
		}
		edtSenha = (EditText) findViewById(R.id.edtSenha);
		
		if (this.cliObj != null) {
			if (!Util.ehVazio(cliObj.getEmail())) {
				edtTelefone.setText(cliObj.getEmail().trim());
			}
			if (!Util.ehVazio(cliObj.getSenha())) {
				edtSenha.setText(cliObj.getSenha());
			}
			// Auto-login needs no pending activation requirement and both a saved login and
			// password; performClick goes through validar, so the CPF check still applies.
			if (cliObj.getExigirAtivacaoCliente() == false && !Util.ehVazio(cliObj.getSenha()) && !Util.ehVazio(cliObj.getEmail())) {
				btnLogin.performClick();
			}
		}
		
		// When passenger signup is disabled, every registration entry point is hidden, including
		// the Facebook button.
		if (cliObj.getExibir_cadastro_passageiro() == false) {
			btnCadastro.setVisibility(View.GONE);
			layFirstTime.setVisibility(View.GONE);
			btnEsqueceuSenha.setVisibility(View.GONE);
			layFacebookButton.setVisibility(View.GONE);
			findViewById(R.id.naoEhCadastradoAinda).setVisibility(View.GONE);
		}

		LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				// A success without an access token is ignored, cancel does nothing, and errors
				// show the SDK message through showAbortMessage.
				if (loginResult != null && loginResult.getAccessToken() != null) {
					chamarLoginViaFacebook(loginResult.getAccessToken().getToken());
				}
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException exception) {
				Util.showAbortMessage(LoginActivity.this, exception.getMessage());
			}
		});
	}
	
	protected void chamarServicoRecuperacaoSenha() {		
		Intent it = new Intent(LoginActivity.this, EsqueceuSenhaActivity.class);
		startActivity(it);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Hides the progress of any service already created; each one is null until its first
		// request.
		if (serviceEsqueciSenha != null) {
			serviceEsqueciSenha.hideProgress();
		}
		if (serviceLogin != null) {
			serviceLogin.hideProgress();
		}
	}	
	/**
	 * Login text is trimmed but the password is sent exactly as typed.
	 */
	protected void chamarLoginViaCadastro(){
		LoginObj obj = new LoginObj();
		obj.setLogin(edtTelefone.getText().toString().trim());
		obj.setSenha(edtSenha.getText().toString());
		chamarServicoLogin(obj);
	}
	protected void chamarLoginViaFacebook(String access_token){
		LoginObj obj = new LoginObj();
		obj.setFb_access_token(access_token);
		chamarServicoLogin(obj);
	}
	
	@SuppressWarnings("deprecation")
	protected void chamarServicoLogin(LoginObj obj) {
		// Read before the async call so the token is still available if the server asks to finish
		// registration by phone.
		final String fbAccessToken = obj.getFbAccessToken();
		
		serviceLogin = new LoginPassageiroService(this, new ICallback2() {
			@Override
			public void callback(final String msgErro, final Serializable resposta, boolean falhaConexao) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						boolean erro = true;
						if (resposta != null) {
							LoginObj obj = (LoginObj)resposta;
							if (obj.isSuccess()) {
								erro = false;
								// Stores the login result together with the typed field values;
								// after a Facebook login these are whatever the fields hold.
								cliObj.carregarFromLoginObj(LoginActivity.this, obj, 
															edtTelefone.getText().toString().trim(), 
															edtSenha.getText().toString());
								
								Intent it = new Intent(LoginActivity.this, MainPassageiroActivity.class);
								startActivity(it);
							}else{
								// Facebook login without a registered e-mail: complete the registration with phone only
								if(obj.getValidationErrors()!=null&&obj.getValidationErrors().length>0&&obj.getValidationErrors()[0]!=null&&obj.getValidationErrors()[0].getField().equalsIgnoreCase("fb_email")) {
									erro = false;
									Intent it = new Intent(LoginActivity.this, DadosPessoaisActivity.class);
									it.putExtra(Intent.EXTRA_INTENT, "br.com.melvinor.passenger.taximachine");
									it.putExtra(DadosPessoaisActivity.INTENT_TELEFONE_ONLY, true);
									it.putExtra(DadosPessoaisActivity.INTENT_FACEBOOK_ACCESS_TOKEN, fbAccessToken);
									startActivity(it);
								}
							}
						}
						
						// Any failure logs out the Facebook session; an empty msgErro shows
						// nothing, the activation error opens the dialog, and anything else is
						// shown as a warning.
						if (erro) {
							LoginManager.getInstance().logOut();
							if (!Util.ehVazio(msgErro)) {
								if (msgErro.trim().equalsIgnoreCase(ERROR_ATIVACAO)) {
									validacaoDialog();
								} else {
									Util.showMessageAviso(LoginActivity.this, msgErro);
								}
							}
						}
					}
				});
			}
		});
		// user_id and app version are filled in after the callback is built but before enviar, so
		// both are part of every login request.
		ConfiguracaoObj confObj = ConfiguracaoObj.carregar(this);
		obj.setUser_id(confObj.getRegistroServidor().getRegistrationID());
		obj.setVersao(ManagerUtil.getAppVersion(this));
		serviceLogin.enviar(obj);		
	}
	
	@SuppressWarnings("deprecation") 
	protected void chamarTokenAtivacao() {
		// Requests an activation token for the current form credentials; success shows the server
		// message, and failure shows msgErro or the unavailable string when msgErro is empty.
		tokenAtivacao = new TokenAtivacaoService(this, new ICallback() {
			@Override
			public void callback(final String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						boolean erro = true;
						if (resposta != null) {
							LoginObj obj = (LoginObj)resposta;
							if (obj.isSuccess()) {
								erro = false;
								Util.showMessageAviso(LoginActivity.this, obj.getResponse().getMensagem().trim());								
							}
						}
						
						if (erro) {
							if (!Util.ehVazio(msgErro)) {
								Util.showMessageAviso(LoginActivity.this, msgErro);
							} else {
								Util.showMessageAviso(LoginActivity.this, R.string.indisponivel);
							}
						}
					}
				});
			}
		});
		ConfiguracaoObj confObj = ConfiguracaoObj.carregar(this);
		LoginObj obj = new LoginObj();
		obj.setUser_id(confObj.getRegistroServidor().getRegistrationID());
		obj.setLogin(edtTelefone.getText().toString().trim());
		obj.setSenha(edtSenha.getText().toString());
		obj.setVersao(ManagerUtil.getAppVersion(this));
		
		this.tokenAtivacao.enviar(obj);		
	}
	
	protected boolean validar() {
		// Short-circuits, so an invalid CPF shows only the CPF warning and the password is not
		// checked.
		return validarLogin() && validarSenha();
	}
	
	protected boolean validarLogin() {
		boolean valid = true;
		// Outside CPF mode any text passes, even empty; in CPF mode the trimmed text goes through
		// Util.extractOnlyNumbers before IdentifierUtil.validaCPF.
		if(loginCPF&&!IdentifierUtil.validaCPF(Util.extractOnlyNumbers(edtTelefone.getText().toString().trim()))){
			Util.showMessageAviso(this, R.string.cpfinvalido);
			valid = false;
		}
		return valid;
	}
	
	protected boolean validarEmail() {
		boolean valid = true;
		if (Util.ehVazio(edtTelefone.getText().toString())) {
			Util.showMessageAviso(this, R.string.emailObrigatorios);
			valid = false;
		}
		return valid;
	}
	
	protected boolean validarSenha() {
		boolean valid = true;
		// An empty password blocks the login and shows the required-fields warning.
		if (Util.ehVazio(edtSenha.getText().toString())) {
			Util.showMessageAviso(this, R.string.camposObrigatorios);
			valid = false;
		}
		return valid;
	}
	
	private void validacaoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user must answer; Yes requests the activation token and No just
		// dismisses.
		builder.setMessage(getResources().getString(R.string.erroativacao))
		       .setCancelable(false)
		       .setPositiveButton(getResources().getString(R.string.sim), new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, final int id) {
		        		chamarTokenAtivacao();
		                dialog.cancel();
		           }
		       })
		       .setNegativeButton(getResources().getString(R.string.nao), new DialogInterface.OnClickListener() {
		           @Override
		           public void onClick(DialogInterface dialog, final int id) {
		                dialog.cancel();
		           }
		       })
		       .setTitle(R.string.aviso).setIcon(android.R.drawable.ic_dialog_email);
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Starts tracking the first back press and consumes it, leaving the action to onKeyUp.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)
	            && event.getRepeatCount() == 0) {
	        event.startTracking();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Acts only on a tracked press that was not canceled, so key repeats and canceled presses
	    // never send the user home.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)
	            && event.isTracking() && !event.isCanceled()) {
	        this.goBack();
	        return true;
	    }
	    return super.onKeyUp(keyCode, event);
	}
	
	// Back key sends the user to the home screen instead of closing the login
	private void goBack() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK lets the home screen start as its own task, separate from this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Required for LoginManager results to reach the FacebookCallback registered in
		// inicializarView.
		this.callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
