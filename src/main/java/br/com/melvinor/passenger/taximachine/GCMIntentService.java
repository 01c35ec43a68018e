/*
 * Receives push intents on the IntentService worker thread and copies their string extras into a
 * PushPayloadObj. It drops the push when Util.pushIsExpired reports its expiration date has
 * passed. New-message pushes go to the passenger MessageController, and every other type becomes a
 * system notification built by sendNotification, whose tap target depends on the push type.
 * Whichever branch runs, including the expired case, the intent is then passed to
 * GCMBroadcastReceiver.completeWakefulIntent.
 */
package br.com.melvinor.passenger.taximachine;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import br.com.melvinor.passenger.taximachine.obj.GCM.GCMConstants;
import br.com.melvinor.passenger.taximachine.obj.GCM.MessageController;
import br.com.melvinor.passenger.taximachine.obj.GCM.PushPayloadObj;
import br.com.melvinor.passenger.taximachine.obj.enumerator.AppTypeEnum;
import br.com.melvinor.passenger.taximachine.passageiro.AutorizacaoActivity;
import br.com.melvinor.passenger.taximachine.passageiro.MainPassageiroActivity;
import br.com.melvinor.passenger.taximachine.util.Util;

public class GCMIntentService extends IntentService {
	
	public GCMIntentService(String name) {
		super(name);
	}
	
	/**
	 * IntentService needs a no-argument constructor to be created by the system; the name only
	 * labels the worker thread.
	 */
	public GCMIntentService() {
		super("GCM Service");
	}
		 
	/**
	 * Returns a one-element array holding the sender id read from string resources.
	 */
	public String[] getSenderIds(Context context) {
		return new String[] { context.getResources().getString(R.string.gcm_sender_id) };
    }
    
    private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;   
       
    /**
     * Only non-chat pushes reach this method, and a null msg just leaves the text empty.
     */
    @SuppressWarnings("deprecation")
	private void sendNotification(String msg, String tipo_push) {
        mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        
        Intent notificationIntent = null;
        
        // An authorization push opens AutorizacaoActivity; any other value, including null, opens
        // MainPassageiroActivity.
        if(GCMConstants.GCM_TIPO_PUSH_AUTORIZACAO.equals(tipo_push)) {
        	notificationIntent = new Intent(this, AutorizacaoActivity.class);
        } else if(GCMConstants.GCM_TIPO_PUSH_MENSAGEM_NOVA.equals(tipo_push)) {
        	notificationIntent = new Intent(this, MainPassageiroActivity.class);
        } else {
        	notificationIntent = new Intent(this, MainPassageiroActivity.class);
        }
        
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        // Vibration and lights come from the system defaults, while sound uses the app's own raw
        // resource addressed through an android.resource URI.
        NotificationCompat.Builder mBuilder =
        		new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentTitle(getResources().getString(R.string.app_name))
        .setContentText(msg) 
        .setTicker(msg)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setStyle(new NotificationCompat.BigTextStyle()
        	.bigText(msg))
        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
        .setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.not)) 
        .setAutoCancel(true)
        .setWhen(System.currentTimeMillis())
        .setContentIntent(contentIntent);        
        // Fixed id 1 makes each new notification replace the previous one from this service.
        mNotificationManager.notify(1, mBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
                
        // Bundle.getString returns null for a missing key, so absent fields stay null in the
        // payload.
        PushPayloadObj pobj = new PushPayloadObj();
        pobj.setDateTime(extras.getString(GCMConstants.GCM_FIELD_DATETIME));
        pobj.setIdMsg(extras.getString(GCMConstants.GCM_FIELD_ID));
        pobj.setLatitude(extras.getString(GCMConstants.GCM_FIELD_LATITUDE));
        pobj.setLongitude(extras.getString(GCMConstants.GCM_FIELD_LONGITUDE));
        pobj.setRegistroCorrida(extras.getString(GCMConstants.GCM_FIELD_REGISTRO_CORRIDA));
        pobj.setSolicitacaoId(extras.getString(GCMConstants.GCM_FIELD_SOLICITACAO_ID));
        pobj.setStatus(extras.getString(GCMConstants.GCM_FIELD_STATUS_SOLICITACAO));
        pobj.setTicketStatus(extras.getString(GCMConstants.GCM_FIELD_TICKET_STATUS));
        pobj.setTipoEvento(extras.getString(GCMConstants.GCM_FIELD_TIPO_EVENTO));
        pobj.setTipoFinalizacao(extras.getString(GCMConstants.GCM_FIELD_TIPO_FINALIZACAO));
        pobj.setDistanceKm(extras.getString(GCMConstants.GCM_FIELD_DISTANCE_KM));
        pobj.setPushExpirationDate(extras.getString(GCMConstants.GCM_FIELD_EXPIRATION_DATE));        
        pobj.setMessage(extras.getString(GCMConstants.GCM_FIELD_MESSAGE));
        pobj.setTipoPush(extras.getString(GCMConstants.GCM_FIELD_TIPO_PUSH));        
        pobj.setCid(extras.getString(GCMConstants.GCM_FIELD_CONVERSA_ID));
        pobj.setUltimoSequencial(extras.getString(GCMConstants.GCM_FIELD_MSG_SEQUENCIAL));
        pobj.setMensagemNaoLidas(extras.getString(GCMConstants.GCM_FIELD_NAO_LIDAS));
        
        // An expired push does nothing here but still falls through to completeWakefulIntent
        // below.
        if(Util.pushIsExpired(pobj.getPushExpirationDate())) {
		} else {
			// Chat messages are handled by the MessageController singleton created for the
			// passenger app type instead of a notification here.
			if(GCMConstants.GCM_TIPO_PUSH_MENSAGEM_NOVA.equals(pobj.getTipoPush())) {
				MessageController mc = MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO);
				mc.notificationFromGCMArrived(this, pobj);
			} else {	
				sendNotification(pobj.getMessage(), pobj.getTipoPush());
			}
		}
        
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

}
