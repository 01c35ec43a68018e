/*
 * Singleton that routes incoming push and polling payloads. It persists each payload into the
 * request setup, passes it to every registered receiver, and then decides whether to raise a
 * system notification or to play a horn and vibrate. The persisted setup objects are loaded once,
 * when the instance is first created. getMudancaStatusText keeps the last seen status and ride
 * record in static fields so that a notification fires only on a change. startDetalhePolling,
 * unBindPolling and stopDetalhePolling manage the polling service, and polling results are
 * forwarded only after the service connection has started it.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.obj.enumerator.AppTypeEnum;
import br.com.melvinor.passenger.taximachine.obj.enumerator.RegistroCorridaEnum;
import br.com.melvinor.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.TaxiSetupObj;
import br.com.melvinor.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.melvinor.passenger.taximachine.passageiro.MensagensActivity;
import br.com.melvinor.passenger.taximachine.util.ManagerUtil;
import br.com.melvinor.passenger.taximachine.util.Util;

import java.util.ArrayList;

public class MessageController {

	private AppTypeEnum appType;
	private SolicitacaoSetupObj solObj;
	private ConfiguracaoObj confObj;
	private ClienteSetupObj clienteObj;
	private TaxiSetupObj taxistaObj;
	private Context context;
	/**
	 * The first getInstance call creates this, and later calls ignore their arguments.
	 */
	private static MessageController instance;
	/**
	 * Holds the last status seen by getMudancaStatusText; it is static, so it survives between
	 * calls and is compared to detect a change.
	 */
	private static String ultimoStatus;

	/**
	 * Holds the last ride record code seen, which is compared the same way when the status itself
	 * has not changed.
	 */
	private static String ultimoRegistro;

	private int STATUS_CORRIDA_NOTIFICATION_ID = 115;

	/**
	 * Created lazily by addClientReceiver, so it is null until the first receiver is added.
	 */
	private ArrayList<IMessageReceiver> clientReceiver;

	private Intent intentPollingService;

	/**
	 * Becomes true only after the service connection callback has started the service; it gates
	 * notificationFromPollingArrived and stops startDetalhePolling from starting the service
	 * again.
	 */
	private boolean serviceStarted = false;
	private PollingService pollingService;
	
	private boolean pollingBound = false;

	public static String CHAMAR_LOGIN = "MESSAGE_CONTROLLER_CHAMAR_LOGIN";
	
	private MessageController() {
	}

	/**
	 * The context and app type are stored only on the first call, and the client, configuration,
	 * taxi and request setups are loaded from that context at the same time. A later caller with a
	 * different context gets the same instance until startDetalhePolling, unBindPolling or
	 * stopDetalhePolling replaces the context.
	 */
	public static MessageController getInstance(Context ctx, AppTypeEnum appType) {
		if (instance == null) {
			instance = new MessageController();
			instance.appType = appType;
			instance.context = ctx;
			instance.clienteObj = ClienteSetupObj.carregar(ctx);
			instance.confObj = ConfiguracaoObj.carregar(ctx);
			instance.taxistaObj = TaxiSetupObj.carregar(ctx);
			instance.solObj = SolicitacaoSetupObj.carregar(ctx);
		}
		return instance;
	}

	public void addClientReceiver(IMessageReceiver cliente) {
		if (clientReceiver == null) {
			clientReceiver = new ArrayList<IMessageReceiver>();
		}

		// The contains check keeps out duplicates, so a receiver is called back once per payload.
		if (!clientReceiver.contains(cliente)) {
			clientReceiver.add(cliente);
		}

	}

	public void removeClientReceiver(IMessageReceiver cliente) {
		if (clientReceiver != null) {
			clientReceiver = new ArrayList<IMessageReceiver>();
		}
	}

	public void notificationFromGCMArrived(Context ctx, PushPayloadObj bundle) {
		
		

		// Atualizar contagem de mensagens que não foram lidas
		if (bundle.getTipoPush().equals(GCMConstants.GCM_TIPO_PUSH_MENSAGEM_NOVA)) {
			
			// The unread count is stored only when an accepted request is active and its ID
			// matches the payload's request ID; other new-message pushes still reach
			// notificarCliente.
			if (StatusSolicitacaoEnum.isSolicitacaoAceita(ctx) == true){
				if (solObj.getSolicitacao().getId().equals(bundle.getSolicitacaoId())){
					solObj.setNaoLidas(bundle.getMensagemNaoLidas());
				}
			}
			
		}
		
		notificarCliente(bundle);
		
	}

	/**
	 * Returns the text to show for a status or ride-record change, or null when nothing new
	 * happened. For example, with status ACEITO after a remembered null, it records ACEITO and
	 * returns the status's client message, and a repeat call with the same status and record
	 * returns null. If the record then changes, it returns the record's name, except in the
	 * passenger app when the record is PASSAGEIRO_MARCA_QUE_ENTROU, which yields null.
	 */
	private String getMudancaStatusText(Object data) {
		
		String str = null;
		String status = null;


		try {
			// Se há mudança de status ou de sequencial
			
			status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
			if (StatusSolicitacaoEnum.ACEITO.getData().equals(status)
					|| StatusSolicitacaoEnum.CANCELADO.getData().equals(status)
					|| StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status)
					|| StatusSolicitacaoEnum.FINALIZADO.getData().equals(status)
					|| StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status)
					) {

				if (status.equals(ultimoStatus) == false){
					ultimoStatus = status;
					ultimoRegistro = solObj.getRegistroCorrida().getRegistro();
					// notification do status da solicitação
					str = solObj.getSolicitacao().getStatusSolicitacao()
							.getMensagem_cliente();
				} else {
					
					if (solObj.getRegistroCorrida() != null
							&& solObj.getRegistroCorrida().getRegistro() != null) {
						
						if (!solObj
								.getRegistroCorrida().getRegistro()
								.equals(ultimoRegistro)) {
							ultimoStatus = status;
							ultimoRegistro = solObj.getRegistroCorrida().getRegistro();
							if (appType == AppTypeEnum.APP_PASSAGEIRO 
									&& solObj.getRegistroCorrida().getRegistro().equals(RegistroCorridaEnum.PASSAGEIRO_MARCA_QUE_ENTROU.getData())){
								str = null;
							} else {
								str = solObj.getRegistroCorrida().getNome();
							}
						}
							
					} else {
						ultimoRegistro = null;
					}
					
				}
				
			} else {
				// Any status other than the five listed clears the remembered status, so a later
				// return to one of them counts as a change.
				ultimoStatus = null;
			}

		} catch (Exception e) {
			// Any failure, such as a missing request or status, resets both remembered values so
			// the next call starts fresh.
			ultimoRegistro = null;
			ultimoStatus = null;
		}

		return str;
	}

	/**
	 * A new-message push raises the new-message notification only for a logged-in client. Every
	 * other payload goes through getMudancaStatusText, and nothing happens when that returns
	 * empty.
	 */
	private void showNotification(Object data) {
		
		String textoNotification = null;
		
		if (data instanceof PushPayloadObj && ((PushPayloadObj) data).getTipoPush().equals(GCMConstants.GCM_TIPO_PUSH_MENSAGEM_NOVA)) {
			if (clienteObj != null &&  clienteObj.getLogado() == true){
				Util.showNotification(context, context.getString(R.string.conversaNovaMensagem),Util.NOVA_MENSAGEM_NOTIFICATION_ID, MensagensActivity.class);
			}
		} else {

			textoNotification = getMudancaStatusText(data);
			if (Util.ehVazio(textoNotification) == false) {

				// When the ride is finished, the status notification is removed instead of shown.
				if (StatusSolicitacaoEnum.FINALIZADO
						.getData()
						.equals(solObj.getSolicitacao().getStatusSolicitacao()
								.getStatus())) {
					Util.hideNotification(context,
							STATUS_CORRIDA_NOTIFICATION_ID);
				} else {
					
					// Se a aplicação responsável por receber a notificação não está ativa, avisar o usuário
					if (clientReceiver == null || clientReceiver.size() == 0){

						// With no receiver registered, a high-priority notification opens
						// MainPassageiroActivity with the login flag, the app type and the text as
						// extras. FLAG_CANCEL_CURRENT replaces any earlier pending intent, so
						// those extras are always current.
						Intent it = new Intent(context, MainPassageiroActivity.class);
						it.putExtra(CHAMAR_LOGIN, true);
						it.putExtra("appType", appType.getData());
						it.putExtra("texto", textoNotification);
						
						// se for por causa de mudança de status 
						// e não tiver aplicação aberta, significa que o passageiro não estaá ciente e deverá avisar ele
						
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
								it,PendingIntent.FLAG_CANCEL_CURRENT);
						
						
						
						
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
								context)
								.setSmallIcon(R.drawable.ic_launcher)
								.setContentTitle(context.getResources().getString(R.string.app_name))
								.setContentText(textoNotification)
								.setTicker(textoNotification)
								.setPriority(Notification.PRIORITY_HIGH)
								.setStyle(new NotificationCompat.BigTextStyle()
										.bigText(textoNotification))
								.setDefaults(
										Notification.DEFAULT_VIBRATE
												| Notification.DEFAULT_LIGHTS)
								.setAutoCancel(true)
								.setOngoing(false)
								.setWhen(System.currentTimeMillis())
								.setSound(
										Uri.parse("android.resource://"
												+ context.getPackageName()
												+ "/" + R.raw.not))
								.setContentIntent(contentIntent);							 
						
						NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						// The fixed STATUS_CORRIDA_NOTIFICATION_ID makes each status notification
						// replace the previous one instead of stacking.
						mNM.notify(STATUS_CORRIDA_NOTIFICATION_ID, mBuilder.build());	
					
						
					} else { // Se a aplicação está ativa, tocar a buzina e vibrar
						
						ManagerUtil.playHorn(context);
						ManagerUtil.vibrate(context, 170, 2, 600);
						
					}
				}

			}

		}
	}

	private void atualizarPersistenciaSolicitacao(Object bundle){
		solObj.updateFromDetalhesCorrida(context, bundle);
	}
	
	/**
	 * The payload is persisted first so that receivers and getMudancaStatusText read the updated
	 * request state. When a PushPayloadObj arrives while a MensagensActivity is registered, the
	 * notification step is skipped. An exception from one receiver is caught, so the remaining
	 * receivers are still called.
	 */
	private void notificarCliente(Object bundle){

		atualizarPersistenciaSolicitacao(bundle);
		
		boolean showNovaMensagemNotification = true;
		if (clientReceiver != null && clientReceiver.size() > 0) {
			for (IMessageReceiver rec : clientReceiver) {
				try{
					if (bundle instanceof PushPayloadObj) {
						if (rec instanceof MensagensActivity) {
							showNovaMensagemNotification = false;
						}
					}

					 
					rec.notificationCallback(bundle);

				} catch (Exception e){
					
				}
			}
		}
		
		if (showNovaMensagemNotification == true) {
			showNotification(bundle);
		}
		
	}
	

	/**
	 * Payloads that arrive before the connection has started polling, or after stopDetalhePolling,
	 * are dropped.
	 */
	public void notificationFromPollingArrived(Object bundle) {
		if (serviceStarted)
			notificarCliente(bundle);
	}

	/**
	 * Only a SolicitacaoPollingBinder is acted on. On connect, the callback keeps the service,
	 * marks it bound, starts its loop with the current app type and sets serviceStarted.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			if (service instanceof SolicitacaoPollingService.SolicitacaoPollingBinder) {

				pollingService = ((SolicitacaoPollingService.SolicitacaoPollingBinder) service)
						.getService();
				pollingBound = true;
				pollingService.startService(appType);
				serviceStarted = true;
			}
		}

		public void onServiceDisconnected(ComponentName className) {

		}
	};

	private void doBindDetalheService() {
		context.bindService(intentPollingService, mConnection,
				Context.BIND_AUTO_CREATE);
	}

	private void doUnbindDetalheService() {

		if (pollingBound) {
			try {
				context.unbindService(mConnection);
			} catch (Exception e) {

			}
			pollingBound = false;
		}
	}

	/**
	 * Starts and binds the service only while serviceStarted is false. That flag is set later, in
	 * onServiceConnected, so a second call made before the connection arrives starts and binds
	 * again.
	 */
	public void startDetalhePolling(Context context) {

		this.context = context;

		if (serviceStarted == false) {
			intentPollingService = new Intent(context,
					SolicitacaoPollingService.class);
			context.startService(intentPollingService);
			doBindDetalheService();
		}
	}

	/**
	 * Drops the binding but leaves serviceStarted and the polling loop running, so payloads keep
	 * being forwarded.
	 */
	public void unBindPolling(Context context) {
		this.context = context;
		doUnbindDetalheService();
	}

	/**
	 * serviceStarted is cleared first so that late polling results are dropped; then the binding
	 * is released, the loop is told to stop and the Android service is stopped.
	 */
	public void stopDetalhePolling(Context context) {

		if (serviceStarted == true) {
			serviceStarted = false;
			this.context = context;
			doUnbindDetalheService();
			pollingService.stopService();
			try {
				context.stopService(intentPollingService);
			} catch (Exception e) {

			}
		}

	}

}
