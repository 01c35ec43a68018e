/*
 * Posts an immediate ride request to the solicitarTaxi path. Its callback is an
 * ICallbackIncompletePost, so an I/O error other than a refused connection reaches
 * onIncompletePost instead of the usual unavailability answer. This lets the caller check whether
 * the request got through.
 */
package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.SolicitacaoBaseObj;
import br.com.melvinor.passenger.taximachine.obj.json.SolicitarTaxiObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallbackIncompletePost;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Calls a taxi now.
 */
public class SolicitarTaxiService extends BaseService<SolicitarTaxiObj> {

	public SolicitarTaxiService(Context ctx, ICallbackIncompletePost callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "solicitarTaxi";
	}

	@Override
	protected void montarParametros(SolicitarTaxiObj obj, Map<String, String> parametros) {
		parametrosSolicitacao(obj, parametros);
	}

	/**
	 * The request goes as JSON, since its fields are many.
	 */
	static void parametrosSolicitacao(SolicitacaoBaseObj obj, Map<String, String> parametros) {
		adicionar(parametros, "user_id", obj.getUser_id());
		adicionar(parametros, "versao", obj.getVersao());
		// A new Gson serializes the request on each call. A null request becomes the text "null"
		// and is still sent, unlike null values passed straight to adicionar.
		adicionar(parametros, "solicitacao", new Gson().toJson(obj.getSolicitacao()));
	}
}
