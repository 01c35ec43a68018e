package br.com.melvinor.passenger.taximachine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push broadcast and hands it to GCMIntentService, holding a wake lock until the
 * service completes it.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The explicit component sends the intent to GCMIntentService in this package. The wake
		// lock taken here is held until that service completes the intent.
		ComponentName servico = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
		startWakefulService(context, intent.setComponent(servico));
	}
}
