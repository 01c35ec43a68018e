/*
 * Posts the profile form to the tratarPassageiro path, where op tells the server what to do with
 * it. The same ten-field list serves every op, and any field left null is simply absent from the
 * form, so one object shape covers both sign-up and update.
 */
package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.TratarPassageiroObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Signs the passenger up (op add) or updates the profile (op update).
 */
public class TratarPassageiroService extends BaseService<TratarPassageiroObj> {

	public TratarPassageiroService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "tratarPassageiro";
	}

	@Override
	protected void montarParametros(TratarPassageiroObj obj, Map<String, String> parametros) {
		adicionar(parametros, "user_id", obj.getUser_id());
		adicionar(parametros, "op", obj.getOp());
		// The form key is nome while the value comes from getNome_razao, so renaming either side
		// changes what the server receives.
		adicionar(parametros, "nome", obj.getNome_razao());
		adicionar(parametros, "email", obj.getEmail());
		adicionar(parametros, "senha", obj.getSenha());
		adicionar(parametros, "telefone", obj.getTelefone());
		adicionar(parametros, "login", obj.getLogin());
		adicionar(parametros, "senha_atual", obj.getSenha_atual());
		adicionar(parametros, "fb_access_token", obj.getFb_access_token());
		adicionar(parametros, "sms_code", obj.getSmsCode());
	}
}
