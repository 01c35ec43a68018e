/*
 * Posts a scheduled ride to the agendarTaxi path with the same fields as an immediate request:
 * user_id, versao and the request as JSON, built by SolicitarTaxiService.parametrosSolicitacao. It
 * takes a plain ICallback, so a post whose answer is lost is reported as unavailability.
 */
package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.AgendarTaxiObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Schedules a taxi.
 */
public class AgendarTaxiService extends BaseService<AgendarTaxiObj> {

	public AgendarTaxiService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "agendarTaxi";
	}

	@Override
	protected void montarParametros(AgendarTaxiObj obj, Map<String, String> parametros) {
		SolicitarTaxiService.parametrosSolicitacao(obj, parametros);
	}
}
