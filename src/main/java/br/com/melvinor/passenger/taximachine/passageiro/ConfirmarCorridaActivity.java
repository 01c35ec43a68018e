/*
 * Reads the origin and destination singletons plus the payment, discount and schedule extras of
 * the calling intent, sends them to EstimativaCorridaService and shows the reply as value, minutes
 * and kilometres. The reply is kept in a field so that confirmar can copy it into the result
 * intent. The request starts in onCreate and the button works at once, so the ride can be
 * confirmed before any estimate arrives.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.obj.json.EstimativaCorridaObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.melvinor.passenger.taximachine.servico.EstimativaCorridaService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;
import br.com.melvinor.passenger.taximachine.util.Util;

import java.io.Serializable;
import java.text.NumberFormat;

/**
 * Confirms a ride with a destination: shows the server's estimate (value, time, distance) and, on
 * confirmation, returns it with RESULT_OK in the extras ChamarTaxiActivity reads.
 */
public class ConfirmarCorridaActivity extends Activity {

	private TextView txtEstimativa;
	/**
	 * Null until a successful reply; confirmar checks it before reading.
	 */
	private EstimativaCorridaObj.EstimativaCorridaJson estimativa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmar_corrida);
		Util.inicializarHeader(this, R.string.estimativa);
		findViewById(R.id.btnMainButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmar();
			}
		});
		txtEstimativa = (TextView) findViewById(R.id.txtEstimativa);
		calcularEstimativa();
	}

	private void calcularEstimativa() {
		EnderecoObj origem = EnderecoObj.getInstanceOrigem();
		EnderecoObj destino = EnderecoObj.getInstanceDestino();
		EstimativaCorridaObj obj = new EstimativaCorridaObj();
		// Coordinates are sent as text, e.g. a latitude of -23.56 goes as "-23.56"; an address
		// never filled sends "0.0".
		obj.setLat_partida(String.valueOf(origem.getLat()));
		obj.setLng_partida(String.valueOf(origem.getLng()));
		obj.setLat_desejado(String.valueOf(destino.getLat()));
		obj.setLng_desejado(String.valueOf(destino.getLng()));
		// Extras the calling intent did not set arrive here as null.
		obj.setTipoPagamento(getIntent().getStringExtra(ChamarTaxiActivity.TIPO_PAGAMENTO));
		obj.setDescontoId(getIntent().getStringExtra(ChamarTaxiActivity.DESCONTO_ID));
		obj.setData(getIntent().getStringExtra(ChamarTaxiActivity.AGENDAMENTO_DATA));
		obj.setHora(getIntent().getStringExtra(ChamarTaxiActivity.AGENDAMENTO_HORA));
		new EstimativaCorridaService(this, new ICallback() {
			@Override
			public void callback(String msgErro, Serializable resposta) {
				// A failed reply with no message shows nothing, leaving the estimate text empty.
				if (resposta != null && ((EstimativaCorridaObj) resposta).isSuccess()) {
					mostrarEstimativa(((EstimativaCorridaObj) resposta).getResponse());
				} else if (!Util.ehVazio(msgErro)) {
					Util.showMessageAviso(ConfirmarCorridaActivity.this, msgErro);
				}
			}
		}).enviar(obj);
	}

	private void mostrarEstimativa(EstimativaCorridaObj.EstimativaCorridaJson e) {
		estimativa = e;
		// Always two decimals in the device locale, e.g. 23.5 becomes "23,50" in Portuguese and
		// "23.50" in English, after the currency code from ClienteSetupObj.
		NumberFormat valor = NumberFormat.getNumberInstance();
		valor.setMinimumFractionDigits(2);
		valor.setMaximumFractionDigits(2);
		String texto = ClienteSetupObj.carregar(this).getSiglaMoeda() + " " + valor.format(e.getEstimativa_valor())
				+ "\n" + e.getEstimativa_minutos() + " min\n" + e.getEstimativa_km() + " km";
		// The discount line appears only for a percentage above zero.
		if (e.getPorcentagem_desconto() > 0) {
			texto += "\n" + getString(R.string.porcentoOff, e.getPorcentagemDescontoString());
		}
		txtEstimativa.setText(texto);
	}

	/**
	 * Without an estimate the ride is still confirmed, with no estimate extras.
	 */
	private void confirmar() {
		Intent it = new Intent();
		if (estimativa != null) {
			// The value is passed as a String; minutes and kilometres keep the types their getters
			// return.
			it.putExtra(ChamarTaxiActivity.ESTIMATIVA_VALOR, String.valueOf(estimativa.getEstimativa_valor()));
			it.putExtra(ChamarTaxiActivity.ESTIMATIVA_MINUTOS, estimativa.getEstimativa_minutos());
			it.putExtra(ChamarTaxiActivity.ESTIMATIVA_KM, estimativa.getEstimativa_km());
			// The category id is sent only when the estimate has one; intValue unboxes it for the
			// int extra.
			if (estimativa.getTarifa_categoria_id() != null) {
				it.putExtra(ChamarTaxiActivity.TARIFA_CATEGORIA_ID, estimativa.getTarifa_categoria_id().intValue());
			}
			// The discount id is echoed from the incoming intent, so the caller gets it back
			// together with the estimate it was applied to.
			it.putExtra(ChamarTaxiActivity.DESCONTO_ID, getIntent().getStringExtra(ChamarTaxiActivity.DESCONTO_ID));
		}
		setResult(RESULT_OK, it);
		finish();
	}
}
