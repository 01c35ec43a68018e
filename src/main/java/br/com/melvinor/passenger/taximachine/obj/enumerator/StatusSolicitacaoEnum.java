package br.com.melvinor.passenger.taximachine.obj.enumerator;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.shared.SolicitacaoSetupObj;

/**
 * Status of a ride request, with the codes the server sends.
 */
public enum StatusSolicitacaoEnum {
	PENDENTE("P"), PENDENTE_OLD("PE"), AGUARDANDO_ACEITE("G"), ACEITO("A"), EM_ANDAMENTO("E"),
	FINALIZADO("F"), NAO_ATENDIDO("N"), CANCELADO("C");

	private String data;

	private StatusSolicitacaoEnum(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	/**
	 * The stored request has a driver: accepted or under way.
	 */
	public static boolean isSolicitacaoAceita(Context ctx) {
		return isStatus(ctx, ACEITO, EM_ANDAMENTO);
	}

	/**
	 * The stored request is not over yet.
	 */
	public static boolean isSolicitacaoAtiva(Context ctx) {
		// FINALIZADO, NAO_ATENDIDO and CANCELADO fall outside this set, and
		// SolicitacaoPollingService stops polling on them.
		return isStatus(ctx, PENDENTE, PENDENTE_OLD, AGUARDANDO_ACEITE, ACEITO, EM_ANDAMENTO);
	}

	/**
	 * Reads the stored status on each call; a null or unknown status matches nothing and gives
	 * false.
	 */
	private static boolean isStatus(Context ctx, StatusSolicitacaoEnum... lista) {
		String status = SolicitacaoSetupObj.carregar(ctx).getStatus();
		for (StatusSolicitacaoEnum s : lista) {
			if (s.data.equals(status)) {
				return true;
			}
		}
		return false;
	}
}
