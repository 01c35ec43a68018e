/*
 * Drives the passenger's home screen. On each resume it does the following: shows a pending
 * notification text once, fills the pickup address from the current location when the stored
 * origin is empty or new, refreshes client data, draws the active request's status and registers
 * for push messages. Calling a taxi first refreshes the configuration at the pickup's coordinates
 * and opens the request screen only on a true answer. The MessageController is shared across the
 * lifecycle: the receiver is added in onResume, removed in onPause, and polling is unbound in
 * onDestroy. Push notifications re-run the status update on the main thread through the inherited
 * handler.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.BaseFragmentActivity;
import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.gps.GPSDataObj;
import br.com.melvinor.passenger.taximachine.obj.GCM.IMessageReceiver;
import br.com.melvinor.passenger.taximachine.obj.GCM.MessageController;
import br.com.melvinor.passenger.taximachine.obj.enumerator.AppTypeEnum;
import br.com.melvinor.passenger.taximachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.melvinor.passenger.taximachine.obj.shared.SolicitacaoSetupObj;
import br.com.melvinor.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.melvinor.passenger.taximachine.servico.core.ICallback;
import br.com.melvinor.passenger.taximachine.util.LocationGooglePlayRetriever;
import br.com.melvinor.passenger.taximachine.util.ManagerUtil;
import br.com.melvinor.passenger.taximachine.util.RefreshDataUtil;
import br.com.melvinor.passenger.taximachine.util.Util;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Main screen after login: the pickup from the current position, the active request's status,
 * and the ways to call a taxi, chat with the driver and edit the profile.
 */
public class MainPassageiroActivity extends BaseFragmentActivity implements IMessageReceiver {

	private TextView txtEnderecoOrigem, txtStatusSolicitacao;
	private Button btnMensagens;
	private MessageController mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_passageiro);
		ManagerUtil.prepareFXSound(this);
		mc = MessageController.getInstance(this, AppTypeEnum.APP_PASSAGEIRO);

		txtEnderecoOrigem = (TextView) findViewById(R.id.txtEnderecoOrigem);
		txtStatusSolicitacao = (TextView) findViewById(R.id.txtStatusSolicitacao);
		btnMensagens = (Button) findViewById(R.id.btnMensagens);
		findViewById(R.id.btnChamarTaxi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chamarTaxi();
			}
		});
		// Each intent is built once here and reused for every tap on its button.
		abrir(btnMensagens, new Intent(this, MensagensActivity.class));
		abrir(findViewById(R.id.btnDadosPessoais), new Intent(this, DadosPessoaisActivity.class));
	}

	private void abrir(View botao, final Intent it) {
		botao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(it);
			}
		});
	}

	/**
	 * The request screen needs the configuration for the pickup, so it is refreshed first.
	 */
	private void chamarTaxi() {
		EnderecoObj origem = EnderecoObj.getInstanceOrigem();
		RefreshDataUtil.refreshConfigData(this, new GPSDataObj(origem.getLng(), origem.getLat()), true, new ICallback() {
			@Override
			public void callback(String msgErro, Serializable resposta) {
				// Only a response equal to Boolean.TRUE opens the request screen. False, null or
				// any other object, including an error reply, shows the unavailability warning.
				if (Boolean.TRUE.equals(resposta)) {
					startActivity(new Intent(MainPassageiroActivity.this, ChamarTaxiActivity.class));
				} else {
					Util.showMessageAviso(MainPassageiroActivity.this, R.string.indisponivel);
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets onResume read the extras of a notification that reaches
		// an already open screen, instead of the extras it was first started with.
		setIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The text of the status notification that opened the screen is shown once.
		String texto = getIntent().getStringExtra("texto");
		if (!Util.ehVazio(texto)) {
			// The extra is removed before showing it, so a later resume does not repeat the same
			// message.
			getIntent().removeExtra("texto");
			Util.showMessageAviso(this, texto);
		}

		EnderecoObj origem = EnderecoObj.getInstanceOrigem();
		Location local = LocationGooglePlayRetriever.getInstance(this).getCurrentLocation();
		// Geocoding runs only with a known position and an origin that has no address or is
		// flagged new. A filled, non-new origin is left as it is.
		if (local != null && (Util.ehVazio(origem.getEndereco()) || origem.isNovo())) {
			try {
				// Asks for a single result on the main thread. Any exception is only logged,
				// leaving the origin unchanged and its current text shown.
				List<Address> enderecos = new Geocoder(this, Locale.getDefault()).getFromLocation(local.getLatitude(), local.getLongitude(), 1);
				if (enderecos != null && !enderecos.isEmpty()) {
					origem.preencher(enderecos.get(0), true);
				}
			} catch (Exception e) {
				Util.log("Geocoder: " + e.getMessage());
			}
		}
		txtEnderecoOrigem.setText(origem.getEnderecoNumero());

		RefreshDataUtil.refreshClientData(this, null);

		atualizarSolicitacao();
		// The receiver is registered after the status is drawn and removed in onPause, so
		// notifications reach this screen only while it is in front.
		mc.addClientReceiver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		mc.removeClientReceiver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mc.unBindPolling(this);
	}

	/**
	 * Shows the status of the active request and follows it by polling; the chat button shows
	 * the unread count.
	 */
	private void atualizarSolicitacao() {
		SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(this);
		// Both the status line and the start of detail polling depend on whether a request is
		// active. The unread count below is shown either way.
		if (StatusSolicitacaoEnum.isSolicitacaoAtiva(this)) {
			txtStatusSolicitacao.setText(solObj.getSolicitacao().getStatusSolicitacao().getMensagem_cliente());
			mc.startDetalhePolling(this);
		} else {
			txtStatusSolicitacao.setText(R.string.semSolicitacaoAtiva);
		}
		// An empty or "0" count adds nothing. For example, "3" makes the button read the mensagens
		// string followed by " (3)".
		String naoLidas = Util.ehVazio(solObj.getNaoLidas()) || "0".equals(solObj.getNaoLidas()) ? "" : " (" + solObj.getNaoLidas() + ")";
		btnMensagens.setText(getString(R.string.mensagens) + naoLidas);
	}

	@Override
	public void notificationCallback(Object bundle) {
		// The callback may come from another thread, so the view update is posted to the handler
		// rather than run here.
		handler.post(new Runnable() {
			@Override
			public void run() {
				atualizarSolicitacao();
			}
		});
	}
}
