package br.com.melvinor.passenger.taximachine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.melvinor.passenger.taximachine.obj.enumerator.StatusMainButtonEnum;

import com.google.android.gms.analytics.Tracker;

/**
 * A screen with a main button in its footer: the subclass gives the layout, which holds
 * btnMainButton, and acts when the button is pressed.
 */
public abstract class FooterControllerActivity extends BaseFragmentActivity {

	protected Tracker mTracker;
	private Button btnMainButton;

	/**
	 * Order matters: the subclass layout must be in place before inicializarView looks up
	 * btnMainButton, or findViewById returns null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTracker = new Tracker();
		setContentView();
		inicializarView();
	}

	public abstract void setContentView();

	protected abstract void doMainButtonPressed();

	protected void inicializarView() {
		btnMainButton = (Button) findViewById(R.id.btnMainButton);
		btnMainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doMainButtonPressed();
			}
		});
	}

	/**
	 * Call only after onCreate; until inicializarView runs, btnMainButton is null. Takes a string
	 * resource id from the enum.
	 */
	protected void setMainButton(StatusMainButtonEnum status) {
		btnMainButton.setText(status.getTexto());
	}
}
