/*
 * Builds the terms screen in code without a layout: a padded TextView holding the termosUso string
 * inside a ScrollView, so long text can scroll.
 */
package br.com.melvinor.passenger.taximachine.passageiro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.R;

/**
 * Shows the terms of use.
 */
public class TermosActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView txtTermos = new TextView(this);
		// setPadding takes raw pixels, so 32 is not scaled for screen density.
		txtTermos.setPadding(32, 32, 32, 32);
		txtTermos.setText(R.string.termosUso);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(txtTermos);
		setContentView(scroll);
	}
}
