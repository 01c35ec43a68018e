/*
 * Shows the chat for one ride request, lets the passenger send typed or preset messages, and keeps
 * the list in step with the server. onCreate loads the saved setup objects, picks the request id
 * and wires the views. Each onResume reloads the conversation through refreshMensagens, and push
 * payloads for the open conversation trigger the same reload. Every server reply is posted through
 * handler into atualizarTela, which merges messages by their sequence number between
 * primeiroIndice and ultimoIndice. It also adds date separators and decides whether the input bar
 * and the older-messages button are shown.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.BaseFragmentActivity;
import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.obj.GCM.IChatReceiver;
import br.com.melvinor.passenger.taximachine.obj.GCM.MessageController;
import br.com.melvinor.passenger.taximachine.obj.GCM.PushPayloadObj;
import br.com.melvinor.passenger.taximachine.obj.enumerator.AppTypeEnum;
import br.com.melvinor.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.melvinor.passenger.taximachine.obj.json.Conversa;
import br.com.melvinor.passenger.taximachine.obj.json.ConversaSolicitacaoObj;
import br.com.melvinor.passenger.taximachine.obj.json.ListaAnterioresObj;
import br.com.melvinor.passenger.taximachine.obj.json.ListaMensagensObj;
import br.com.melvinor.passenger.taximachine.obj.json.MensagemJson;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;
import br.com.melvinor.passenger.taximachine.servico.mensageria.ConversaSolicitacaoService;
import br.com.melvinor.passenger.taximachine.servico.mensageria.EnviaMensagemService;
import br.com.melvinor.passenger.taximachine.servico.mensageria.ListaAnterioresService;
import br.com.melvinor.passenger.taximachine.servico.mensageria.ListaMensagensService;
import br.com.melvinor.passenger.taximachine.util.ManagerUtil;
import br.com.melvinor.passenger.taximachine.util.Util;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * Registers itself with MessageController while resumed so push payloads reach
 * notificationCallback; onPause removes it again.
 */
public class MensagensActivity extends BaseFragmentActivity implements IChatReceiver {
	
	/** VIEWS E COMPONENTES **/
	private Button backButton;
	private TextView txtTitulo, txtTituloLeft, txtMensagem;
	private EditText edtMensagem;
	private ImageView imgSend;
	private ScrollView scrollMensagens;
	private ViewGroup layMensagens;
	/**
	 * viewUltimoBalao carries the last rendered MensagemJson as its tag, which seeds the date
	 * comparison of the next batch. viewPrimeiraDataMsg is the topmost date separator, tagged with
	 * the message whose dt it is compared against. viewBalaoEnvioMsg is the bubble of a message
	 * sent from this screen that is awaiting the server reply.
	 */
	private View viewUltimoBalao, viewPrimeiraDataMsg, viewBalaoEnvioMsg;
	private View layMensagemInput;
	private View btnMensagensMaisAntigasView;
	private LayoutInflater mInflater;
	
	/** CONTROLES APP **/
	private int ultimoIndice = -1, primeiroIndice = Integer.MAX_VALUE;
	private String solicitacao_id;
	private ImageView imgMsgPadrao;
	/**
	 * Set from the launching intent in onResume and by a matching push, then cleared by any render
	 * that places a bubble.
	 */
	private boolean popping = false;
	private ArrayAdapter<String> adapterMensagemPadrao = null;
	
	// configuracao
	private ConfiguracaoObj configObj;
	private ClienteSetupObj clienteObj;
	private SolicitacaoSetupObj solObj;
	private Conversa conversaObj;
	
	// servicos de listar e enviar mensagens
	private ListaMensagensService listaMsgsService;
	private ListaAnterioresService listaMsgsAnterioresService;
	private EnviaMensagemService enviarMsgService;
	private ConversaSolicitacaoService conversaService;
	private MessageController mc;
	
