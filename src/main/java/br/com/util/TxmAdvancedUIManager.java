package br.com.util;

import android.app.Fragment;

import br.com.melvinor.passenger.taximachine.HeaderFragment;

import com.facebook.accountkit.ui.LoginType;
import com.facebook.accountkit.ui.UIManager;

/**
 * Look of the SMS confirmation screen: the app's own header (HeaderFragment) over the phone
 * field; the constructor's texts, login type and theme are not used.
 */
public class TxmAdvancedUIManager implements UIManager {

	private static final long serialVersionUID = 1L;

	/**
	 * All arguments are ignored. The look comes only from getHeaderFragment.
	 */
	public TxmAdvancedUIManager(String textoConfirmar, String textoEntrada, LoginType loginType, String textoTermos, int tema) {
	}

	@Override
	public Fragment getHeaderFragment() {
		// A new fragment on every call, never one shared between screens.
		return new HeaderFragment();
	}
}
