/*
 * Collects a passenger's personal data in one of three modes chosen by the launching intent: new
 * sign-up, initial registration (where leaving sends the user to the home screen) or editing the
 * stored profile. Email availability is checked asynchronously by VerificarEmailService, after a
 * typing pause, on focus loss or on save, and kept in the tri-state emailDisponivel that validar()
 * reads. Saving runs validar() and then continuarCadastro(), which either starts an Account Kit
 * SMS phone login or calls chamarServico() to send a TratarPassageiroObj with op "add" or
 * "update". Facebook login can prefill name and email or supply a token that turns the screen into
 * phone-only input. The service answer is stored through ClienteSetupObj before a success message
 * or the main screen is shown.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.BaseFragmentActivity;
import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.obj.json.TratarPassageiroObj;
import br.com.melvinor.passenger.taximachine.obj.json.ValidationErrors;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.servico.TratarPassageiroService;
import br.com.melvinor.passenger.taximachine.servico.VerificarEmailObj;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;
import br.com.melvinor.passenger.taximachine.servico.rota.VerificarEmailService;
import br.com.melvinor.passenger.taximachine.util.ManagerUtil;
import br.com.melvinor.passenger.taximachine.util.Util;
import br.com.util.TxmAdvancedUIManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.UIManager;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registered as the global layout listener of relativeLayout, though its onGlobalLayout does
 * nothing.
 */
