/*
 * Posts a message to enviaMensagem with the conversation fields built by
 * ListaMensagensService.parametrosConversa, plus the text. The answer is read into the same
 * ListaMensagensObj.
 */
package br.com.melvinor.passenger.taximachine.servico.mensageria;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.ListaMensagensObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Sends a message; the answer holds the messages the client has not received yet.
 */
public class EnviaMensagemService extends BaseService<ListaMensagensObj> {

	public EnviaMensagemService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "enviaMensagem";
	}

	@Override
	protected void montarParametros(ListaMensagensObj obj, Map<String, String> parametros) {
		ListaMensagensService.parametrosConversa(obj, parametros);
		// Added after the conversation fields, so texto is the last form field; a null text is
		// omitted.
		adicionar(parametros, "texto", obj.getTexto());
	}
}
