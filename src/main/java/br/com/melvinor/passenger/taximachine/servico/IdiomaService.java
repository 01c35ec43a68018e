/*
 * Fetches the language list from the idioma path. The IdiomaObj passed in only serves as the
 * object the JSON answer is read into.
 */
package br.com.melvinor.passenger.taximachine.servico;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.IdiomaObj;
import br.com.melvinor.passenger.taximachine.servico.core.BaseService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.util.Map;

/**
 * Loads the languages a driver may be asked to speak.
 */
public class IdiomaService extends BaseService<IdiomaObj> {

	public IdiomaService(Context ctx, ICallback callback) {
		super(ctx, callback);
	}

	@Override
	protected String getCaminho() {
		return "idioma";
	}

	/**
	 * Nothing is added, so the post carries an empty form.
	 */
	@Override
	protected void montarParametros(IdiomaObj obj, Map<String, String> parametros) {
		// sem parâmetros
	}
}