	private boolean APENAS_ATIVA = false;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.mensagens_chat);
		
		configObj = ConfiguracaoObj.carregar(this);
		clienteObj = ClienteSetupObj.carregar(this);
		solObj = SolicitacaoSetupObj.carregar(this);
		// Loaded before carregaDados, which reads solObj for its fallback request id.
		mc = MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO);
	
		// Must run before inicializarView, whose first input-visibility check compares
		// solicitacao_id with the active request id.
		carregaDados();
		
		inicializarView();
	}
	
	
	/**
	 * Looks up and wires every view that atualizarTela later touches. When called from onCreate,
	 * conversaObj has not been fetched yet, so the input bar starts hidden until a render decides
	 * again.
	 */
	protected void inicializarView(){
		// CARREGA A VIEW DE ENVIO DE MENSAGENS
		this.layMensagemInput = this.findViewById(R.id.layMensagem);

		// Input is shown only when the viewed request is the active one and its conversation is
		// loaded. atualizarTela later shows it for an open conversation and hides it for a closed one.
		if (this.conversaObj != null && !Util.ehVazio(this.solicitacao_id) && this.solicitacao_id.equals(this.solObj.getSolicitacaoID()))
			this.layMensagemInput.setVisibility(View.VISIBLE);
		else
			this.layMensagemInput.setVisibility(View.GONE);
		
		// Botão MENSAGENS PADRAO
		this.imgMsgPadrao = (ImageView)this.findViewById(R.id.imgMsgPadrao);
		this.imgMsgPadrao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The adapter is rebuilt from the string array on every tap and kept in a field so
				// the item listener can read the chosen entry.
				String[] msgArray = getResources().getStringArray(R.array.passageiro_msg_array);
				adapterMensagemPadrao = new ArrayAdapter<String>(MensagensActivity.this ,android.R.layout.simple_dropdown_item_1line, msgArray);
				mostrarMensagensPadrao();
			}
			private void mostrarMensagensPadrao() {
				AlertDialog.Builder builder = new AlertDialog.Builder(MensagensActivity.this);
				
				builder.setTitle(R.string.escolha_msg_sms).setCancelable(true)
				.setSingleChoiceItems(adapterMensagemPadrao, -1, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String msg = adapterMensagemPadrao.getItem(which);
						edtMensagem.setText(msg);
						// Sending goes through the send button's listener, so a preset text passes
						// the same validar check and enviarMensagem path as typed text.
						imgSend.performClick();
						
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});		
		
		// Button para envio de mensagem
		this.imgSend = (ImageView)this.findViewById(R.id.imgSend);
		this.imgSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(validar()){
					enviarMensagem();
				}
			}
		});
		
		// Campo para inserir a mensagem
		this.edtMensagem = (EditText)this.findViewById(R.id.edtMensagem);
		this.edtMensagem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Scrolls to the newest message when the field gains focus, so the end of the
				// conversation is in view while typing.
				if (hasFocus)
					scrollMensagens.fullScroll(View.FOCUS_DOWN);
			}
		});
		
		// Layout que contem as mensagens
		this.layMensagens = (ViewGroup)this.findViewById(R.id.layConversas);
		this.scrollMensagens = (ScrollView)this.findViewById(R.id.scrMensagens);
		
		
		// BACK BUTTON
		backButton = (Button)findViewById(R.id.btnBackHeader);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(R.string.voltar);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When this screen is the only activity in its task, the main passenger screen is
				// started before finishing so the app does not simply close.
				if(isTaskRoot()){
					Intent it = new Intent(MensagensActivity.this, MainPassageiroActivity.class);
					startActivity(it);
				}
				finish();
			}
		});
		
		// TITULO + MENSAGEM
		this.txtTitulo = (TextView)this.findViewById(R.id.txtHeader);
		this.txtTitulo.setText(R.string.conversas);
		this.txtMensagem = (TextView)this.findViewById(R.id.txtMensagem);
		this.txtMensagem.setVisibility(View.GONE);
		this.btnMensagensMaisAntigasView = this.findViewById(R.id.btnMensagensMaisAntigas);
		this.btnMensagensMaisAntigasView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				carregarMensagensAntigas();
			}
		});
		
		
		// getChildViewData and getChildViewMessage use this inflater, so it must be set before the
		// first atualizarTela, which comes from onResume.
		this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	private void carregaDados(){
		// If the intent carries no id but the current request is accepted, the active request from
		// solObj is shown instead.
		this.solicitacao_id = this.getIntent().getStringExtra("br.com.melvinor.passenger.taximachine");
		if (Util.ehVazio(this.solicitacao_id) && StatusSolicitacaoEnum.isSolicitacaoAceita(this))
			this.solicitacao_id = this.solObj.getSolicitacaoID();
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Requests the messages older than primeiroIndice, the lowest sequence on screen. It needs
	 * conversaObj already set by refreshMensagens, since its id is read directly.
	 */
	private void carregarMensagensAntigas(){
		if (this.listaMsgsAnterioresService == null){
			// The service and its callback are built once and reused for every later tap.
			this.listaMsgsAnterioresService = new ListaAnterioresService(this, new ICallback(){
				public void callback(final String msgErro, final Serializable resposta) {
					handler.post(new Runnable(){
						public void run() {
							boolean erro = true;
							if (resposta != null){
								ListaAnterioresObj obj = (ListaAnterioresObj)resposta;
								if (obj.isSuccess()){
									erro = false;
									// The reply is sorted with MensagemJson's own ordering before
									// merging. atualizarTela inserts each message below
									// primeiroIndice at child position 2, so a batch handled as
									// sequences 4, 3, 2 ends up top-down as 2, 3, 4.
									Arrays.sort(obj.getResponse());
									atualizarTela(obj.getResponse());
								}
							}
							// A failure with an empty error text shows nothing.
							if (erro && !Util.ehVazio(msgErro))
								Util.showMessageAviso(MensagensActivity.this, msgErro);
						}
					});
				}
			});
		}
		
		ListaAnterioresObj obj = new ListaAnterioresObj();
		obj.setConversa_id(this.conversaObj.getId());
		obj.setCliente_id(this.clienteObj.getClienteID());
		obj.setPrimeira(String.valueOf(this.primeiroIndice));
		this.listaMsgsAnterioresService.enviar(obj);
	}
	
	/**
	 * Envia a mensagem para o servidor
	 */
	private void enviarMensagem(){
		if (this.enviarMsgService == null){
			this.enviarMsgService = new EnviaMensagemService(this, new ICallback() {
				public void callback(final String msgErro, final Serializable resposta) {
					handler.post(new Runnable() {
						public void run() {
							boolean atualizarLocal = false, erro = true;
							if (resposta != null){
								ListaMensagensObj obj = (ListaMensagensObj)resposta;

								if (obj.isSuccess()){
									erro = false;
									// nesse caso o servidor nao tem mensagens novas
									if (obj.getResponse().length == 0 || 
											(obj.getResponse().length == 1 && Util.ehVazio(obj.getResponse()[0].tu)))
										atualizarLocal = true;

									// An empty reply, or one whose only element has an empty tu
									// like the local bubble, means nothing new arrived. The
									// pending bubble then just swaps its sending label for the
									// current time.
									if (atualizarLocal){
										// apenas atualiza o local
										if (viewBalaoEnvioMsg != null){
											TextView txtHora = (TextView)viewBalaoEnvioMsg.findViewById(R.id.txtHora);
											txtHora.setText(Util.getHoraFormatada(Util.formatarDataHoraCorrentes()));
										}
									}else{
										// carrega novamente, ja que vieram mensagens novas
										if (viewBalaoEnvioMsg != null)
											viewBalaoEnvioMsg.setVisibility(View.GONE);
										// Otherwise the pending bubble is hidden and the server's
										// messages are merged by sequence number.
										atualizarTela(obj.getResponse());
									}

								}
							}

							if (erro && !Util.ehVazio(msgErro)){
								Util.showMessageAviso(MensagensActivity.this, msgErro);
							}
						}
					});
				}
			});
		}
		
		// Trimmed the same way validar checks it, so only non-blank text reaches the server.
		String texto = edtMensagem.getText().toString().trim();

		final ListaMensagensObj obj = new ListaMensagensObj();
		obj.setConversa_id(this.conversaObj.getId());
		obj.setCliente_id(this.clienteObj.getClienteID());
		obj.setTexto(texto);
		// solicita envio de mensagens
		if (this.enviarMsgService.enviar(obj)){
			this.edtMensagem.setText("");
			MensagemJson m = new MensagemJson();
			m.eu = true;
			m.dt = Util.formatarDataHoraCorrentes();
			m.sq = String.valueOf(this.ultimoIndice);
			m.tx = texto;
			this.atualizarTela(m);
		}
	}

	/** VALIDAR **/
	private boolean validar(){
		// Whitespace-only input counts as empty and is not sent.
		return !Util.ehVazio(edtMensagem.getText().toString().trim());
	}
	
	
	/**
	 * Atualiza os valores atuais de conversa
	 */
	synchronized private void refreshMensagens(){

		// Fetches the whole conversation for solicitacao_id. The reply replaces conversaObj, which
		// decides input visibility and supplies the id used for sending, loading older messages
		// and matching pushes.
		if (this.conversaService == null){
			this.conversaService = new ConversaSolicitacaoService(this, new ICallback() {
				public void callback(final String msgErro, final Serializable resposta) {
					handler.post(new Runnable() {
						public void run() {
							boolean erro = true;
							// atualiza a conversa
							if (resposta != null){
								ConversaSolicitacaoObj obj = (ConversaSolicitacaoObj)resposta;
								if (obj.isSuccess()){
									erro = false;
									conversaObj = obj.getResponse();
									// limpa a contagem de mensagens
									if (!Util.ehVazio(solicitacao_id) && solicitacao_id.equals(solObj.getSolicitacaoID())){
										solObj.setNaoLidas("");
									}
									
									atualizarTela(obj.getResponse().getMensagens());
								}
							}
							if (erro && !Util.ehVazio(msgErro))
								Util.showMessageAviso(MensagensActivity.this, msgErro);
						}
					});
				}
			});
		}
		
		ConversaSolicitacaoObj obj = new ConversaSolicitacaoObj();
		obj.setSolicitacao_id(this.solicitacao_id);
		obj.setCliente_id(this.clienteObj.getClienteID());
		this.conversaService.enviar(obj);
	}
	
	/**
	 * Wraps one message so the locally sent bubble goes through the same merge as server batches.
	 */
	private void atualizarTela(MensagemJson m){
		MensagemJson[] array = {m};
		atualizarTela(array);
	}
	/**
	 * Merges a batch into layMensagens using the sequence range primeiroIndice to ultimoIndice,
	 * which starts at Integer.MAX_VALUE and -1. Tracing a first load of 5, 6, 7: 5 is below
	 * MAX_VALUE, so it is inserted at position 2 and primeiroIndice becomes 5. Then 6 and 7 exceed
	 * ultimoIndice and are appended, leaving ultimoIndice at 7.
	 */
	synchronized private void atualizarTela(MensagemJson[] arrayMsgs){
		View vgUltimo = null;
		// Without a request id there is nothing to chat about, so the input is hidden and the
		// no-active-conversation text is shown.
		if (Util.ehVazio(solicitacao_id)){
			this.layMensagemInput.setVisibility(View.GONE);
			this.txtMensagem.setVisibility(View.VISIBLE);
			this.txtMensagem.setText(R.string.nenhumaconversaativa);
		}
		else{
			// verifica se pode ou nao enviar msg
			if (conversaObj == null || conversaObj.getEncerrada())
				this.layMensagemInput.setVisibility(View.GONE);
			else
				this.layMensagemInput.setVisibility(View.VISIBLE);
			this.scrollMensagens.setVisibility(View.VISIBLE);
			this.txtMensagem.setVisibility(View.GONE);
			
			// Nothing shown yet (ultimoIndice at or below 0) and nothing received shows the
			// no-messages text. An empty batch on a screen that already has messages leaves it
			// unchanged.
			if (this.ultimoIndice <= 0 && (arrayMsgs == null || arrayMsgs.length == 0)){
				this.txtMensagem.setVisibility(View.VISIBLE);
				this.txtMensagem.setText(R.string.nenhumamensagem);
			}else if (arrayMsgs != null && arrayMsgs.length != 0){
				// String para guardar a ultima string data
				String ultimaData = "";
				// Seeding with the last bubble's date keeps a batch from repeating the separator
				// of the day already at the bottom.
				if (this.viewUltimoBalao != null)
					ultimaData = ((MensagemJson)this.viewUltimoBalao.getTag()).getDataStr();
				// Snapshots of the range before merging, compared afterwards to choose the scroll
				// direction.
				int localPrimeiro = primeiroIndice;
				int localUltimo = ultimoIndice;
				for (final MensagemJson m : arrayMsgs){
					int seq;
					try{
						seq = Integer.valueOf(m.sq);
					}catch(Exception e){
						// A non-numeric sq ends the whole pass here, so later messages, the
						// viewUltimoBalao update and the scrolling are skipped.
						return;
					}
					String data = m.getDataStr();
					// verifica a data
					if (!ultimaData.equals(data)){
						// adiciona o separador de data
						final View vd = getChildViewData(m, data);
						boolean addView = true;
						// verificar se a data atual eh menor do que a data do campo da data
						if (this.viewPrimeiraDataMsg != null){
							Date d = Util.getDateFromString(((MensagemJson)this.viewPrimeiraDataMsg.getTag()).dt, Util.FORMATO_SERVIDOR);
							if (m.getData().getTime() < d.getTime()){
								// remove o antigo
								this.layMensagens.removeView(this.viewPrimeiraDataMsg);
								this.viewPrimeiraDataMsg = vd;
								this.viewPrimeiraDataMsg.setTag(m);
								// adiciona a nova data no topo da lista
								this.layMensagens.addView(vd, 1);
								addView = false;
							}else if (m.getData().getTime() == d.getTime()){
								// apenas atualiza a data na view
								this.viewPrimeiraDataMsg.setTag(m);
								addView = false;
							}
						}else{
							this.viewPrimeiraDataMsg = vd;
							this.viewPrimeiraDataMsg.setTag(m);
						}
						if (addView)
							this.layMensagens.addView(vd);
						ultimaData = data;
					}
					// Below the current range the bubble goes to the top at position 2. Above it,
					// or when tu is empty, it is appended at the bottom. A message inside the
					// range that has a tu is skipped as already shown.
					if (seq < primeiroIndice){
						primeiroIndice = seq;
						View viewAux = getChildViewMessage(m);
						this.layMensagens.addView(viewAux, 2);
						if (vgUltimo == null)
							vgUltimo = viewAux;
					}else if (seq > ultimoIndice || Util.ehVazio(m.tu)){
						ultimoIndice = seq;	
						vgUltimo = getChildViewMessage(m, Util.ehVazio(m.tu));
						this.layMensagens.addView(vgUltimo);
					}
				}
				if (vgUltimo != null){
					this.viewUltimoBalao = vgUltimo;
					// The tag is the last array element, whose date seeds ultimaData on the next
					// call.
					this.viewUltimoBalao.setTag(arrayMsgs[arrayMsgs.length - 1]);
					// A single message without tu is the bubble just sent from this screen, kept
					// so the send reply can update or hide it.
					if (arrayMsgs.length == 1 && Util.ehVazio(arrayMsgs[0].tu)){
						// caso de msg do usuario
						this.viewBalaoEnvioMsg = vgUltimo;
						this.viewBalaoEnvioMsg.setTag(arrayMsgs[arrayMsgs.length - 1]);
					}
					
					// Sequence 1 is treated as the start of the conversation. For example,
					// primeiroIndice 5 shows the older-messages button and 1 hides it.
					if (this.primeiroIndice > 1)
						this.btnMensagensMaisAntigasView.setVisibility(View.VISIBLE);
					else
						this.btnMensagensMaisAntigasView.setVisibility(View.GONE);
					// scrolla pra ultima view
					if (ultimoIndice > localUltimo){
						handler.post(new Runnable() {
							public void run() {
								scrollMensagens.fullScroll(View.FOCUS_DOWN);
							}
						});
					}else if (primeiroIndice < localPrimeiro){
						handler.post(new Runnable() {
							public void run() {
								scrollMensagens.fullScroll(View.FOCUS_UP);
							}
						});
					}
					if (this.popping) // reseta
						this.popping = false;
				}
			}
		}
	}
	

	/**
	 * Cria uma nova mensagem de data para ser colocada no layout da view de mensagens
	 * @param data - data a ser exibida
	 */
	private View getChildViewData(final MensagemJson msg, String data){	
		// Inflated without a parent; layMensagens.addView attaches it later.
		View vg = mInflater.inflate(R.layout.mensagens_data, null, false);
		TextView txtData = (TextView)vg.findViewById(R.id.txtData);
		txtData.setText(data);
		
		return vg;
	}
	
	private View getChildViewMessage(final MensagemJson msg){
		return this.getChildViewMessage(msg, false);
	}
	
	private View getChildViewMessage(final MensagemJson msg, boolean ehMsgLocal){
		View vg;
		// Messages flagged eu use the own-text layout; others use the other-party layout, which
		// also shows the author from au.
		if (msg.eu){
			vg = mInflater.inflate(R.layout.mensagens_meu_texto, null, false);
			
		}else{
			vg = mInflater.inflate(R.layout.mensagens_outro_texto, null, false);
			TextView txtAutor = (TextView)vg.findViewById(R.id.txtAutor);
			txtAutor.setText(msg.au);
		}

		// Mensagem
		TextView txtMsg= (TextView)vg.findViewById(R.id.txtMensagem);
		txtMsg.setText(msg.tx);

		// Hora
		TextView txtHora= (TextView)vg.findViewById(R.id.txtHora);
		// A local bubble shows the sending label until the send reply fills in the time.
		if (ehMsgLocal){
			txtHora.setText(R.string.enviando);
		}else{
			txtHora.setText(Util.getHoraFormatada(msg.dt));
		}
		
		View bubble = vg.findViewById(R.id.layBubble);
		bubble.setTag(msg.tx);
		
		bubble.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		return vg;
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides any progress shown by the services and stops receiving pushes; onResume restores
		// the receiver.
		if (this.enviarMsgService != null)
			this.enviarMsgService.hideProgress();
		if (this.listaMsgsAnterioresService != null)
			this.listaMsgsAnterioresService.hideProgress();
		if (this.listaMsgsService != null)
			this.listaMsgsService.hideProgress();
		if (this.mc != null)
			this.mc.removeClientReceiver(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The new-message notification is dismissed because the chat is now on screen.
		Util.hideNotification(this, Util.NOVA_MENSAGEM_NOTIFICATION_ID);
		// popping is reread from the launching intent on every resume. A request id then triggers
		// a full refreshMensagens; otherwise atualizarTela(null) shows the no-active-conversation
		// text.
		this.popping = this.getIntent().getBooleanExtra("br.com.melvinor.taximachine.message_chat_push", false);
		// abilita a demonstracao de msg
		if (!Util.ehVazio(this.solicitacao_id))
			refreshMensagens();
		else
			this.atualizarTela((MensagemJson[])null);
		// Registered on each resume and removed in onPause, so pushes are handled only while the
		// screen is resumed.
		if (this.mc != null)
			this.mc.addClientReceiver(this);
	}
	

	/**
	 * Ouvinte de notificacoes push
	 */
	@Override
	public void notificationCallback(final Object payload) {
		if (payload instanceof PushPayloadObj){
			PushPayloadObj obj = (PushPayloadObj)payload;
			// Only pushes whose cid matches the loaded conversation trigger a reload; all other
			// payloads are ignored.
			if (this.conversaObj != null && this.conversaObj.getId().equals(obj.getCid())){
				this.popping = true;
				handler.post(new Runnable() {
					public void run() {
						try{
							// Posted through handler. Any exception from the refresh or the sound
							// is swallowed so a push can never end the screen.
							refreshMensagens();
							ManagerUtil.playBlimblom(MensagensActivity.this);
						}catch(Exception e){
							// nao faz nada
						}
					}
				});
				
			}
		}
	}
}
