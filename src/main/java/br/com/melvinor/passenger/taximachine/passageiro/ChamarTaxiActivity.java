/*
 * Collects a passenger's ride request, validates it, and sends it to the server either as an
 * immediate call or as a scheduled ride. inicializarView loads the client, payment, filter and
 * request setup objects and wires every row. onResume redraws the addresses and the payment and
 * filter labels, and may reload configuration or resolve missing city ids. The main button runs
 * validar and then either opens ConfirmarCorridaActivity (request code 1), whose estimates come
 * back through onActivityResult, or goes straight to chamarTaxi. View tags carry state between
 * these steps: the scheduling image's tag is its checked state, the scheduled-time label holds the
 * chosen Date, and the language label holds the language id. Service callbacks are posted through
 * a Handler created in onCreate, so their UI work runs on the main thread.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.FooterControllerActivity;
import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.gps.GPSDataObj;
import br.com.melvinor.passenger.taximachine.obj.enumerator.ErrConnStatusEnum;
import br.com.melvinor.passenger.taximachine.obj.enumerator.StatusMainButtonEnum;
import br.com.melvinor.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.melvinor.passenger.taximachine.obj.json.AgendarTaxiObj;
import br.com.melvinor.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.obj.json.IdiomaObj;
import br.com.melvinor.passenger.taximachine.obj.json.SolicitacaoBaseObj;
import br.com.melvinor.passenger.taximachine.obj.json.SolicitarTaxiObj;
import br.com.melvinor.passenger.taximachine.obj.json.TipoPagamentoObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteCartoesObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.obj.shared.EnderecoSolicitacaoSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.FormaPagamentoSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.melvinor.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.melvinor.passenger.taximachine.servico.AgendarTaxiService;
import br.com.melvinor.passenger.taximachine.servico.CidadeService;
import br.com.melvinor.passenger.taximachine.servico.IdiomaService;
import br.com.melvinor.passenger.taximachine.servico.ObterCorridaAtivaClienteService;
import br.com.melvinor.passenger.taximachine.servico.SolicitarTaxiService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;
import br.com.melvinor.passenger.taximachine.servico.core.ICallbackIncompletePost;
import br.com.melvinor.passenger.taximachine.util.DateTimePicker.DateTimePickerFragment;
import br.com.melvinor.passenger.taximachine.util.EnderecoUtil;
import br.com.melvinor.passenger.taximachine.util.IdiomaUtil;
import br.com.melvinor.passenger.taximachine.util.LocationGooglePlayRetriever;
import br.com.melvinor.passenger.taximachine.util.ManagerUtil;
import br.com.melvinor.passenger.taximachine.util.RefreshDataUtil;
import br.com.melvinor.passenger.taximachine.util.Util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen where the passenger fills in and submits a taxi request; see the file overview for the
 * call flow.
 */
public class ChamarTaxiActivity extends FooterControllerActivity {

	/**
	 * Intent extra keys. The scheduling date and time, payment type and discount id are sent to
	 * ConfirmarCorridaActivity. The estimate values and tariff category come back from it, and
	 * EXTRA_REFRESH_ACTIVITY marks the relaunch done after a configuration refresh.
	 */
	public static String AGENDAMENTO_HORA = "HORA_AGENDAMENTO";
	public static String AGENDAMENTO_DATA = "DATA_AGENDAMENTO";
	public static String ESTIMATIVA_VALOR = "ESTIMATIVA_VALOR";
	public static String ESTIMATIVA_MINUTOS = "ESTIMATIVA_MINUTOS";
	public static String ESTIMATIVA_KM = "ESTIMATIVA_KM";
	public static String TARIFA_CATEGORIA_ID = "TARIFA_CATEGORIA_ID";
	public static String TIPO_PAGAMENTO = "TIPO_PAGAMENTO";
	public static String DESCONTO_ID = "DESCONTO_ID";
	public static String EXTRA_REFRESH_ACTIVITY = "EXTRA_REFRESH_ACTIVITY";
	
	private Button btnBackHeader;
	private TextView txtHeader;
	private ImageView imgTransCadeirante, imgMinhaDisposicao, imgAgendarCorrida;
	private EditText edtObs;

	private TextView txtEnderecoOrigem, txtEnderecoDestino, txtBairroCidadeOrigem, txtBairroCidadeDestino, txtNumPass, txtIdioma, txtCorridaAgendada, txtFormaPagamento, txtFiltroEscolhido, txtDesconto;
	private View layOrigem, layDestino, layFormaPagamento, layFicarMinhaDisposicao, layTranspCadeirante, layAgendarCorrida, layIdioma, layNumPass, layCorridaAgendada, layDesconto;

	private ConfiguracaoObj configObj;
	private FormaPagamentoSetupObj pagamentoObj;
	private SolicitacaoSetupObj solObj;
	private FiltrosSolicitacaoSetupObj filtrosSetup;
	/**
	 * Estimate strings returned by the confirmation screen. chamarTaxi sends them only when
	 * estimates are enabled and all three are non-null.
	 */
	private String estimativa_valor, estimativa_minutos, estimativa_km;
	/**
	 * Stays null until the confirmation screen returns TARIFA_CATEGORIA_ID. chamarTaxi sends it
	 * only when it is set.
	 */
	private Integer tarifa_categoria_id;

	/**
	 * Progress dialog. While it is non-null, validar returns false at once, so the main button
	 * does nothing.
	 */
	private ProgressDialog pd = null;
	
	private EnderecoObj enderecoOrigem, enderecoDestino;
	/**
	 * Created in onCreate on the main thread. Network callbacks post Runnables through it so that
	 * view changes and dialogs run on that thread.
	 */
	private Handler handler;

	private ClienteSetupObj clienteObj;
	private SolicitarTaxiService service;
	private AgendarTaxiService serviceAgendamento;
	/**
	 * Driver id taken from the EXTRA_INITIAL_INTENTS extra, or null when the extra is absent.
	 * chamarTaxi sends it as taxista_id.
	 */
	private String taxistaEspecificado;
	
