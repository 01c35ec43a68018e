/*
 * Lets the user type a place, asks the platform Geocoder for up to five matches and lists their
 * first address lines. Tapping a row fills the origin or destination EnderecoObj singleton and
 * closes the screen, so the caller sees the choice through that shared object rather than through
 * a result intent.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.melvinor.passenger.taximachine.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches an address with the Geocoder; the one picked fills the origin or destination given in
 * the intent.
 */
public class BuscarEnderecoActivity extends Activity {

	private EnderecoObj endereco;
	private EditText edtBusca;
	/**
	 * Kept in the same order as the adapter rows, so a tapped position indexes straight into it.
	 */
	private List<Address> resultados = new ArrayList<Address>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buscar_endereco);
		// The extra is a serialized copy; getInstance maps it back to the live singleton, so
		// filling it changes what the request screen holds.
		endereco = ((EnderecoObj) getIntent().getSerializableExtra(Intent.EXTRA_INTENT)).getInstance();
		Util.inicializarHeader(this, R.string.buscarEndereco);
		edtBusca = (EditText) findViewById(R.id.edtBusca);
		findViewById(R.id.btnBuscar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buscar();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView lista = (ListView) findViewById(R.id.lstEnderecos);
		lista.setAdapter(adapter);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// false marks the address as one that was searched, not taken from GPS.
				endereco.preencher(resultados.get(position), false);
				finish();
			}
		});
	}

	private void buscar() {
		String texto = edtBusca.getText().toString().trim();
		if (Util.ehVazio(texto)) {
			return;
		}
		// Both are cleared before the lookup, so rows and results stay aligned even when it fails.
		resultados.clear();
		adapter.clear();
		try {
			// At most five results; an IOException is only logged, leaving the list empty so the
			// warning below is shown.
			resultados.addAll(new Geocoder(this, Locale.getDefault()).getFromLocationName(texto, 5));
		} catch (IOException e) {
			Util.log("Geocoder: " + e.getMessage());
		}
		for (Address a : resultados) {
			adapter.add(a.getAddressLine(0));
		}
		if (resultados.isEmpty()) {
			Util.showMessageAviso(this, R.string.nenhumEndereco);
		}
	}
}
