/*
 * Records the outcome of push registration or unregistration in the persisted configuration, then
 * reports the registration ID to the server with an HTTP GET on a background thread. Both
 * callbacks load the configuration into the shared static field and update its server-registration
 * record. The worker thread then stores the server result and saves the configuration.
 * comunicacaoServidor makes the request with up to five attempts.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.obj.shared.ConfiguracaoObj;

import java.net.URI;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GCMConfiguration {

	/**
	 * Each callback reassigns this field, and the worker threads save through it rather than
	 * through a local copy.
	 */
	private static ConfiguracaoObj conf;
	 
	private static final String URL_GCM_REGISTRATION = "GCM?regId=";
	private static final String URL_GCM_UNREGISTRATION = "GCM?regId=";
	
	public static void onRegistered(final Context ctx, final String regId) {
			
			conf = ConfiguracaoObj.carregar(ctx);
			
			conf.getRegistroServidor().setGCMRegistroServidorOk(true);
			conf.getRegistroServidor().setRegistrationID(regId);
			conf.getRegistroServidor().setUltimaTentativa(new Date());
	         
			// The network call runs off the caller's thread, and the configuration is saved only
			// after it returns, so the registration flags, the ID and the server result are
			// persisted together.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The address is the base from R.string.url_servidor, followed by "GCM?regId="
					// and the registration ID.
					boolean ok = comunicacaoServidor(ctx.getString(R.string.url_servidor) + URL_GCM_REGISTRATION + regId);
					conf.getRegistroServidor().setRegistroServidorOk(ok);
					conf.salvar(ctx);
					
				}
			}).start();
	}

	public static void onUnregistered(final Context ctx, final String regId) {
			
		conf = ConfiguracaoObj.carregar(ctx);
	
		conf.getRegistroServidor().setGCMRegistroServidorOk(false);
		conf.getRegistroServidor().setRegistrationID("");

		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = comunicacaoServidor(ctx.getString(R.string.url_servidor) + URL_GCM_UNREGISTRATION + regId);
				conf.getRegistroServidor().setRegistroServidorOk(ok);
				conf.getRegistroServidor().setUltimaTentativa(new Date());
				conf.salvar(ctx);
				
			}
		}).start();
		   
	}

	
	/**
	 * Returns true only when a GET answers 200 within five tries; for example, responses 500, 500,
	 * 200 stop after the third try and return true. Any exception, including a malformed URI, ends
	 * with false, and the connection manager is shut down in every case.
	 */
	private static boolean comunicacaoServidor(String fullURL) {
		
		boolean ok = false;
		
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		try {
			URI uri = new URI(fullURL);
			HttpGet httpget= new HttpGet(uri);
			int returnCode = 0;
			int count = 0;
			// Até 5 tentativas enquanto o servidor não responder 200
			while (count < 5 && returnCode != 200){
				response = client.execute(httpget);
				returnCode = response.getStatusLine().getStatusCode();
				count++;
			}
			
			if (returnCode == 200) {
				ok = true;
			} else {
				ok = false;
			}
		} catch (Exception e) {
		} finally {
			client.getConnectionManager().shutdown();
		}
		
		
		return ok;
		
	}


}
