/*
 * Posts to the tokenAtivacao path with the login fields built by
 * LoginPassageiroService.parametrosLogin. Null fields, such as an absent Facebook token, are left
 * out of the form.
 */
package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.LoginObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Asks the server to send the account activation again.
 */
public class TokenAtivacaoService extends BaseService<LoginObj> {

	public TokenAtivacaoService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "tokenAtivacao";
	}

	@Override
	protected void montarParametros(LoginObj obj, Map<String, String> parametros) {
		LoginPassageiroService.parametrosLogin(obj, parametros);
	}
}
