/*
 * Abstract Android service whose polling loop runs on a worker thread, with subclasses supplying
 * the loop body through run. startService starts the thread or wakes it, and stopService sets the
 * stop and keepRunning flags and interrupts the thread. callback forwards each non-null result to
 * MessageController.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

import android.app.Service;
import android.content.Intent;

import br.com.melvinor.passenger.taximachine.obj.enumerator.AppTypeEnum;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.io.Serializable;

public abstract class PollingService extends Service implements Runnable, ICallback  {
	
	protected static final int TIME_WAITING_UNTIL_NEXT_POLLING = 10000;  
	protected boolean stop = false;
	protected boolean keepRunning = false;
	
	protected Thread t = null;
	
	protected AppTypeEnum appType;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks Android to recreate the service after the system kills it.
		return START_STICKY;
	}
	
	public void stopService(){
		stop = true;
		keepRunning = false;
		if (t != null && t.isAlive()){
			t.interrupt();
		}
	}
	

	public void startService(AppTypeEnum appType){
		
		this.appType = appType;
		
		// A live thread that has not been stopped is woken by an interrupt rather than replaced,
		// so a single loop keeps running; otherwise a fresh thread starts.
		if (stop == false && (t != null && t.isAlive())){
			// Está vivo, mas dormindo, acordar
			
			keepRunning = true;
			
			// Se está dormindo
			t.interrupt();
		} else {
			
			// Iniciar ou reiniciar
			
			stop = false;
			keepRunning = false;

			t = new Thread(this);
			t.start();

		}
	}

	@Override
	public void callback(String msgErro, Serializable resposta) {
		if (resposta != null){
			MessageController mc = MessageController.getInstance(this,appType);
			mc.notificationFromPollingArrived(resposta);
		}
	}
	
	public boolean isActive(){
		return !stop;
	}

}
