/*
 * Runs a loop on the polling thread that posts one detail query to the main thread, sleeps, and
 * repeats until stop is set. Each answer comes back through callback, which stops the detail
 * polling once the stored request is no longer active. Bound clients reach the service through its
 * binder.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import br.com.melvinor.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.melvinor.passenger.taximachine.obj.json.SolicitacaoBaseObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.melvinor.passenger.taximachine.servico.ObterCorridaAtivaClienteService;

import java.io.Serializable;

/**
 * Asks the server for the details of the stored request every TIME_WAITING_UNTIL_NEXT_POLLING ms
 * and stops polling once the request is over.
 */
public class SolicitacaoPollingService extends PollingService {

	private final IBinder binder = new SolicitacaoPollingBinder();

	public class SolicitacaoPollingBinder extends Binder {
		public PollingService getService() {
			return SolicitacaoPollingService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void run() {
		// Queries run on the main looper, while the loop thread only posts and sleeps.
		Handler principal = new Handler(Looper.getMainLooper());
		while (!stop) {
			principal.post(new Runnable() {
				@Override
				public void run() {
					consultarDetalhes();
				}
			});
			try {
				// An interrupt ends the sleep early, and the loop then checks stop again before
				// posting.
				Thread.sleep(TIME_WAITING_UNTIL_NEXT_POLLING);
			} catch (InterruptedException e) {
				// acordado: consulta de novo, a menos que tenha parado
			}
		}
	}

	private void consultarDetalhes() {
		// A query posted before stop was set can still run afterward, so it checks stop again
		// here.
		if (stop) {
			return;
		}
		SolicitacaoBaseObj obj = new SolicitacaoBaseObj();
		// All three ids are read from storage at each query, so a change between rounds takes
		// effect on the next one.
		obj.setUser_id(ConfiguracaoObj.carregar(this).getRegistroServidor().getRegistrationID());
		obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());
		obj.setSolicitacao_id(SolicitacaoSetupObj.carregar(this).getSolicitacaoID());
		new ObterCorridaAtivaClienteService(this, this).enviar(obj);
	}

	@Override
	public void callback(String msgErro, Serializable resposta) {
		super.callback(msgErro, resposta);
		// Any stored status other than P, PE, G, A or E ends the polling, and so does no status at
		// all, because no code equals null.
		if (!StatusSolicitacaoEnum.isSolicitacaoAtiva(this)) {
			MessageController.getInstance(this, appType).stopDetalhePolling(this);
		}
	}
}
