/*
 * Reposts the stored login fields to the refreshClient path, built the same way as for the login
 * call, and reads the answer into the same LoginObj.
 */
package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.LoginObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Reloads the logged-in client's data with the stored login, in the background.
 */
public class RefreshClientService extends BaseService<LoginObj> {

	public RefreshClientService(Context ctx, ICallback callback) {
		super(ctx, callback);
		// Set after the super constructor, which turns progress on whenever ctx is an Activity, so
		// this refresh never shows a dialog.
		setShowProgress(false);
	}

	@Override
	protected String getCaminho() {
		return "refreshClient";
	}

	@Override
	protected void montarParametros(LoginObj obj, Map<String, String> parametros) {
		LoginPassageiroService.parametrosLogin(obj, parametros);
	}
}
