package br.com.melvinor.passenger.taximachine.obj.telas;

import android.location.Address;

import br.com.melvinor.passenger.taximachine.util.Util;

import java.io.Serializable;

/**
 * An address on the request screen. The origin and the destination are singletons, so the
 * screens that pick them fill the same instance the request screen holds.
 */
public class EnderecoObj implements Serializable {

	private static final long serialVersionUID = -1826436711308052935L;

	private static EnderecoObj instanceOrigem;
	private static EnderecoObj instanceDestino;

	private boolean destino;
	private String endereco;
	private String logradouro;
	private String numero;
	private String complemento;
	private String bairro;
	private String cidade;
	private int cidadeID;
	private String uf;
	private String cep;
	private String apelido;
	private double lat;
	private double lng;
	private boolean novo;
	private boolean fromGPS;

	public static EnderecoObj getInstanceOrigem() {
		if (instanceOrigem == null) {
			instanceOrigem = new EnderecoObj();
		}
		return instanceOrigem;
	}

	public static EnderecoObj getInstanceDestino() {
		if (instanceDestino == null) {
			instanceDestino = new EnderecoObj();
			// The flag is set only here, so getInstance can send a deserialized copy back to the
			// destination singleton.
			instanceDestino.destino = true;
		}
		return instanceDestino;
	}

	/**
	 * The singleton this address stands for, also when it arrives as a copy in an intent.
	 */
	public EnderecoObj getInstance() {
		// Intent extras arrive as copies, so callers switch to the singleton for their edits to
		// reach the request screen.
		return destino ? getInstanceDestino() : getInstanceOrigem();
	}

	public void apagar() {
		// Through preencher this also clears the number, street, complement and cidadeID; novo is
		// left as it is.
		preencher(null, null, null, null, null, null, null, 0, 0);
		apelido = null;
		fromGPS = false;
	}

	/**
	 * Fills the address from a Geocoder result; the admin area is the state (UF).
	 */
	public void preencher(Address a, boolean fromGPS) {
		// Some results have no locality, and then the sub-admin area is used as the city.
		preencher(a.getAddressLine(0), a.getThoroughfare(), a.getSubThoroughfare(), a.getSubLocality(),
				a.getLocality() != null ? a.getLocality() : a.getSubAdminArea(), a.getAdminArea(), a.getPostalCode(),
				a.getLatitude(), a.getLongitude());
		this.apelido = null;
		this.fromGPS = fromGPS;
	}

	private void preencher(String endereco, String logradouro, String numero, String bairro, String cidade,
			String uf, String cep, double lat, double lng) {
		this.endereco = endereco;
		this.logradouro = logradouro;
		this.numero = numero;
		// Neither a geocoded nor a cleared address carries a complement or a city id, so both are
		// reset here.
		this.complemento = null;
		this.bairro = bairro;
		this.cidade = cidade;
		this.cidadeID = 0;
		this.uf = uf;
		this.cep = cep;
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * Two addresses are the same place when street, number and city match, ignoring case.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EnderecoObj)) {
			return false;
		}
		EnderecoObj e = (EnderecoObj) obj;
		// Compares the displayed street and number, so two addresses without a street compare by
		// their full line; String.valueOf lets two null cities match.
		return getEnderecoNumero().equalsIgnoreCase(e.getEnderecoNumero())
				&& String.valueOf(cidade).equalsIgnoreCase(String.valueOf(e.cidade));
	}

	@Override
	public int hashCode() {
		// Hashes only street and number, a subset of what equals checks, and lowercases them to
		// match the case-insensitive compare.
		return getEnderecoNumero().toLowerCase().hashCode();
	}

	/**
	 * Street and number, e.g. "Avenida Paulista, 1000"; the full address line when the street is
	 * unknown.
	 */
	public String getEnderecoNumero() {
		if (Util.ehVazio(logradouro)) {
			// Never null: "" when there is neither a street nor a full line.
			return endereco == null ? "" : endereco;
		}
		return Util.ehVazio(numero) ? logradouro : logradouro + ", " + numero;
	}

	/**
	 * Neighbourhood and city with the state, e.g. "Bela Vista - São Paulo/SP".
	 */
	public String getBairroCidade() {
		// A missing neighbourhood drops the " - " part, e.g. "São Paulo/SP".
		String cidadeUf = Util.ehVazio(uf) ? cidade : cidade + "/" + uf;
		return Util.ehVazio(bairro) ? cidadeUf : bairro + " - " + cidadeUf;
	}

	/**
	 * The short form shown under a nickname: street, number and neighbourhood.
	 */
	public String recuperarEnderecoPequenoParaVisualizar() {
		return Util.ehVazio(bairro) ? getEnderecoNumero() : getEnderecoNumero() + " - " + bairro;
	}

	public String getEndereco() {
		return endereco;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public String getComplemento() {
		return complemento;
	}

	public String getBairro() {
		return bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public int getCidadeID() {
		return cidadeID;
	}

	public void setCidadeID(int cidadeID) {
		this.cidadeID = cidadeID;
	}

	public String getUf() {
		return uf;
	}

	public String getCep() {
		return cep;
	}

	public String getApelido() {
		return apelido;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public boolean isNovo() {
		return novo;
	}

	public void setNovo(boolean novo) {
		this.novo = novo;
	}

	public boolean isFromGPS() {
		return fromGPS;
	}
}
