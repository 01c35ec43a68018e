/*
 * Re-fetches the client's login data and the service configuration from the server and saves
 * successful responses into the locally stored client setup. Each public method reloads the shared
 * static cliObj, builds a request carrying the device's registration ID from ConfiguracaoObj, and
 * sends it through a service whose callback runs when the response arrives. That callback writes
 * into cliObj only on success, then reports to the caller with a null message and a Boolean that
 * is true only for a non-null, successful response.
 */
package br.com.melvinor.passenger.taximachine.util;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.gps.GPSDataObj;
import br.com.melvinor.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.obj.json.LoginObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.servico.ConfiguracaoService;
import br.com.melvinor.passenger.taximachine.servico.RefreshClientService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.io.Serializable;

public class RefreshDataUtil {

	public static int MIN_DISTANCE_CONFIG = 50;
	private static ClienteSetupObj cliObj; 
	
	public static void refreshClientData(final Context ctx, final ICallback callback) {
		cliObj = ClienteSetupObj.carregar(ctx);
		
		RefreshClientService service = new RefreshClientService(ctx, new ICallback() {
			
			@Override
			public void callback(String msgErro, Serializable resposta) {
				boolean ok = false;
				if ( resposta != null ) {
					LoginObj obj = (LoginObj) resposta;
					if ( obj.isSuccess() ) {
						ok = true;
						//salvar os dados atualizados
						cliObj.carregarFromLoginObj(ctx, obj);
					}
				}
				// The server's error message is dropped; callers see only the Boolean, and a null
				// callback is allowed.
				if ( callback != null )
					callback.callback(null, ok);
			}
		});
		
		ConfiguracaoObj confObj = ConfiguracaoObj.carregar(ctx);
		
		LoginObj obj = new LoginObj();
		obj.setUser_id( confObj.getRegistroServidor().getRegistrationID() );	
		obj.setLogin( cliObj.getEmail() );
		obj.setSenha( cliObj.getSenha() );
		obj.setVersao(ManagerUtil.getAppVersion(ctx));
		service.enviar(obj);
	}

	/**
	 * Same as the full overload without a GPS position, so no coordinates are sent and the saved
	 * config position is set to null on success.
	 */
	public static void refreshConfigData(final Context ctx, boolean showProgress, final ICallback callback) {
		refreshConfigData(ctx, null, showProgress, callback);
	}
		
	public static void refreshConfigData(final Context ctx, final GPSDataObj gpsUsuario, boolean showProgress, final ICallback callback) {
		cliObj = ClienteSetupObj.carregar(ctx);
		
		ConfiguracaoService service = new ConfiguracaoService(ctx, new ICallback() {
			
			@Override
			public void callback(String msgErro, Serializable resposta) {
				boolean ok = false;
				if ( resposta != null ) {
					BandeiraConfiguracaoObj obj = (BandeiraConfiguracaoObj) resposta;
					if ( obj.isSuccess() ) {
						ok = true;
						//salvar os dados atualizados
						cliObj.carregarFromBandeiraConfiguracaoObj(ctx, obj);
						cliObj.setConfigPosition(gpsUsuario);
						// Records whether this config was fetched while the client was logged out.
						cliObj.setConfigBeforeLogin( ! cliObj.getLogado() );
					}
				}
				if ( callback != null )
					callback.callback(null, ok);
			}
		});
		
		ConfiguracaoObj confObj = ConfiguracaoObj.carregar(ctx);
		
		BandeiraConfiguracaoObj obj = new BandeiraConfiguracaoObj();
		obj.setUser_id(  confObj.getRegistroServidor().getRegistrationID() );
		// Client id and coordinates are sent only for a logged-in client, and coordinates only
		// when a position was given.
		if ( cliObj.getLogado() ) {
			obj.setCliente_id( cliObj.getClienteID() );
			if ( gpsUsuario != null ) {
				obj.setLat(gpsUsuario.getLatitude());
				obj.setLng(gpsUsuario.getLongitude());
			}
		}
		service.setShowProgress(showProgress);
		service.enviar(obj);
	}
	
	
	
}