public class DadosPessoaisActivity extends BaseFragmentActivity implements
		ViewTreeObserver.OnGlobalLayoutListener
		 {
	/**
	 * Boolean extra that opens the screen asking only for the phone number; copied into
	 * apenasTelefone, which the Facebook login can also switch on later.
	 */
	public static final String INTENT_TELEFONE_ONLY = "CADASTRO_APENAS_TELEFONE";
	/**
	 * String extra holding a Facebook access token; when set, chamarServico() sends the token
	 * instead of name, email and password.
	 */
	public static final String INTENT_FACEBOOK_ACCESS_TOKEN = "FACEBOOK_ACCESS_TOKEN";
	private TratarPassageiroService service;
	private boolean apenasTelefone;
	private EditText edtNome;
	private EditText edtEmail;
	private EditText edtConfSenha;
	private TextView txtConfirmarSenha;
	private TextView txtSenha;
	private EditText edtTelefone;
	private EditText edtSenha;
	private EditText edtSenhaAtual;
	private Button btnBackHeader;
	private Button btnSalvar;
	private TextView txtNome;
	private TextView txtEmail;
	private TextView txtEmailError;
	private TextView txtTelefone;
	private TextView txtSenhaAtual;
	private TextView txtMensagemTelefone;
	private TextView txtTermos;
	private TextView txtHeader;
	/**
	 * True only in sign-up mode; false means the screen edits the existing profile and the request
	 * uses op "update".
	 */
	private boolean cadastro;
	private boolean registroInicial;
	private RelativeLayout relativeLayout;
	private RelativeLayout layFacebookButton;
	private Handler handler;
	private Runnable checkEmailRunnable;
	/**
	 * Set by validar() when a save waits for the email check, so that the email callback can
	 * finish the save; onResume clears it.
	 */
	private boolean usuarioAvancou = false;
	/**
	 * Null means the current address has not been checked since its last edit, true means it is
	 * available, false means it is taken or malformed.
	 */
	private Boolean emailDisponivel;
	private ProgressBar pbEmail;
	private VerificarEmailService emailService;
	/**
	 * Account Kit result; stays null until an SMS login succeeds, and chamarFacebookSMSLogin()
	 * clears it before each attempt.
	 */
	private AccountKitLoginResult smsResult;
	private Button btnFacebook;
	private String fbAccessToken;
	private CallbackManager callbackManager;
	private ProgressDialog pdValidandoEmail;
	private Button btnContinueHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cadastro);

		// Example: EXTRA_INTENT equal to the fixed string below gives sign-up; any other non-empty
		// value gives initial registration; a missing value leaves both false, which is edit mode.
		registroInicial = false;
		cadastro = false;

		if ("br.com.melvinor.passenger.taximachine"
				.equals(getIntent().getStringExtra(Intent.EXTRA_INTENT))) {
			cadastro = true;
		} else {
			registroInicial = !Util.ehVazio(getIntent().getStringExtra(
					Intent.EXTRA_INTENT));
		}

		apenasTelefone = getIntent().getBooleanExtra(INTENT_TELEFONE_ONLY,
				false);
		
		
		if (getIntent().hasExtra(INTENT_FACEBOOK_ACCESS_TOKEN)) {
			fbAccessToken = getIntent().getStringExtra(
					INTENT_FACEBOOK_ACCESS_TOKEN);
		} else {
			fbAccessToken = null;
		}
		smsResult = null;

		// Must exist before inicializarView() registers the login callback with it and before
		// onActivityResult forwards results to it.
		callbackManager = CallbackManager.Factory.create();

		inicializarView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The service is built in inicializarView(); its progress indicator is hidden whenever the
		// activity leaves the foreground.
		if (service != null) {
			service.hideProgress();
		}
	}

	private void inicializarView() {
		// Created on the main thread, so runnables posted here (the email debounce and the service
		// callback) run on the UI thread.
		this.handler = new Handler();
		this.txtConfirmarSenha = (TextView) findViewById(R.id.txtConfirmarSenha);
		this.txtSenha = (TextView) findViewById(R.id.txtSenha);
		this.edtNome = (EditText) findViewById(R.id.edtNome);
		this.txtEmailError = (TextView) findViewById(R.id.txtEmailError);
		this.pbEmail = (ProgressBar) findViewById(R.id.pbEmail);
		this.pbEmail.getIndeterminateDrawable().setColorFilter(Color.WHITE,
				android.graphics.PorterDuff.Mode.SRC_IN);

		this.edtEmail = (EditText) findViewById(R.id.edtEmail);
		// Focus changes matter only in full sign-up with a non-empty email: leaving the field
		// starts a check unless the result is already known, and entering it clears the error and
		// resets the status so the next exit checks again.
		this.edtEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (apenasTelefone) {
					return;
				}
				if (!cadastro || edtEmail.getText().length() <= 0) {
					return;
				}
				if (!hasFocus) {
					if (emailDisponivel == null) {
						verificarEmailDigitado();
					}
				} else {
					edtEmail.setTextColor(Color.WHITE);
					txtEmailError.setVisibility(View.GONE);
					emailDisponivel = null;
				}
			}
		});
		this.edtEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Any edit while an error is showing clears it and resets the status, since the
				// old answer no longer describes the text.
				if (txtEmailError.getVisibility() == View.VISIBLE) {
					edtEmail.setTextColor(Color.WHITE);
					txtEmailError.setVisibility(View.GONE);
					emailDisponivel = null;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Debounce: each change cancels the pending check, and only a syntactically valid
				// address schedules a new one 1000 ms later, so typing a full address and pausing
				// one second sends a single request.
				handler.removeCallbacks(checkEmailRunnable);

				boolean ok = Util.ehEmailValido(edtEmail.getText().toString()
						.trim());
				if (ok) {
					handler.postDelayed(checkEmailRunnable, 1000);
				}
			}
		});
		this.txtNome = (TextView) findViewById(R.id.txtNome);
		this.txtEmail = (TextView) findViewById(R.id.txtEmail);
		this.txtMensagemTelefone = (TextView) findViewById(R.id.txtMensagemTelefone);
		this.edtSenha = (EditText) findViewById(R.id.edtSenha);
		this.txtSenhaAtual = (TextView) findViewById(R.id.txtSenhaAtual);
		this.edtSenhaAtual = (EditText) findViewById(R.id.edtSenhaAtual);
		this.edtConfSenha = (EditText) findViewById(R.id.edtConfirmarSenha);
		this.txtTelefone = (TextView) findViewById(R.id.txtTelefone);
		this.edtTelefone = (EditText) findViewById(R.id.edtTelefone);
		this.btnSalvar = (Button) findViewById(R.id.btncadastrar);
		this.txtTermos = (TextView) findViewById(R.id.linkTermosUso);
		this.txtHeader = (TextView) findViewById(R.id.txtHeader);
		this.txtHeader.setText(R.string.dadospessoais);
		this.layFacebookButton = (RelativeLayout) findViewById(R.id.layFacebookButton);

		this.txtTermos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(DadosPessoaisActivity.this,
						TermosActivity.class);
				startActivity(it);
			}
		});

		this.btnBackHeader = (Button) findViewById(R.id.btnBackHeader);
		this.btnBackHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
				overridePendingTransition(R.anim.anim_slide_right,
						R.anim.anim_slide_exit_right);
			}
		});
		
		// For international setups the "DDD" placeholder in the phone hint is replaced with the
		// configured prefix.
		if (Util.isInternacional(this)) {
			String newHint = edtTelefone.getHint().toString();
			newHint = newHint.replace("DDD", Util.getInternacional(this));
			
			edtTelefone.setHint(newHint);			
		}

		// Initial registration relabels back as "sair"; back() then sends the user to the home
		// screen. Other modes prefill fields for editing, switch to phone-only input, or hide the
		// phone field when the SMS flow will collect the number.
		if (registroInicial) {
			this.btnBackHeader.setText(R.string.sair);
		} else {
			ClienteSetupObj cliObj = ClienteSetupObj.carregar(this);

			if (!cadastro) {
				mostrarCampos();
			} else if (apenasTelefone) {
				inicializarInputTelefoneView();
			} else if (cliObj.getExigir_confirmacao_telefone()) {
				edtTelefone.setVisibility(View.GONE);
				txtTelefone.setVisibility(View.GONE);
				this.btnSalvar.setText("Avançar");
			}
			this.btnBackHeader.setText(R.string.voltar);
		}
		
		this.btnContinueHeader = (Button) findViewById(R.id.btnContinueHeader);
		this.btnContinueHeader.setVisibility(View.GONE);
		// Edit mode always shows the save label, overriding the "Avançar" text set above.
		if (!cadastro) {
			this.btnSalvar.setText(R.string.salvar);			
		}	
		
		this.btnSalvar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unchecked address starts a check first; in sign-up validar() then sees null
				// and pauses behind a dialog until the email callback resumes the save.
				if (emailDisponivel == null) {
					verificarEmailDigitado();
				}
				if (validar()) {
					continuarCadastro();
				}
			}
		});

		this.relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		this.relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				this);

		// The callback is posted to the handler so that all UI work after the request runs on the
		// main thread.
		this.service = new TratarPassageiroService(this, new ICallback() {
		
			@Override
			public void callback(final String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {					
					@Override
					public void run() {
						boolean erro = true;
						ClienteSetupObj cliObj = ClienteSetupObj.carregar(DadosPessoaisActivity.this);
						if (resposta != null){
							TratarPassageiroObj obj = (TratarPassageiroObj) resposta;
							if (obj.isSuccess()) {
								cliObj.carregarFromTratarPassageiroObj(
										DadosPessoaisActivity.this,  obj);
								// A sign-up answered with client status "G" shows the success
								// message and closes the screen once it is dismissed; any other
								// success opens the main screen.
								if (cadastro && obj.getResponse().getStatus_cliente().equalsIgnoreCase("G")){
									Util.showMessageAviso(DadosPessoaisActivity.this, R.string.mensagemCadastroSucesso, new ICallback() {										
										@Override
										public void callback(String msgErro, Serializable resposta) {
											finish();										
										}
									});
								}else{
									Intent it = new Intent(DadosPessoaisActivity.this, MainPassageiroActivity.class);
									startActivity(it);
									finish();																		
								}
							}
						}
						if (erro){
							if (resposta != null){
								TratarPassageiroObj obj = (TratarPassageiroObj) resposta;
								ValidationErrors[] errors = obj.getValidationErrors();
								// When the first validation error names the "telefone" field and
								// phone confirmation is required, its message is shown and the SMS
								// login restarts after dismissal; the return skips the generic
								// message below.
								if (errors != null && errors.length > 0 && "telefone".equalsIgnoreCase(errors[0].getField()) && cliObj.getExigir_confirmacao_telefone()){
									Util.showMessageAviso(DadosPessoaisActivity.this, errors[0].getMessage(), new ICallback() {										
										@Override
										public void callback(String msgErro, Serializable resposta) {
											chamarFacebookSMSLogin();									
										}
									});
									return ;
								}								
							}
							// Otherwise only a non-empty error message is shown.
							if (!Util.ehVazio(msgErro)){
								Util.showMessageAviso(DadosPessoaisActivity.this, msgErro);								
							}
						}					
					}
				});	
			
			}
		});

		emailService = new VerificarEmailService(this, new ICallback() {

			@Override
			public void callback(String msgErro, Serializable resposta) {
				pbEmail.setVisibility(View.GONE);
				// A null answer leaves emailDisponivel unchanged; a successful one marks the
				// address available, and the text turns white again only when no Facebook token is
				// in use.
				if (resposta != null) {
					VerificarEmailObj resp = (VerificarEmailObj) resposta;
					if (resp.isSuccess()) {
						emailDisponivel = true;
						if (Util.ehVazio(fbAccessToken)) {
							edtEmail.setTextColor(Color.WHITE);
						}
						txtEmailError.setVisibility(View.GONE);
					} else {
						// A rejected address turns red and shows the server message when there is
						// one, or keeps the previous error text.
						edtEmail.setTextColor(Color.parseColor("#FF7777"));
						txtEmailError.setVisibility(View.VISIBLE);
						emailDisponivel = false;
						if (!Util.ehVazio(msgErro)) {
							txtEmailError.setText(msgErro);
						}
					}
				}
				// This ends a save that validar() paused while the check was pending: any answer
				// hides the waiting dialog, and an available email goes through validar() again.
				if (usuarioAvancou) {
					usuarioAvancou = false;
					if (pdValidandoEmail != null
							&& pdValidandoEmail.isShowing()) {
						pdValidandoEmail.hide();
					}
					if (Boolean.TRUE.equals(emailDisponivel) && validar()) {
						continuarCadastro();
					}
				}
			}
		});
		this.checkEmailRunnable = new Runnable() {

			@Override
			public void run() {
				verificarEmailDigitado();
			}
		};

		this.btnFacebook = (Button) findViewById(R.id.btnFacebook);
		this.btnFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests only the public profile and email permissions; the result arrives
				// through callbackManager via onActivityResult.
				edtNome.clearFocus();
				List<String> permissionNeeds = Arrays.asList("public_profile",
						"email");
				LoginManager.getInstance().logInWithReadPermissions(
						DadosPessoaisActivity.this, permissionNeeds);
			}
		});

		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(final LoginResult loginResult) {

						// Asks the Graph "me" endpoint for id, name and email with the token just
						// obtained; the answer is handled on the UI thread.
						GraphRequest request = GraphRequest.newMeRequest(
								loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {

									@Override
									public void onCompleted(
											final JSONObject object,
											GraphResponse response) {
										handler.post(new Runnable() {

											@Override
											public void run() {
												try {
													// With name or email missing, the session is logged
													// out and the form is prefilled with whatever came
													// back; focus goes to the first gap, checked name
													// over email over password, so a missing email with
													// a present name focuses edtEmail.
													if (!object.has("name")
															|| Util.ehVazio(object
																	.getString("name"))
															|| !object
																	.has("email")
															|| Util.ehVazio(object
																	.getString("email"))) {
														// Não conseguiu os dados
														// necessarios, entao
														// usa o email e nome
														// para autopreenchimento
														// do cadastro

														LoginManager.getInstance().logOut();

														EditText toFocus = edtSenha;
														if (!object.has("email")
																|| Util.ehVazio(object
																		.getString("email"))) {
															toFocus = edtEmail;
														} else {
															edtEmail.setText(object
																	.getString("email"));
														}
														if (!object.has("name")
																|| Util.ehVazio(object
																		.getString("name"))) {
															toFocus = edtNome;
														} else {
															edtNome.setText(object
																	.getString("name"));
														}
														toFocus.requestFocus();

													} else {
														// With both values present only the token is kept,
														// and the screen switches to phone-only input.
														fbAccessToken = loginResult
																.getAccessToken()
																.getToken();
														apenasTelefone = true;
														inicializarInputTelefoneView();
													}
												} catch (JSONException e) {
												}
											}

										});
									}

								});
						Bundle parameters = new Bundle();
						parameters.putString("fields", "id,name,email");
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(FacebookException exception) {
						Util.showAbortMessage(DadosPessoaisActivity.this,
								exception.getMessage());
					}
				});

	}

	/**
	 * In phone-only mode either hands the number over to the SMS login when confirmation is
	 * required, or hides name, email, password and the Facebook button and focuses the phone
	 * field.
	 */
	private void inicializarInputTelefoneView() {
		// Obrigatório mostrar telefone mas não mostra nome, email e senha nem fb button
		ClienteSetupObj cliObj = ClienteSetupObj.carregar(this);
		if (cliObj.getExigir_confirmacao_telefone()) {
			chamarFacebookSMSLogin();
		} else {			
			this.txtNome.setVisibility(View.GONE);
			this.txtEmail.setVisibility(View.GONE);
			this.txtSenha.setVisibility(View.GONE);
			this.edtSenha.setVisibility(View.GONE);
			this.txtConfirmarSenha.setVisibility(View.GONE);
			this.edtConfSenha.setVisibility(View.GONE);

			this.edtNome.setVisibility(View.GONE);
			this.edtEmail.setVisibility(View.GONE);

			// mostrando a mensagem sobre o telefone
			this.txtMensagemTelefone.setVisibility(View.VISIBLE);
			this.edtTelefone.requestFocus();

			// ocultando o login via facebook
			this.layFacebookButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A check finishing after the user returns to this screen no longer resumes an earlier
		// save.
		usuarioAvancou = false;
	}

	private void verificarEmailDigitado() {
		String novoEmail = this.edtEmail.getText().toString();
		// In edit mode an unchanged address, compared ignoring case, counts as available without
		// contacting the server.
		if (!this.cadastro) {
			ClienteSetupObj setupObj = ClienteSetupObj.carregar(this);
			String emailCliente = setupObj.getEmail();
			if (emailCliente.equalsIgnoreCase(novoEmail)) {
				this.emailDisponivel = true;
				return;
			}
		}
		boolean ok = Util.ehEmailValido(this.edtEmail.getText().toString()
				.trim());
		// A malformed address fails at once and hides the waiting dialog, because no service
		// callback will follow to close it.
		if (!ok) {
			this.edtEmail.setTextColor(Color.parseColor("#FF7777"));
			this.txtEmailError.setVisibility(View.VISIBLE);
			this.emailDisponivel = false;
			this.txtEmailError.setText(R.string.emailInvalido);

			if (pdValidandoEmail != null && pdValidandoEmail.isShowing()) {
				pdValidandoEmail.hide();
			}
		} else {
			// Valid addresses show the spinner and go to the server; the answer arrives in the
			// emailService callback.
			pbEmail.setVisibility(View.VISIBLE);

			VerificarEmailObj obj = new VerificarEmailObj();
			obj.setEmail(novoEmail);

			this.emailService.enviar(obj);
		}
	}

	private void continuarCadastro() {
		ClienteSetupObj cliObj = ClienteSetupObj.carregar(this);
		// The SMS step runs only in sign-up, when the setup requires phone confirmation and no SMS
		// result exists yet; after a successful SMS login onActivityResult calls chamarServico()
		// directly.
		if (cliObj.getExigir_confirmacao_telefone() && this.smsResult == null && this.cadastro) {
			chamarFacebookSMSLogin();
		} else {
			chamarServico();
		}
	}

	private void chamarFacebookSMSLogin() {
		// Clearing the old result means a cancelled or failed attempt cannot reuse a previous
		// code.
		this.smsResult = null;
		final Intent intent = new Intent(this, AccountKitActivity.class);
		// Phone login with the CODE response type yields an authorization code, which
		// chamarServico() sends as smsCode; the result comes back in onActivityResult under
		// APP_REQUEST_CODE.
		AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(
				LoginType.PHONE, AccountKitActivity.ResponseType.CODE);
		configurationBuilder.setReceiveSMS(true);
		configurationBuilder.setReadPhoneStateEnabled(true);
		UIManager themeManager = new TxmAdvancedUIManager(null, null, LoginType.PHONE, null,
					R.style.accountKitSmsTheme);
		configurationBuilder.setUIManager(themeManager);

		intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
				configurationBuilder.build());
		startActivityForResult(intent, APP_REQUEST_CODE);

	}

	protected void chamarServico() {
		ConfiguracaoObj configObj = ConfiguracaoObj.carregar(this);
		TratarPassageiroObj obj = new TratarPassageiroObj();
		// The request is tied to the device registration ID kept in ConfiguracaoObj.
		obj.setUser_id(configObj.getRegistroServidor().getRegistrationID());

		// A Facebook token replaces name, email and password in the request.
		if (!Util.ehVazio(fbAccessToken)) {
			obj.setFbAccessToken(fbAccessToken);
		} else {
			obj.setNome_razao(this.edtNome.getText().toString().trim());
			obj.setEmail(this.edtEmail.getText().toString().trim());
			obj.setSenha(this.edtSenha.getText().toString());
		}

		ClienteSetupObj cliObj = ClienteSetupObj.carregar(this);
		// A confirmed SMS code replaces the typed phone number; otherwise the phone field is sent.
		if (cliObj.getExigir_confirmacao_telefone() && this.smsResult != null) {
			String smsCode = this.smsResult.getAuthorizationCode();
			obj.setSmsCode(smsCode);
		} else {
			// International numbers of 8 or 9 characters get the configured prefix, so "912345678"
			// becomes the prefix followed by those digits; other lengths are sent as typed,
			// trimmed.
			if (Util.isInternacional(this)) {
				String p = edtTelefone.getText().toString();
				if (p.length() == 8 || p.length() == 9){
					p = Util.getInternacional(this) + p;
				}
				obj.setTelefone(p.trim());
			}else {
				obj.setTelefone(this.edtTelefone.getText().toString().trim());				
			}
		}

		// The email also serves as login, and the current password is sent for profile changes.
		obj.setLogin(this.edtEmail.getText().toString().trim());
		obj.setSenha_atual(this.edtSenhaAtual.getText().toString().trim());
		if (this.cadastro) {
			obj.setOp("add");
		} else {
			obj.setOp("update");
		}
		this.service.enviar(obj);

	}

	protected void back() {
		// Initial registration leaves to the home screen in a new task before closing, instead of
		// returning to a previous screen.
		if (this.registroInicial) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		this.finish();
	}

	/**
	 * Edit mode: prefills stored name, email and phone and locks email and phone; password fields
	 * appear with "new password" hints only when the setup allows changing it.
	 */
	private void mostrarCampos() {
		ClienteSetupObj c = ClienteSetupObj.carregar(this);

		this.edtNome.setText(c.getNome());
		this.edtEmail.setText(c.getEmail());
		this.edtTelefone.setText(c.getTelefone());
		if (c.getPermite_alterar_senha()) {
			this.edtSenhaAtual.setVisibility(View.VISIBLE);
			this.txtSenhaAtual.setVisibility(View.VISIBLE);
			// Mudar o hint
			this.txtConfirmarSenha.setHint(getResources().getString(
					R.string.repetir_nova_senha));
			this.txtSenha.setHint(getResources()
					.getString(R.string.nova_senha));
		} else {
			this.txtSenha.setVisibility(View.GONE);
			this.edtSenha.setVisibility(View.GONE);
			this.edtConfSenha.setVisibility(View.GONE);
			this.txtConfirmarSenha.setVisibility(View.GONE);
		}
		this.layFacebookButton.setVisibility(View.GONE);
		ManagerUtil.setEditTextEnabled(this.edtEmail, false);
		ManagerUtil.setEditTextEnabled(this.edtTelefone, false);
	}

	/**
	 * Checks run in order: required fields for the mode, phone format, email status, password
	 * match; the first failure shows a message and returns false, and a pending email check
	 * returns false after opening a waiting dialog.
	 */
	protected boolean validar() {
		boolean resultado = false;
		boolean ok;
		ClienteSetupObj cliObj = ClienteSetupObj.carregar(this);
		// Editing needs name and email, plus phone unless the SMS confirmation replaces it;
		// phone-only sign-up needs just the phone.
		if (!this.cadastro) {
			ok = !Util.ehVazio(this.edtNome.getText().toString())
					&& !Util.ehVazio(this.edtEmail.getText().toString())
					&& (!Util.ehVazio(this.edtTelefone.getText().toString()) || cliObj
							.getExigir_confirmacao_telefone());
		} else {
			if (apenasTelefone) {
				ok = !Util.ehVazio(this.edtTelefone.getText().toString());
			} else {
				ok = !Util.ehVazio(this.edtNome.getText().toString())
						&& !Util.ehVazio(this.edtEmail.getText().toString())
						&& (!Util.ehVazio(this.edtTelefone.getText().toString()) || cliObj
								.getExigir_confirmacao_telefone())
						&& !Util.ehVazio(this.edtSenha.getText().toString());
			}
		}
		if (!ok) {
			Util.showMessageAviso(this, R.string.camposObrigatorios);
			return resultado;
		}

		// The phone is checked here only when no SMS confirmation is required; the field is
		// rewritten trimmed, and a bad number blocks only sign-up.
		if (!cliObj.getExigir_confirmacao_telefone()) {
			edtTelefone.setText(edtTelefone.getText().toString().trim());

			if (Util.isInternacional(this)){
				String p = edtTelefone.getText().toString();
				if (p.length() == 8 || p.length() == 9){
					p = Util.getInternacional(this) + p;
				}
				ok = Util.validarTelefone(p);
			}else {
				ok = Util.validarTelefone(this.edtTelefone.getText().toString());				
			}
			if (!ok && this.cadastro) {
				Util.showMessageAviso(this, R.string.telefoneInvalido);
				return resultado;
			}
			// Phone-only input ends validation here, skipping email and password.
			if (apenasTelefone) {
				return ok;
			}
		}

		// Sign-up with an unknown status pauses; otherwise a malformed address or one marked
		// unavailable is rejected and refocused.
		if (this.cadastro && this.emailDisponivel == null) {
			this.usuarioAvancou = true;
			pdValidandoEmail = new ProgressDialog(this);
			pdValidandoEmail.setMessage(getString(R.string.validandoEmail));
			pdValidandoEmail.setIndeterminate(true);
			pdValidandoEmail.show();
			return resultado;
		} else if (!Util.ehEmailValido(this.edtEmail.getText().toString()
				.trim()) || (this.emailDisponivel != null && !this.emailDisponivel)) {
			Util.showMessageAviso(this, R.string.emailInvalido);
			edtEmail.requestFocus();
			return resultado;
		}

		// Both password fields empty also match, so hidden or untouched password fields pass.
		ok = this.edtSenha.getText().toString()
				.equals(this.edtConfSenha.getText().toString());
		if (!ok) {
			Util.showMessageAviso(this, R.string.senhasnaoconferem);
		} else {
			resultado = ok;
		}
		return resultado;
	}

	@Override
	public void onGlobalLayout() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumido;
		// The first back press is only tracked and consumed; onKeyUp runs back() when that tracked
		// press is released without being cancelled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			consumido = true;
		} else {
			consumido = super.onKeyDown(keyCode, event);
		}
		return consumido;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
				&& !event.isCanceled()) {
			back();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Request code that marks Account Kit results in onActivityResult.
	 */
	public static int APP_REQUEST_CODE = 99;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarded so that the Facebook login callback registered in inicializarView() fires.
		callbackManager.onActivityResult(requestCode, resultCode, data);

		if (requestCode == APP_REQUEST_CODE) { // confirm that this response
												// matches your request
			AccountKitLoginResult loginResult = data
					.getParcelableExtra("account_kit_log_in_result");
			// An error shows an abort message; a cancelled SMS login closes the screen only in
			// phone-only mode; success stores the result and sends the request.
			if (loginResult.getError() != null) {
				Util.showAbortMessage(this, loginResult.getError().getErrorType().getMessage());
			} else if (loginResult.wasCancelled()) {
				if (apenasTelefone){
					back();
				}				
			} else {
				this.smsResult = loginResult;
				chamarServico();
			}
		}
	}
	
	/**
	 * Requests SMS reading, SMS receiving and phone-state permissions with request code 1.
	 */
	private void requestSmsPermission() {
		String[] permisoes = new String[] { Manifest.permission.READ_SMS,
				Manifest.permission.RECEIVE_SMS,
				Manifest.permission.READ_PHONE_STATE };
		ActivityCompat.requestPermissions(DadosPessoaisActivity.this, permisoes, 1);
	}

}
