package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.enumerator.ErrConnStatusEnum;
import br.com.melvinor.passenger.taximachine.obj.json.SolicitacaoBaseObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.io.Serializable;
import java.util.Map;

/**
 * Asks for a request of the client: the one with the given id, or else the client's active one.
 */
public class ObterCorridaAtivaClienteService extends BaseService<SolicitacaoBaseObj> {

	public ObterCorridaAtivaClienteService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "obterCorridaAtiva";
	}

	@Override
	protected void montarParametros(SolicitacaoBaseObj obj, Map<String, String> parametros) {
		adicionar(parametros, "user_id", obj.getUser_id());
		adicionar(parametros, "cliente_id", obj.getCliente_id());
		// solicitacao_id is left out when null; checkStatusSolicitacao never sets it, so the
		// server answers with the client's active request.
		adicionar(parametros, "solicitacao_id", obj.getSolicitacao_id());
	}

	/**
	 * After a call whose answer was lost: when the server holds an active request other than the
	 * stored one, the call went through, so that request is stored and the callback gets
	 * DIFF_STATUS; otherwise SAME_STATUS.
	 */
	public static void checkStatusSolicitacao(final Context ctx, final ICallback callback) {
		ObterCorridaAtivaClienteService service = new ObterCorridaAtivaClienteService(ctx, new ICallback() {
			@Override
			public void callback(String msgErro, Serializable resposta) {
				// SAME_STATUS is also what is reported for a connection failure, an unreadable
				// answer or no active request.
				ErrConnStatusEnum status = ErrConnStatusEnum.SAME_STATUS;
				SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(ctx);
				if (resposta != null && ((SolicitacaoBaseObj) resposta).getResponse() != null) {
					SolicitacaoBaseObj.SolicitacaoObj ativa = ((SolicitacaoBaseObj) resposta).getResponse();
					// A different id means the lost call did create a request, so it is stored
					// with the client and a fresh timestamp as the current one.
					if (!ativa.getId().equals(solObj.getSolicitacaoID())) {
						solObj.setSolicitacao(ativa);
						solObj.setClienteID(ClienteSetupObj.carregar(ctx).getClienteID());
						solObj.setTimestampSolicitacao(System.currentTimeMillis());
						solObj.salvar(ctx);
						status = ErrConnStatusEnum.DIFF_STATUS;
					}
				}
				// Always called once; resposta here is the status enum, not the request, and
				// msgErro is passed on as received.
				callback.callback(msgErro, status);
			}
		});
		SolicitacaoBaseObj obj = new SolicitacaoBaseObj();
		// user_id is the registration ID of the server registration, as in the other calls.
		obj.setUser_id(ConfiguracaoObj.carregar(ctx).getRegistroServidor().getRegistrationID());
		obj.setCliente_id(ClienteSetupObj.carregar(ctx).getClienteID());
		service.enviar(obj);
	}
}
