/*
 * Posts the request id and the client id to the conversaSolicitacao path and reads the
 * conversation answer into the same ConversaSolicitacaoObj. Either id left null is omitted from
 * the form.
 */
package br.com.melvinor.passenger.taximachine.servico.mensageria;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.ConversaSolicitacaoObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Loads the conversation of a ride request.
 */
public class ConversaSolicitacaoService extends BaseService<ConversaSolicitacaoObj> {

	public ConversaSolicitacaoService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "conversaSolicitacao";
	}

	@Override
	protected void montarParametros(ConversaSolicitacaoObj obj, Map<String, String> parametros) {
		adicionar(parametros, "solicitacao_id", obj.getSolicitacao_id());
		adicionar(parametros, "cliente_id", obj.getCliente_id());
	}
}
