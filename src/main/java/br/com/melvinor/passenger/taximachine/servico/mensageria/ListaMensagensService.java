/*
 * Posts the conversation id and the client id to listaMensagens and reads the undelivered messages
 * into the same ListaMensagensObj. The field-building helper is shared by the other message
 * services.
 */
package br.com.melvinor.passenger.taximachine.servico.mensageria;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.ListaMensagensObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Asks for the messages of a conversation the client has not received yet.
 */
public class ListaMensagensService extends BaseService<ListaMensagensObj> {

	public ListaMensagensService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "listaMensagens";
	}

	@Override
	protected void montarParametros(ListaMensagensObj obj, Map<String, String> parametros) {
		parametrosConversa(obj, parametros);
	}

	/**
	 * EnviaMensagemService and ListaAnterioresService call this and then add their own fields
	 * after these two. ListaAnterioresObj must therefore be a ListaMensagensObj for that call to
	 * compile.
	 */
	static void parametrosConversa(ListaMensagensObj obj, Map<String, String> parametros) {
		adicionar(parametros, "conversa_id", obj.getConversa_id());
		adicionar(parametros, "cliente_id", obj.getCliente_id());
	}
}
