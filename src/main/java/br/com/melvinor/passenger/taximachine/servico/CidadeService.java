/*
 * Posts the state code as uf to the cidade path; BaseService reads the JSON answer into the same
 * CidadeObj.
 */
package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.CidadeObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Loads the cities of a state.
 */
public class CidadeService extends BaseService<CidadeObj> {

	public CidadeService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "cidade";
	}

	@Override
	protected void montarParametros(CidadeObj obj, Map<String, String> parametros) {
		// adicionar skips null, so without a uf the post goes with no fields at all.
		adicionar(parametros, "uf", obj.getUf());
	}
}
