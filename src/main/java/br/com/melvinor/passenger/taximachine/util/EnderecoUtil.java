package br.com.melvinor.passenger.taximachine.util;

import android.content.Context;

import br.com.melvinor.passenger.taximachine.obj.json.CidadeObj;
import br.com.melvinor.passenger.taximachine.obj.json.ListaEnderecosObj;
import br.com.melvinor.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.melvinor.passenger.taximachine.servico.CidadeService;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The client's saved addresses and the server's cities per state, kept for the process.
 */
public class EnderecoUtil {
	private static EnderecoObj[] meusEnderecos;
	/**
	 * Shared by the whole process. Only successful responses fill it, and a reload replaces that
	 * state's array.
	 */
	private static HashMap<String, CidadeObj.Cidade[]> cidadesPorUF = new HashMap<String, CidadeObj.Cidade[]>();

	public static void setMeusEnderecos(Context ctx) {
		// Reads the stored address response, not the server.
		meusEnderecos = ListaEnderecosObj.getStaticResponse(ctx).getResponse();
	}

	/**
	 * Loads the cities of the state from the server, then calls back.
	 */
	public static CidadeService setCidadesFromUF(Context ctx, final String uf, final ICallback callback) {
		CidadeService service = new CidadeService(ctx, new ICallback() {
			@Override
			public void callback(String msgErro, Serializable resposta) {
				// A failed or empty response leaves any cities loaded earlier for the state.
				if (resposta != null && ((CidadeObj) resposta).isSuccess()) {
					cidadesPorUF.put(uf, ((CidadeObj) resposta).getResponse());
				}
				// The caller is always called back, success or not, after the map is updated. So
				// getCidadeIDFromTextos already sees the new cities.
				callback.callback(msgErro, resposta);
			}
		});
		CidadeObj obj = new CidadeObj();
		obj.setUf(uf);
		service.enviar(obj);
		return service;
	}

	/**
	 * The server's id of the city named so (ignoring case) in the loaded state; null if unknown.
	 */
	public static String getCidadeIDFromTextos(Context ctx, String cidade, String uf) {
		// Null for a state never loaded. With duplicate names, the first match wins.
		CidadeObj.Cidade[] cidades = cidadesPorUF.get(uf);
		if (cidades != null) {
			for (CidadeObj.Cidade c : cidades) {
				if (c.getNome().equalsIgnoreCase(cidade)) {
					return c.getId();
				}
			}
		}
		return null;
	}
}
