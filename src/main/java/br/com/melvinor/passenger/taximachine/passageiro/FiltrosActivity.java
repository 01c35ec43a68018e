/*
 * Lists the request filter labels from the client configuration as a multiple-choice list, ticks
 * each row from the values in FiltrosSolicitacaoSetupObj, and passes a filter's new value to it
 * each time its row is tapped. Rows and the filters array share indexes, so a position picks its
 * filter directly.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.melvinor.passenger.taximachine.obj.json.BandeiraConfiguracaoObj;
import br.com.melvinor.passenger.taximachine.obj.shared.ClienteSetupObj;
import br.com.melvinor.passenger.taximachine.obj.shared.FiltrosSolicitacaoSetupObj;

/**
 * Switches each request filter of the client's configuration on or off.
 */
public class FiltrosActivity extends ListActivity {

	private BandeiraConfiguracaoObj.FiltroSolicitacao[] filtros;
	private FiltrosSolicitacaoSetupObj filtrosSetup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		filtros = ClienteSetupObj.carregar(this).getFiltros_solicitacao();
		// Loaded with the same array, so the identifiers read below come from it.
		filtrosSetup = FiltrosSolicitacaoSetupObj.carregar(this, filtros);
		String[] nomes = new String[filtros.length];
		for (int i = 0; i < filtros.length; i++) {
			nomes[i] = filtros[i].getLabel();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, nomes));
		// Set before the loop, as setItemChecked has no effect while the list has no choice mode.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		for (int i = 0; i < filtros.length; i++) {
			getListView().setItemChecked(i, filtrosSetup.getValue(filtros[i].getStringIdentifier()));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The list has already toggled the row by the time this runs, so isItemChecked gives the
		// new value.
		filtrosSetup.setValue(filtros[position].getStringIdentifier(), l.isItemChecked(position));
	}
}
