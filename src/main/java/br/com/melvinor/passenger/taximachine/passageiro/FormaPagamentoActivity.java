/*
 * Shows the names of the client's payment types in a plain list and, on a tap, sets the chosen
 * type on the payment setup object and closes the screen. The tipos field keeps the array loaded
 * in onCreate, because the adapter holds only the names and a tapped position must map back to its
 * object.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.melvinor.passenger.taximachine.obj.json.TipoPagamentoObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.FormaPagamentoSetupObj;

/**
 * Chooses one of the client's payment types for the request.
 */
public class FormaPagamentoActivity extends ListActivity {

	private TipoPagamentoObj[] tipos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tipos = ClienteSetupObj.carregar(this).getTiposPagamento();
		String[] nomes = new String[tipos.length];
		for (int i = 0; i < tipos.length; i++) {
			nomes[i] = tipos[i].getNome();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nomes));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter rows were built in the same order as tipos, so position picks the matching
		// type object.
		FormaPagamentoSetupObj.carregar(this).setTipoPagamento(tipos[position]);
		finish();
	}
}
