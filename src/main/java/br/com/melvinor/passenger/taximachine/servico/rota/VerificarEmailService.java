package br.com.melvinor.passenger.taximachine.servico.rota;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.servico.VerificarEmailObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Checks with the server, while the user types, whether an e-mail is free; the screen shows its
 * own progress beside the field.
 */
public class VerificarEmailService extends BaseService<VerificarEmailObj> {

	/**
	 * The base service's own progress is turned off so that only the progress beside the field
	 * shows while the user types.
	 */
	public VerificarEmailService(Context ctx, ICallback callback) {
		super(ctx, callback);
		setShowProgress(false);
	}

	@Override
	protected String getCaminho() {
		// Route of the server call. The only parameter is the e-mail, added in montarParametros.
		return "verificarEmail";
	}

	@Override
	protected void montarParametros(VerificarEmailObj obj, Map<String, String> parametros) {
		adicionar(parametros, "email", obj.getEmail());
	}
}
