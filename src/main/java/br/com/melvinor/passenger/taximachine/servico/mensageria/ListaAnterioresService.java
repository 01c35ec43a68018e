/*
 * Posts to listaAnteriores with the conversation fields built by
 * ListaMensagensService.parametrosConversa, plus the primeira value. The older messages are read
 * into the same ListaAnterioresObj.
 */
package br.com.melvinor.passenger.taximachine.servico.mensageria;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.ListaAnterioresObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Loads the messages before the first one shown.
 */
public class ListaAnterioresService extends BaseService<ListaAnterioresObj> {

	public ListaAnterioresService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "listaAnteriores";
	}

	@Override
	protected void montarParametros(ListaAnterioresObj obj, Map<String, String> parametros) {
		ListaMensagensService.parametrosConversa(obj, parametros);
		// Added after conversa_id and cliente_id; a null primeira leaves the field out.
		adicionar(parametros, "primeira", obj.getPrimeira());
	}
}
