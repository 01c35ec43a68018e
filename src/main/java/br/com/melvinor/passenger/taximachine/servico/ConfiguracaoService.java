/*
 * Sends user_id, cliente_id and the coordinates to the configuracao path, and BaseService reads
 * the answer back into the same BandeiraConfiguracaoObj.
 */
package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Loads the fleet configuration, at the client's position when given.
 */
public class ConfiguracaoService extends BaseService<BandeiraConfiguracaoObj> {

	public ConfiguracaoService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "configuracao";
	}

	@Override
	protected void montarParametros(BandeiraConfiguracaoObj obj, Map<String, String> parametros) {
		// adicionar skips each null value, so without a position the lat and lng fields are simply
		// absent rather than sent empty.
		adicionar(parametros, "user_id", obj.getUser_id());
		adicionar(parametros, "cliente_id", obj.getCliente_id());
		adicionar(parametros, "lat", obj.getLat());
		adicionar(parametros, "lng", obj.getLng());
	}
}
