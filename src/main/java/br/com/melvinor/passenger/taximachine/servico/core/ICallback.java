package br.com.melvinor.passenger.taximachine.servico.core;

import java.io.Serializable;

/**
 * Answer of a server call: msgErro is the server's error text (or null), resposta the answer object.
 */
public interface ICallback {
	/**
	 * BaseService calls it on the main thread; resposta is null when nothing was read.
	 */
	public void callback(String msgErro, Serializable resposta);
}
