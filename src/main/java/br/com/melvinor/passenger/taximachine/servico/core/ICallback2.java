package br.com.melvinor.passenger.taximachine.servico.core;

import java.io.Serializable;

/**
 * Like ICallback, and tells whether the call failed for lack of a connection.
 */
public interface ICallback2 {
	/**
	 * falhaConexao is true offline or on I/O failure, false for parse errors.
	 */
	public void callback(String msgErro, Serializable resposta, boolean falhaConexao);
}