	/**
	 * Holds the most recent city lookup started in onResume, so onPause can hide its progress
	 * indicator.
	 */
	private CidadeService cidadeService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new Handler();
		
		configObj = ConfiguracaoObj.carregar(this);
		// The destination survives only when this launch carries the refresh flag. Example: an
		// ordinary launch has no extra, the flag reads false, and an already-assigned destination
		// is cleared.
		boolean configuracaoRefresh = getIntent().getBooleanExtra(EXTRA_REFRESH_ACTIVITY, false);
		if (enderecoDestino != null && !configuracaoRefresh) {
			enderecoDestino.apagar();
		}
		
		// The refresh callback in onResume relaunches with this same intent object. Removing the
		// flag here means it is present only when that callback adds it again.
		getIntent().removeExtra(EXTRA_REFRESH_ACTIVITY);
		// Pan mode shifts the window so the focused field, such as the observation box, stays
		// visible above the keyboard instead of the layout being resized.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void setContentView() {
		// When the extra is absent, the field is reset explicitly so no driver id is carried over
		// from an earlier launch.
		if (getIntent().getStringExtra(Intent.EXTRA_INITIAL_INTENTS) != null) {
			taxistaEspecificado = getIntent().getStringExtra(Intent.EXTRA_INITIAL_INTENTS);
		} else {
			taxistaEspecificado = null;
		}
		setContentView(R.layout.chamartaxi);
	}

	@Override
	public void onPause() {
		super.onPause();
		// pd is also set to null, because validar refuses to continue while pd is non-null. Each
		// service's progress is hidden so no indicator stays up while the screen is not in front.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
		if (cidadeService != null) {
			cidadeService.hideProgress();
		}
		if (service != null) {
			service.hideProgress();
		}
		if (serviceAgendamento != null) {
			serviceAgendamento.hideProgress();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		EnderecoUtil.setMeusEnderecos(this);
		
		// With a request already active, the screen only shows a warning and closes when it is
		// dismissed. None of the fields below are refreshed.
		if (StatusSolicitacaoEnum.isSolicitacaoAtiva(this)) {
			Util.showMessageAviso(this, R.string.solicitacaoAtiva, new ICallback() {

				@Override
				public void callback(String msgErro, Serializable resposta) {
					finish();
				}
			});
		} else {
			// The payment and filter labels are rebuilt on every resume, so they reflect choices
			// made on the payment and filter screens this activity opens.
			changeTxtPayment();
			changeTxtFiltro();
			
			enderecoOrigem.setNovo(false);
			enderecoDestino.setNovo(false);

			// A request cannot be built without an origin address, so the screen closes.
			if (Util.ehVazio(enderecoOrigem.getEndereco())) {
				txtEnderecoOrigem.setText("");
				finish();
			} else {
				// Configuration is reloaded for the origin in four cases: area-based config with
				// no stored position; config loaded before login; area flag still null; or origin
				// farther than MIN_DISTANCE_CONFIG metres from the stored position. Clause order
				// matters. The first clause stops a null position from reaching the distance call,
				// and the null check in the third clause comes before the last clause unboxes the
				// flag.
				if ((clienteObj.getConfigPosition() == null && Boolean.TRUE.equals(clienteObj.getConfiguracao_por_area())) || clienteObj.isConfigBeforeLogin()
						|| clienteObj.getConfiguracao_por_area() == null || (clienteObj.getConfiguracao_por_area() && Util.calcularDistanciaMetrosByLongLat(clienteObj.getConfigPosition(), new GPSDataObj(enderecoOrigem.getLng(), enderecoOrigem.getLat())) > RefreshDataUtil.MIN_DISTANCE_CONFIG)) {
					// After the refresh, the activity finishes and restarts itself with its own
					// intent and no animation, so every view is rebuilt under the new
					// configuration. The flag is added only when the destination row is shown,
					// which makes onCreate keep the chosen destination.
					RefreshDataUtil.refreshConfigData(this, new GPSDataObj(enderecoOrigem.getLng(), enderecoOrigem.getLat()), true, new ICallback() {
						@Override
						public void callback(String msgErro, Serializable resposta){
							finish();
							Intent i = getIntent();
							i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							if (clienteObj.getExibir_endereco_desejado()) {
								i.putExtra(EXTRA_REFRESH_ACTIVITY, true);
							}
							startActivity(i);
						}
					});
				}

				// With no destination, the prompt texts are shown and the main button stays
				// CONFIRMAR from inicializarView. With a destination, the button becomes CALCULAR
				// when estimates are enabled and AVANCAR otherwise.
				if (Util.ehVazio(enderecoDestino.getEndereco())) {
					txtEnderecoDestino.setText(getString(R.string.enderecoChegada));
					txtBairroCidadeDestino.setText(getString(R.string.aperteEscolherDestino));
				} else {
					// When the address has a nickname, the nickname becomes the headline and the
					// short address goes below it. Otherwise the street and number go on top and
					// the district and city below.
					if (Util.ehVazio(enderecoDestino.getApelido())) {
						txtEnderecoDestino.setText(enderecoDestino.getEnderecoNumero());
						txtBairroCidadeDestino.setText(enderecoDestino.getBairroCidade());
					} else {
						txtEnderecoDestino.setText(enderecoDestino.getApelido());
						txtBairroCidadeDestino.setText(enderecoDestino.recuperarEnderecoPequenoParaVisualizar());
					}
					if (clienteObj.getExibir_estimativa_corrida()) {
						setMainButton(StatusMainButtonEnum.CALCULAR);
					} else {
						setMainButton(StatusMainButtonEnum.AVANCAR);
					}
					
					// A city id of 0 with a known state means the id has not been resolved. The
					// state's city list is loaded, then the id is looked up by city name and
					// state.
					if (enderecoDestino.getCidadeID() == 0 && !Util.ehVazio(enderecoDestino.getUf())) {
						cidadeService = EnderecoUtil.setCidadesFromUF(this, enderecoDestino.getUf(), new ICallback() {
							
							@Override
							public void callback(String msgErro, Serializable resposta) {
								// The lookup runs on the main thread. Any parse or lookup failure
								// is swallowed, which leaves the city id at 0.
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										try {
											Integer indice = Integer.parseInt(EnderecoUtil.getCidadeIDFromTextos(ChamarTaxiActivity.this, enderecoDestino.getCidade(), enderecoDestino.getUf()));
											enderecoDestino.setCidadeID(indice);
										} catch (Exception e) {
										}
									}
								});
							}
						});
					}
				}
				if (Util.ehVazio(enderecoOrigem.getApelido())) {
					txtEnderecoOrigem.setText(enderecoOrigem.getEnderecoNumero());
					txtBairroCidadeOrigem.setText(enderecoOrigem.getBairroCidade());
				} else {
					txtEnderecoOrigem.setText(enderecoOrigem.getApelido());
					txtBairroCidadeOrigem.setText(enderecoOrigem.recuperarEnderecoPequenoParaVisualizar());
				}
				// Same resolution for the origin. This assignment replaces a destination lookup
				// started just above, so onPause then hides only this one.
				if (enderecoOrigem.getCidadeID() == 0 && !Util.ehVazio(enderecoOrigem.getUf())) {
					cidadeService = EnderecoUtil.setCidadesFromUF(this, enderecoOrigem.getUf(), new ICallback() {
						
						@Override
						public void callback(String msgErro, Serializable resposta) {
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									try {
										Integer indice = Integer.parseInt(EnderecoUtil.getCidadeIDFromTextos(ChamarTaxiActivity.this, enderecoOrigem.getCidade(), enderecoOrigem.getUf()));
										enderecoOrigem.setCidadeID(indice);
									} catch (Exception e) {
									}
								}
							});
						}
					});
				}
			}
		}
	}

	@Override
	protected void inicializarView() {
		super.inicializarView();

		// Both address objects come from EnderecoObj's static accessors, not from the intent.
		// onResume reads them again after the address search screen returns.
		enderecoOrigem = EnderecoObj.getInstanceOrigem();
		enderecoDestino = EnderecoObj.getInstanceDestino();
		clienteObj = ClienteSetupObj.carregar(this);
		
		pagamentoObj = FormaPagamentoSetupObj.carregar(this);
		// apagar is called on the loaded payment setup before anything else touches it; the
		// e-ticket-only case below then sets its type.
		pagamentoObj.apagar(this);
		
		filtrosSetup = FiltrosSolicitacaoSetupObj.carregar(this, clienteObj.getFiltros_solicitacao());
		// For e-ticket-only clients the payment type is forced here, and the payment row below
		// gets no click listener, so it cannot be changed.
		if(clienteObj.getApenasEticket()) {
			pagamentoObj.setTipoPagamento(clienteObj.getTipoPagamento(TipoPagamentoObj.E_TICKET));
		}
		
		solObj = SolicitacaoSetupObj.carregar(this);

		btnBackHeader = (Button) findViewById(R.id.btnBackHeader);
		btnBackHeader.setText(R.string.cancelar);
		btnBackHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_slide_exit_left);
			}
		});

		txtHeader = (TextView) findViewById(R.id.txtHeader);
		if(Util.isMotoTaxi(this)){
			txtHeader.setText(R.string.moto_chamartaxi);
		} else if(Util.isTaxiExecutivo(this)){
			txtHeader.setText(R.string.carro_chamartaxi);
		} else{
			txtHeader.setText(R.string.chamartaxi);
		}

		// Starting state of the main button. onResume switches it to CALCULAR or AVANCAR once a
		// destination exists.
		setMainButton(StatusMainButtonEnum.CONFIRMAR);

		txtEnderecoOrigem = (TextView) findViewById(R.id.txtEnderecoOrigem);
		txtEnderecoDestino = (TextView) findViewById(R.id.txtEnderecoDestino);
		txtBairroCidadeOrigem = (TextView) findViewById(R.id.txtBairroCidadeOrigem);
		txtBairroCidadeDestino = (TextView) findViewById(R.id.txtBairroCidadeDestino);

		txtNumPass = (TextView) findViewById(R.id.txtNumPassageiros);
		// The count starts at 1. mostrarNumPassageiros parses this text to preselect an option,
		// and chamarTaxi parses it for the request.
		txtNumPass.setText("1");
		
		txtIdioma = (TextView) findViewById(R.id.txtIdiomaExtra);

		edtObs = (EditText) findViewById(R.id.edtObservacao);
		edtObs.setHint(clienteObj.getLegendaObservacao());

		layFormaPagamento = findViewById(R.id.layFormaPagamento);
		if(!clienteObj.getApenasEticket()) {
			layFormaPagamento.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent pagamentoActivity = new Intent(ChamarTaxiActivity.this, FormaPagamentoActivity.class);
					startActivity(pagamentoActivity);
					overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_no_slide);
				}
			});
		}

		txtDesconto = (TextView) findViewById(R.id.txtDesconto);
		layDesconto = findViewById(R.id.layDesconto);
		layDesconto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only two choices are offered: the current payment type's own discount, or no
				// discount. The pick is shown in the label and stored on pagamentoObj, and
				// chamarTaxi sends its id.
				final TipoPagamentoObj.DescontoObj[] descontoArr = {pagamentoObj.getTipoPagamento().getDesconto(), TipoPagamentoObj.DescontoObj.NENHUM_DESCONTO};
				final CharSequence[] array = new CharSequence[descontoArr.length];
				for (int i = 0; i < descontoArr.length; i++) {
					array[i] = descontoArr[i] == TipoPagamentoObj.DescontoObj.NENHUM_DESCONTO ? getString(R.string.nenhum) : getString(R.string.porcentoOff, descontoArr[i].getDescontoString(ChamarTaxiActivity.this));
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ChamarTaxiActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle("Escolha um desconto")
				       .setItems(array, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int which) {
				        	   txtDesconto.setText(array[which]);
				        	   pagamentoObj.setDesconto(descontoArr[which]);
				           }
				       });
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});
		
		layOrigem = findViewById(R.id.layOrigem);
		layOrigem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(ChamarTaxiActivity.this, BuscarEnderecoActivity.class);
				// The origin object is handed to the search screen in the same way as the
				// destination below.
				it.putExtra(Intent.EXTRA_INTENT, enderecoOrigem); 
				startActivity(it);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_no_slide);
			}
		});

		layDestino = findViewById(R.id.layDestino);
		// When the client configuration hides the desired address, the row is removed and cannot
		// be tapped.
		if(clienteObj.getExibir_endereco_desejado()){
			layDestino.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(ChamarTaxiActivity.this, BuscarEnderecoActivity.class);
					it.putExtra(Intent.EXTRA_INTENT, enderecoDestino); // Passando obj para alterar caso haja
					startActivity(it);
					overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_no_slide);
				}
			});
		} else{
			layDestino.setVisibility(View.GONE);
		}

		layNumPass = findViewById(R.id.layNumPassageiros);
		layNumPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mostrarNumPassageiros();
			}
		});

		layIdioma = findViewById(R.id.layIdiomaExtra);
		layIdioma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The language list is cached in IdiomaUtil. On the first tap it is fetched,
				// cached, and the dialog opened on the main thread. A null response, or one that
				// is not an IdiomaObj, opens nothing.
				if (IdiomaUtil.getInstance().getData() != null) {
					mostrarIdioma();
				}else{
					IdiomaService s = new IdiomaService(ChamarTaxiActivity.this, new ICallback() {

						@Override
						public void callback(String msgErro, Serializable resposta) {
							if (resposta != null && resposta instanceof IdiomaObj) {
								IdiomaObj idioma = (IdiomaObj) resposta;
								IdiomaUtil.getInstance().setData(idioma);
								handler.post(new Runnable() {
									
									@Override
									public void run() {
										mostrarIdioma();
									}
								});
							}
						}
					});
					s.enviar(new IdiomaObj());
				}
			}
		});

		imgTransCadeirante = (ImageView) findViewById(R.id.imgCheckedTranspCadeirante);

		imgMinhaDisposicao = (ImageView) findViewById(R.id.imgCheckedFicarMinhaDisposicao);
		imgAgendarCorrida = (ImageView) findViewById(R.id.imgCheckedAgendarCorrida);
		
		View layFiltros = findViewById(R.id.layFiltros);
		layFiltros.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent filtrosActivity = new Intent(ChamarTaxiActivity.this, FiltrosActivity.class);
				startActivity(filtrosActivity);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_no_slide);
			}
		});
		
		layCorridaAgendada = findViewById(R.id.layCorridaAgendada);
		layCorridaAgendada.setVisibility(View.GONE);
		txtCorridaAgendada = (TextView) findViewById(R.id.txtCorridaAgendada);
		txtCorridaAgendada.setText("");
		
		txtFiltroEscolhido = (TextView) findViewById(R.id.txtFiltroEscolhido);
		
		layAgendarCorrida = findViewById(R.id.layAgendamento);
		// Tapping toggles the check. When the check turns on, the date-time picker opens. A
		// cancelled picker (null) toggles the check back and hides the row. A chosen Date is kept
		// as the tag of txtCorridaAgendada, where doMainButtonPressed and chamarTaxi read it.
		if(clienteObj.isPermitidoAgendarCorrida()){
			layAgendarCorrida.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.atualizarCheckbox(imgAgendarCorrida);
					if (Boolean.TRUE.equals(imgAgendarCorrida.getTag())) {
						buscarDataHoraAgendamento(new ICallback() {
							
							@Override
							public void callback(String msgErro, Serializable resposta) {
								if(resposta == null){
									Util.atualizarCheckbox(imgAgendarCorrida);
									layCorridaAgendada.setVisibility(View.GONE);
									txtCorridaAgendada.setText("");
								}else {
									String dataHoraAgendada = Util.getStrDataHora((Date)resposta);
									
									txtCorridaAgendada.setTag(resposta);
									// removendo segundos
									dataHoraAgendada = dataHoraAgendada.substring(0, dataHoraAgendada.length() - 3);
									txtCorridaAgendada.setText(dataHoraAgendada);
									
									layCorridaAgendada.setVisibility(View.VISIBLE);
								}
							}
						});
					} else {
						layCorridaAgendada.setVisibility(View.GONE);
						txtCorridaAgendada.setText("");
					}
				}
			});
		} else{
			layAgendarCorrida.setVisibility(View.GONE);
		}
		
		layFicarMinhaDisposicao = findViewById(R.id.layMinhaDisposicao);
		// Toggles the "at my disposal" check. chamarTaxi reads the image tag as
		// veiculo_a_disposicao.
		layFicarMinhaDisposicao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.atualizarCheckbox(imgMinhaDisposicao);
			}
		});

		layTranspCadeirante = findViewById(R.id.layTranspCadeirante);
		// Toggles the wheelchair check. chamarTaxi reads the image tag as adaptado_cadeirante.
		layTranspCadeirante.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.atualizarCheckbox(imgTransCadeirante);
			}
		});
		txtFormaPagamento = (TextView) findViewById(R.id.txtFormaPagamento);
	}

	/**
	 * Shows the picker and maps its result. A null response reports null, and any other response
	 * reports the picker's Calendar as a Date. The fragment is dismissed in both cases.
	 */
	private void buscarDataHoraAgendamento(final ICallback iCallback){
		final DateTimePickerFragment dateTimeFragment = new DateTimePickerFragment();
		dateTimeFragment.setCallback(new ICallback() {
			
			@Override
			public void callback(String msgErro, Serializable resposta) {
				if(resposta == null){
					iCallback.callback(null, null);
				}else{
					Calendar cDateTime = dateTimeFragment.getCalendar();
					iCallback.callback(null, cDateTime.getTime());
				}
				dateTimeFragment.dismiss();
			}
		});
		dateTimeFragment.show(getSupportFragmentManager(), "dateTimePicker");
	}
	
	/**
	 * No item is preselected (-1). The chosen label is displayed, and the matching id from
	 * IdiomaUtil is stored as the label's tag, which chamarTaxi sends as idioma_id.
	 */
	protected void mostrarIdioma() {
		final String[] idiomas = IdiomaUtil.getInstance().getTextoIdiomas();
		AlertDialog.Builder builder =  new AlertDialog.Builder(ChamarTaxiActivity.this);
		builder.setTitle(R.string.idiomaExtra).setCancelable(true)
		.setSingleChoiceItems(idiomas, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				txtIdioma.setText(idiomas[which]);
				txtIdioma.setTag(IdiomaUtil.getInstance().getIdFromIndex(which));
				dialog.dismiss();
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	protected void mostrarNumPassageiros() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The preselected index is the current count minus one, and choosing index i writes i + 1.
		// Example: text "3" checks index 2; tapping index 0 sets "1".
		builder.setTitle(R.string.numpassageiros).setCancelable(true).setSingleChoiceItems(R.array.numero_passageiro, Integer.parseInt(txtNumPass.getText().toString()) - 1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				txtNumPass.setText(String.valueOf(item + 1));
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void doMainButtonPressed() {
		// An empty msgErro means proceed. With a destination street, the confirmation screen is
		// opened for request code 1 to obtain estimates first; otherwise the request is sent
		// directly. When validar stops on its own checks it never calls back, so nothing happens
		// here.
		validar(new ICallback(){
			@Override
			public void callback(String msgErro, Serializable resposta) {
				if(Util.ehVazio(msgErro)){
					if (enderecoDestino != null && !Util.ehVazio(enderecoDestino.getLogradouro())) {
						Intent it = new Intent(ChamarTaxiActivity.this, ConfirmarCorridaActivity.class);
						// The tag is read every time but used only when the scheduling box is
						// checked.
						Date dataAgendamento = (Date) txtCorridaAgendada.getTag();
						if (Boolean.TRUE.equals(imgAgendarCorrida.getTag())) {
							it.putExtra(AGENDAMENTO_DATA, Util.getSQLDate(dataAgendamento));
							it.putExtra(AGENDAMENTO_HORA, Util.getStrTime(dataAgendamento));
						}
						it.putExtra(TIPO_PAGAMENTO, pagamentoObj.getTipoPagamento().getTipo());
						if(pagamentoObj.getDesconto() != null){
							it.putExtra(DESCONTO_ID, pagamentoObj.getDesconto().getId());
						}
						startActivityForResult(it, 1);
					} else {
						chamarTaxi();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK sends the request; backing out of the confirmation
		// sends nothing. The tariff category is replaced only when the extra is present, otherwise
		// any earlier value remains.
		if (requestCode == 1) { // vindo da confirmacao
			if (resultCode == RESULT_OK) {
				if (data.getExtras() != null) {
					estimativa_valor = data.getExtras().getString(ESTIMATIVA_VALOR);
					estimativa_minutos = data.getExtras().getString(ESTIMATIVA_MINUTOS);
					estimativa_km = data.getExtras().getString(ESTIMATIVA_KM);
					if(data.hasExtra(TARIFA_CATEGORIA_ID)){
						tarifa_categoria_id = data.getExtras().getInt(TARIFA_CATEGORIA_ID);
					}
				}
				chamarTaxi();
			}
		}
	}

	private void chamarTaxi() {
		// This local solObj hides the SolicitacaoSetupObj field of the same name, so the service
		// callbacks use ChamarTaxiActivity.this.solObj to reach the field.
		SolicitacaoBaseObj.SolicitacaoObj solObj = (new SolicitacaoBaseObj()).new SolicitacaoObj();
		
		// The filters are saved before any early return below, so they persist even when the send
		// is aborted.
		filtrosSetup.salvar(this);

		if (Boolean.TRUE.equals(imgAgendarCorrida.getTag())) {
			Date dataAgendamento = (Date)txtCorridaAgendada.getTag();
			solObj.setData(Util.getSQLDate(dataAgendamento));
			solObj.setHora(Util.getStrTime(dataAgendamento));
			
			// The scheduled time is checked against the clock at send time, so a time that has
			// passed while the confirmation screen was open is rejected and nothing is sent.
			if (dataAgendamento.getTime() <= System.currentTimeMillis()) {
				Util.showMessageAviso(this, R.string.dataAgendamentoInvalida);
				return;
			}
		} else {
			solObj.setData(null);
			solObj.setHora(null);
		}
		
		solObj.setCliente_id(clienteObj.getClienteID());
		solObj.setNome_passageiro(clienteObj.getNome());
		solObj.setTelefone_passageiro(clienteObj.getTelefone());
		solObj.setPassageiros(Integer.parseInt(txtNumPass.getText().toString()));
		solObj.setObservacao(edtObs.getText().toString().trim());
		solObj.setMotorista_mulher(false);
		solObj.setAceita_animais(false);
		solObj.setAceita_encomendas(false);
		solObj.setFiltros_solicitacao(filtrosSetup.getFiltrosAtivos());
		solObj.setVeiculo_a_disposicao(Boolean.TRUE.equals(imgMinhaDisposicao.getTag()));
		solObj.setAceita_cartao_credito(pagamentoObj.isCredito());
		solObj.setAceita_cartao_debito(pagamentoObj.isDebito());
		solObj.setAdaptado_cadeirante(Boolean.TRUE.equals(imgTransCadeirante.getTag()));
		solObj.setIdioma_id(txtIdioma.getTag() == null ? null : txtIdioma.getTag().toString());
		solObj.setEndereco_partida(enderecoOrigem.getEnderecoNumero());
		solObj.setComplemento_partida(enderecoOrigem.getComplemento());
		// When the origin has no district, the city name is sent in its place.
		solObj.setBairro_partida(Util.ehVazio(enderecoOrigem.getBairro()) ? enderecoOrigem.getCidade() : enderecoOrigem.getBairro());
		solObj.setCidade_partida_id(enderecoOrigem.getCidadeID());
		solObj.setNome_cidade_partida(enderecoOrigem.getCidade());
		solObj.setNome_uf_partida(enderecoOrigem.getUf());
		solObj.setLat_partida(enderecoOrigem.getLat());
		solObj.setLng_partida(enderecoOrigem.getLng());
		solObj.setCep_partida(enderecoOrigem.getCep());

		solObj.setTaxista_id(taxistaEspecificado);
		
		// The destination fields are filled only when a street is set; otherwise the request goes
		// out without a destination.
		if (enderecoDestino != null && !Util.ehVazio(enderecoDestino.getLogradouro())) {
			solObj.setLat_desejado(enderecoDestino.getLat());
			solObj.setLng_desejado(enderecoDestino.getLng());
			
			solObj.setEndereco_desejado(enderecoDestino.getEnderecoNumero());
			solObj.setBairro_desejado(enderecoDestino.getBairro());
			solObj.setNome_cidade_desejado(enderecoDestino.getCidade());
			solObj.setNome_uf_desejado(enderecoDestino.getUf());
		}

		solObj.setTipo_pagamento(pagamentoObj.getTipoPagamento().getTipo());
		solObj.setPedido_via_ticket(pagamentoObj.isETicket());
		solObj.setPedido_via_voucher(pagamentoObj.isVoucher());
		solObj.setBandeira_voucher_pedido_id(pagamentoObj.getBandeira_voucher_id());
		solObj.setSerie_voucher_pedido(pagamentoObj.getSerie());
		solObj.setNumero_voucher_pedido(pagamentoObj.getNumero());

		// App-card payment needs a stored card. Without one, the user is warned and the request is
		// not sent.
		if (pagamentoObj.isCartaoApp()) {
			ClienteCartoesObj.CartaoObj cartao = pagamentoObj.getCartao();
			if (cartao != null) {
				solObj.setCc_id(cartao.getId());
			} else {
				Util.showMessageAviso(this, R.string.cartaoAppInvalido);
				return;
			}
		}

		// Estimates exist only after the confirmation screen returned them, and they are sent only
		// when the client shows estimates.
		if (clienteObj.getExibir_estimativa_corrida() && estimativa_km != null && estimativa_minutos != null && estimativa_valor != null) {
			solObj.setEstimativa_valor(estimativa_valor);
			solObj.setEstimativa_minutos(estimativa_minutos);
			solObj.setEstimativa_km(estimativa_km);
		}
		
		if (tarifa_categoria_id != null) {
			solObj.setTarifa_categoria_id(tarifa_categoria_id);
		}
		
		if(pagamentoObj.getDesconto() != null){
			solObj.setDesconto_id(pagamentoObj.getDesconto().getId());
		} else {
			// "0" is sent when no discount was chosen.
			solObj.setDesconto_id("0");
		}
		
		ConfiguracaoObj conf = ConfiguracaoObj.carregar(this);

		// Analytics event for an origin that still comes from GPS, meaning the user kept the
		// detected address.
		if (enderecoOrigem.isFromGPS()) {
			Util.logGAEvent(mTracker, getString(R.string.ga_solicitacao), "Não alterou endereço de origem", null, null);
		}
		
		// Scheduled requests go to AgendarTaxiService and immediate ones to SolicitarTaxiService.
		// Both wrap the same SolicitacaoObj with the registration id and app version, and each
		// service is created once and reused.
		if (Boolean.TRUE.equals(imgAgendarCorrida.getTag())) {
			criarServicoAgendamentoTaxi();
			AgendarTaxiObj obj = new AgendarTaxiObj();
			obj.setUser_id(conf.getRegistroServidor().getRegistrationID());
			obj.setVersao(ManagerUtil.getAppVersion(this));
			obj.setSolicitacao(solObj);
			serviceAgendamento.enviar(obj);
		} else {
			criarServicoChamadaTaxi();
			SolicitarTaxiObj obj = new SolicitarTaxiObj();
			obj.setUser_id(conf.getRegistroServidor().getRegistrationID());
			obj.setVersao(ManagerUtil.getAppVersion(this));
			obj.setSolicitacao(solObj);
			service.enviar(obj);
		}
	}
	
	/**
	 * When it runs while the progress dialog is open, it closes the dialog, clears pd so validar
	 * works again, and reports an address validation error.
	 */
	private Runnable timeoutRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (pd != null) {
				pd.dismiss();
				pd = null;
				Util.showMessageAviso(ChamarTaxiActivity.this, R.string.erroValidacaoEndereco);
			}
		}
	};
	
	/**
	 * Setting pd makes validar return false until pd is cleared again by onPause or
	 * timeoutRunnable.
	 */
	private void mostrarProgressDialog() {
		String titulo = getResources().getString(R.string.tituloEnviando);
		String mensagem = getResources().getString(R.string.verificandoEndereco);
		pd = new ProgressDialog(ChamarTaxiActivity.this);
		pd.setTitle(titulo);
		pd.setMessage(mensagem);
		pd.setCancelable(true);
		pd.setIndeterminate(true);
		pd.show();
	}
	
	/**
	 * Returns false after stopping with a message, without calling back. Returns true when the
	 * callback has been or will be called. It checks the origin, then the destination (required
	 * and missing, or equal to the origin), then the device's distance from the origin.
	 */
	private boolean validar(final ICallback callback) {
		boolean currentLocationValida = false;
		
		if (pd != null) {
			return false;
		}
		
		if (Util.ehVazio(enderecoOrigem.getCidade()) || Util.ehVazio(txtEnderecoOrigem.getText().toString())) {
			Util.showMessageAviso(this, R.string.enderecoInvalido);
			return false;
		}
		if(clienteObj.getExibir_endereco_desejado()){
			if(clienteObj.getExigir_endereco_desejado() && (enderecoDestino == null || Util.ehVazio(enderecoDestino.getCidade()) || Util.ehVazio(enderecoDestino.getLogradouro()))){
				Util.showMessageAviso(this, R.string.enderecoDestinoInvalido);
				return false;
			} else if(enderecoDestino != null && !Util.ehVazio(enderecoDestino.getLogradouro())){
				if(enderecoDestino.equals(enderecoOrigem)){
					Util.showMessageAviso(this, R.string.enderecosIguais);
					return false;
				}
			}
		}
		
		// Stays 0, so the prompt is skipped, when there is no location or the position is invalid.
		float distanceBetweenAddresses = 0;
		Location currentLocation = LocationGooglePlayRetriever.getInstance(this).getCurrentLocation();
		if (currentLocation != null && !Util.invalidPosition(currentLocation.getLongitude(), currentLocation.getLatitude())) {
			currentLocationValida = true;
			distanceBetweenAddresses = Util.calcularDistanciaMetrosByLongLat(enderecoOrigem.getLng(), currentLocation.getLongitude(), enderecoOrigem.getLat(), currentLocation.getLatitude()).floatValue();
		}

		// At 2 km or more the user must confirm. Example: 2600 m gives 2.6 km, which is at least
		// 2, and the message shows Math.round(2.6) = 3. At 1900 m, 1.9 < 2, so the request
		// proceeds directly. Declining reports "erro", which doMainButtonPressed treats as stop.
		if (currentLocationValida && (distanceBetweenAddresses / 1000) >= 2) {
			String msg = getResources().getString(R.string.novoEnderecoLonge);
			int dist = Math.round((distanceBetweenAddresses / 1000));
			msg = String.format(msg, dist, enderecoOrigem.getEndereco());
			ICallback positiveCallback = new ICallback() {

				@Override
				public void callback(String msgErro, Serializable resposta) {
					callback.callback(null, null);
				}
			};
			ICallback negativeCallback = new ICallback() {

				@Override
				public void callback(String msgErro, Serializable resposta) {
					callback.callback("erro", null);
				}
			};
			Util.showMessageAviso(this, msg, true, positiveCallback, negativeCallback);
		} else {
			callback.callback(null, null);
		}
		return true;
	}

	/**
	 * Rebuilds the payment label and the visibility of the "at my disposal" and discount rows from
	 * pagamentoObj.
	 */
	private void changeTxtPayment() {
		StringBuilder payment = new StringBuilder("");
		String cartaoNome = null;
		layFicarMinhaDisposicao.setVisibility(View.GONE);
		
		TipoPagamentoObj tipoPagamento = pagamentoObj.getTipoPagamento();
		// The "at my disposal" option is shown only for e-ticket or voucher. For every other type
		// the row stays hidden, and its tag is set to true before Util.atualizarCheckbox is called
		// on it.
		if (pagamentoObj.isETicket() || pagamentoObj.isVoucher()) {
			layFicarMinhaDisposicao.setVisibility(View.VISIBLE);
			
			if (pagamentoObj.isETicket()) {
				payment.append(getResources().getString(R.string.ticket));
			} else if(pagamentoObj.isVoucher()){
				payment.append(getResources().getString(R.string.voucher));
			}
		} else {
			imgMinhaDisposicao.setTag(true);
			Util.atualizarCheckbox(imgMinhaDisposicao);
			// Label precedence: credit, debit, app card, cash, and otherwise the type's own name.
			if(pagamentoObj.isCredito()) {
				payment.append(getResources().getString(R.string.aceitaCartaoCredito));
			}else if(pagamentoObj.isDebito()) {
				payment.append(getResources().getString(R.string.aceitaCartaoDebito));
			} else if(pagamentoObj.isCartaoApp()){
				payment.append(getResources().getString(R.string.cartao_app));
				if (pagamentoObj.getCartao() != null) {
					// App card adds a second line with the operator, asterisks and the last
					// digits. With no stored card, the method warns and returns before the label
					// and discount row are updated.
					cartaoNome = pagamentoObj.getCartao().getOperadora() + " **** " + pagamentoObj.getCartao().getUltimos_digitos();
				} else {
					Util.showMessageAviso(this, R.string.cartaoAppInvalido);
					return;
				}
			} else if (pagamentoObj.isDinheiro()) {
				payment.append(getResources().getString(R.string.aceitaDinheiro));
			} else {
				payment.append(tipoPagamento.getNome());
			}
		}
		String formaPagamento = payment.toString();
		if (cartaoNome != null) {
			formaPagamento += "\n" + cartaoNome;
		}
		txtFormaPagamento.setText(formaPagamento);
		// The discount row appears only when a discount is set. NENHUM_DESCONTO shows the "none"
		// text, and any other discount shows its percentage text.
		if (pagamentoObj.getDesconto() != null) {
			layDesconto.setVisibility(View.VISIBLE);
			txtDesconto.setText(pagamentoObj.getDesconto() == TipoPagamentoObj.DescontoObj.NENHUM_DESCONTO ? getString(R.string.nenhum) : getString(R.string.porcentoOff, pagamentoObj.getDesconto().getDescontoString(this)));
		} else {
			layDesconto.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Walks the client's filters in order, reads each one's active state from filtrosSetup by its
	 * key, and joins the labels. Example: A active, B inactive, C active gives "A, C". With none
	 * active, the no-filter text is shown.
	 */
	private void changeTxtFiltro() {
		String ativos = "";
		for (int i = 0; i < clienteObj.getFiltros_solicitacao().length; i++) {
			BandeiraConfiguracaoObj.FiltroSolicitacao f = clienteObj.getFiltros_solicitacao()[i];
			String key = f.getStringIdentifier();
			boolean isActive = filtrosSetup.getValue(key);
			if (isActive) {
				// Each active filter after the first one is preceded by ", ".
				if (!Util.ehVazio(ativos)) {
					ativos += ", ";
				}
				ativos += f.getLabel();
			}
		}
		if (!Util.ehVazio(ativos)) {
			txtFiltroEscolhido.setText(ativos.trim());
		} else {
			txtFiltroEscolhido.setText(R.string.nenhumFiltro);
		}
	}

	/**
	 * Created once. Any non-null response clears the saved request setup and its address before
	 * success is checked. On success, a confirmation with the scheduled time is shown, and
	 * dismissing it returns to the main screen with CLEAR_TOP. On failure or a null response,
	 * msgErro is shown when it is not empty.
	 */
	private void criarServicoAgendamentoTaxi() {
		if (serviceAgendamento == null) {
			serviceAgendamento = new AgendarTaxiService(this, new ICallback() {
				@Override
				public void callback(final String msgErro, final Serializable resposta) {
					handler.post(new Runnable () {

						@Override
						public void run() {
							if (resposta != null) {
								AgendarTaxiObj solTaxi = (AgendarTaxiObj) resposta;
								solObj.apagar(ChamarTaxiActivity.this);
								solObj.getEndereco().apagar(ChamarTaxiActivity.this);
								if (solTaxi.isSuccess()) {
									String aux = String.format(getResources().getString(R.string.agendamentoConfirmado), txtCorridaAgendada.getText().toString());
									Util.showMessage(ChamarTaxiActivity.this, getResources().getString(R.string.aviso), android.R.drawable.ic_dialog_info, aux, new ICallback() {

										@Override
										public void callback(String msgErro, final Serializable resposta) {
											Intent it = new Intent(ChamarTaxiActivity.this, MainPassageiroActivity.class);
											it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(it);
										}
									});
								} else {
									if (!Util.ehVazio(msgErro)) {
										Util.showMessageAviso(ChamarTaxiActivity.this, msgErro);
									}
								}
							} else {
								if (!Util.ehVazio(msgErro)) {
									Util.showMessageAviso(ChamarTaxiActivity.this, msgErro);
								}
							}
						}
					});
				}
			});
		}
	}

	private void criarServicoChamadaTaxi() {
		if (service == null) {
			service = new SolicitarTaxiService(this, new ICallbackIncompletePost() {

				@Override
				public void onIncompletePost(Throwable error) {
					// Runs when the post did not complete. The server-side status is checked:
					// DIFF_STATUS opens the main screen with EXTRA_INTENT set to true and closes
					// this one, and any other result sends the request again through chamarTaxi.
					// Exceptions are swallowed.
					ObterCorridaAtivaClienteService.checkStatusSolicitacao(ChamarTaxiActivity.this, new ICallback() {

						@Override
						public void callback(String msgErro, Serializable resposta) {
							try {
								if (resposta == ErrConnStatusEnum.DIFF_STATUS) {
									// Status alterado
									Intent it = new Intent(ChamarTaxiActivity.this, MainPassageiroActivity.class);
									it.putExtra(Intent.EXTRA_INTENT, true);
									it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(it);
									finish();
								} else {
									chamarTaxi();
								}
							} catch (Exception e) {
							}
						}
					});

				}

				@Override
				public void callback(final String msgErro, final Serializable resposta) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// Any non-null response clears the saved request setup and its address
							// first. On success, the scheduled branch runs only if the box is
							// checked when the response arrives.
							if (resposta != null) {
								SolicitarTaxiObj solTaxi = (SolicitarTaxiObj) resposta;
								solObj.apagar(ChamarTaxiActivity.this);
								solObj.getEndereco().apagar(ChamarTaxiActivity.this);
								
								if (solTaxi.isSuccess()) {
									if (Boolean.TRUE.equals(imgAgendarCorrida.getTag())) {
										String aux = String.format(getResources().getString(R.string.agendamentoConfirmado), txtCorridaAgendada.getText().toString());
										Util.showMessage(ChamarTaxiActivity.this, getResources().getString(R.string.aviso), android.R.drawable.ic_dialog_info, aux, new ICallback() {

											@Override
											public void callback(String msgErro, final Serializable resposta) {
												Intent it = new Intent(ChamarTaxiActivity.this, MainPassageiroActivity.class);
												it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(it);
											}
										});
									} else {
										// For an immediate ride, the server response, client id,
										// send time and origin address are stored in the field
										// solObj and saved along with the payment. The origin is
										// marked new, all of the app's notifications are
										// cancelled, and the main screen opens with CLEAR_TOP.
										ChamarTaxiActivity.this.solObj.setSolicitacao(solTaxi.getResponse());
										Util.log("STATUS CORRIDA CHAMADA = " + solTaxi.getResponse().getStatusSolicitacao().getStatus());
										ChamarTaxiActivity.this.solObj.setClienteID(clienteObj.getClienteID());
										ChamarTaxiActivity.this.solObj.setTimestampSolicitacao(System.currentTimeMillis());
	
										ChamarTaxiActivity.this.solObj.setEndereco(preencherEndereco());
										ChamarTaxiActivity.this.solObj.salvar(ChamarTaxiActivity.this);
										
										pagamentoObj.salvar(ChamarTaxiActivity.this);
										
										enderecoOrigem.setNovo(true);
	
										NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
										mNotificationManager.cancelAll();
	
										Intent it = new Intent(ChamarTaxiActivity.this, MainPassageiroActivity.class);
										it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(it);
									}
								} else {
									if (!Util.ehVazio(msgErro)) {
										Util.showMessageAviso(ChamarTaxiActivity.this, msgErro);
									}
								}
							} else {
								if (!Util.ehVazio(msgErro)) {
									Util.showMessageAviso(ChamarTaxiActivity.this, msgErro);
								}
							}
						}
					});
				}

				// Builds the saved request address from the origin. The address text is taken from
				// the on-screen label, which holds the nickname when the origin has one.
				private EnderecoSolicitacaoSetupObj preencherEndereco() {
					EnderecoSolicitacaoSetupObj endrObj = EnderecoSolicitacaoSetupObj.carregar(ChamarTaxiActivity.this);
					endrObj.setBairro(enderecoOrigem.getBairro());
					endrObj.setCep(enderecoOrigem.getCep());
					endrObj.setEndereco(txtEnderecoOrigem.getText().toString());
					endrObj.setComplemento(enderecoOrigem.getComplemento());
					endrObj.setCidade(enderecoOrigem.getCidade());
					endrObj.setCidadeID(enderecoOrigem.getCidadeID());
					endrObj.setLat(enderecoOrigem.getLat());
					endrObj.setLng(enderecoOrigem.getLng());
					endrObj.setApelido(enderecoOrigem.getApelido());
					return endrObj;
				}
			});
		}
	}

}
