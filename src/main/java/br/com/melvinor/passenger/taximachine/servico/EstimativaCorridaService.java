/*
 * Posts the payment type, an optional discount, the start and destination coordinates, and the
 * date and hour to the estimativa path. The server's estimate is read back into the same
 * EstimativaCorridaObj.
 */
package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.EstimativaCorridaObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Asks the server for the estimate of a ride between two positions.
 */
public class EstimativaCorridaService extends BaseService<EstimativaCorridaObj> {

	public EstimativaCorridaService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "estimativa";
	}

	@Override
	protected void montarParametros(EstimativaCorridaObj obj, Map<String, String> parametros) {
		adicionar(parametros, "tipo_pagamento", obj.getTipoPagamento());
		// A null desconto_id leaves the discount out of the form entirely.
		adicionar(parametros, "desconto_id", obj.getDesconto_id());
		adicionar(parametros, "lat_partida", obj.getLat_partida());
		adicionar(parametros, "lng_partida", obj.getLng_partida());
		adicionar(parametros, "lat_desejado", obj.getLat_desejado());
		adicionar(parametros, "lng_desejado", obj.getLng_desejado());
		// data and hora go as their toString text. When null, they are omitted rather than sent as
		// empty values.
		adicionar(parametros, "data", obj.getData());
		adicionar(parametros, "hora", obj.getHora());
	}
}
