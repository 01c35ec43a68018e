/*
 * Posts to the esqueciSenha path with the five login fields built by
 * LoginPassageiroService.parametrosLogin. Fields left null, such as the password or the Facebook
 * token, are dropped from the form.
 */
package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.LoginObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Asks the server to send a new password to the e-mail given as login.
 */
public class EsqueciSenhaService extends BaseService<LoginObj> {

	public EsqueciSenhaService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "esqueciSenha";
	}

	@Override
	protected void montarParametros(LoginObj obj, Map<String, String> parametros) {
		LoginPassageiroService.parametrosLogin(obj, parametros);
	}
}
