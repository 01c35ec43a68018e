package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.LoginObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback2;

import java.util.Map;

/**
 * Logs the passenger in with login and password, or with a Facebook token.
 */
public class LoginPassageiroService extends BaseService<LoginObj> {

	/**
	 * Takes ICallback2 so the caller can tell a connection failure from a refusal by the server.
	 */
	public LoginPassageiroService(Context ctx, ICallback2 callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "login";
	}

	@Override
	protected void montarParametros(LoginObj obj, Map<String, String> parametros) {
		parametrosLogin(obj, parametros);
	}

	/**
	 * The fields of every call made with a LoginObj.
	 */
	static void parametrosLogin(LoginObj obj, Map<String, String> parametros) {
		adicionar(parametros, "user_id", obj.getUser_id());
		adicionar(parametros, "versao", obj.getVersao());
		adicionar(parametros, "login", obj.getLogin());
		adicionar(parametros, "senha", obj.getSenha());
		// Login and password or the Facebook token: unset ones are dropped. Forgotten password,
		// refresh and activation post these same fields, so a change here changes all four.
		adicionar(parametros, "fb_access_token", obj.getFbAccessToken());
	}
}
