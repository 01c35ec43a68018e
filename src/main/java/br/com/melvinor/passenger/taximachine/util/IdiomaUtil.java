/*
 * Holds the language list last set from the server in one lazily made instance and reads names and
 * ids from its response array by position; setData has to come before either reader, since both
 * use data directly.
 */
package br.com.melvinor.passenger.taximachine.util;

import br.com.melvinor.passenger.taximachine.obj.json.IdiomaObj;

/**
 * Keeps the languages loaded from the server for the process.
 */
public class IdiomaUtil {
	private static IdiomaUtil instance;
	private IdiomaObj data;

	private IdiomaUtil() { }

	public static IdiomaUtil getInstance() {
		if (instance == null) {
			instance = new IdiomaUtil();
		}
		return instance;
	}

	public IdiomaObj getData() {
		return data;
	}

	public void setData(IdiomaObj data) {
		this.data = data;
	}

	public String[] getTextoIdiomas() {
		String[] textos = new String[data.getResponse().length];
		for (int i = 0; i < textos.length; i++) {
			textos[i] = data.getResponse()[i].getNome();
		}
		return textos;
	}

	/**
	 * indice is a position in the same array getTextoIdiomas walked, so a choice from that name
	 * list maps back here.
	 */
	public String getIdFromIndex(int indice) {
		return data.getResponse()[indice].getId();
	}
}
