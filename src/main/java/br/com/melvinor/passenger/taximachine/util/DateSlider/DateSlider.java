package br.com.melvinor.passenger.taximachine.util.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.util.DateSlider.labeler.Labeler;
import br.com.melvinor.passenger.taximachine.util.DateSlider.labeler.TimeLabeler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Dialog that picks a time with one slider per Calendar field. The layout holds the title
 * (txtTitulo), empty rows for the sliders it wants (sliderDia, sliderHora, sliderMinuto,
 * sliderMes, sliderAno) and the btnOk and btnCancelar buttons. Each slider is a row
 * "‹ label ›" whose buttons step its field.
 */
public class DateSlider extends Dialog {

	/** How the parent is notified of the chosen time when the user presses OK. */
	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected TextView mTitleText;
	protected SliderContainer mContainer;

	private final int layoutId;
	private final OnDateSetListener callBack;
	private final Calendar tempoInicial;
	private final Calendar tempoMinimo;
	private final Calendar tempoMaximo;

	/**
	 * @param minTime Earliest selectable time, or null.
	 * @param maxTime Latest selectable time, or null.
	 */
	public DateSlider(Context context, int layoutId, OnDateSetListener callBack,
			Calendar currentTime, Calendar minTime, Calendar maxTime) {
		super(context);
		this.layoutId = layoutId;
		this.callBack = callBack;
		this.tempoInicial = currentTime;
		this.tempoMinimo = minTime;
		this.tempoMaximo = maxTime;
	}

	public DateSlider(Context context, int layoutId, OnDateSetListener callBack,
			Calendar currentTime) {
		this(context, layoutId, callBack, currentTime, null, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// mTitleText is looked up before setTime runs, because setTime ends in setTitle.
		setContentView(layoutId);
		mTitleText = (TextView) findViewById(R.id.txtTitulo);
		mContainer = new SliderContainer();
		// A row the layout lacks is skipped in adicionar, so one dialog serves layouts with any
		// subset of these sliders.
		mContainer.adicionar(R.id.sliderDia, new Labeler(Calendar.DAY_OF_MONTH, 1, "%1$ta %1$td/%1$tm"));
		mContainer.adicionar(R.id.sliderHora, new Labeler(Calendar.HOUR_OF_DAY, 1, "%tH h"));
		mContainer.adicionar(R.id.sliderMinuto, new TimeLabeler());
		mContainer.adicionar(R.id.sliderMes, new Labeler(Calendar.MONTH, 1, "%tB"));
		mContainer.adicionar(R.id.sliderAno, new Labeler(Calendar.YEAR, 1, "%tY"));
		// This runs after every adicionar, so all labels and the title are filled once. The
		// starting time is clamped to the bounds like any step.
		mContainer.setTime(tempoInicial);
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing listener only skips the report. The dialog still closes.
				if (callBack != null) {
					callBack.onDateSet(DateSlider.this, getTime());
				}
				dismiss();
			}
		});
		findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss(), so a cancel listener set on the dialog is
				// notified.
				cancel();
			}
		});
	}

	/** The chosen time. */
	protected Calendar getTime() {
		// The result is a copy, so the caller can change it without moving the sliders.
		return mContainer.getTime();
	}

	/** Fills mTitleText from the chosen time; called after every step. */
	protected void setTitle() {
	}

	/** Keeps the chosen time between the bounds and the label of every slider. */
	protected class SliderContainer {

		/**
		 * Only the row views that exist are keys. Relabelling order does not matter.
		 */
		private final Map<TextView, Labeler> rotulos = new HashMap<TextView, Labeler>();
		private Calendar tempo;

		/** A copy of the chosen time. */
		public Calendar getTime() {
			return (Calendar) tempo.clone();
		}

		/** Chooses novo, or the bound it passes, then re-labels the sliders and the title. */
		private void setTime(Calendar novo) {
			// A time past a bound becomes that bound. For example, stepping one hour past
			// tempoMaximo selects tempoMaximo itself.
			if (tempoMinimo != null && novo.before(tempoMinimo)) {
				novo = tempoMinimo;
			} else if (tempoMaximo != null && novo.after(tempoMaximo)) {
				novo = tempoMaximo;
			}
			// The copy keeps tempo from aliasing the caller's Calendar or a bound. Later steps
			// would otherwise change those objects too.
			tempo = (Calendar) novo.clone();
			for (Map.Entry<TextView, Labeler> e : rotulos.entrySet()) {
				e.getKey().setText(e.getValue().rotular(tempo).text);
			}
			setTitle();
		}

		/** Fills the row with that id, if the layout has it, with "‹ label ›". */
		private void adicionar(int id, Labeler labeler) {
			ViewGroup linha = (ViewGroup) findViewById(id);
			if (linha == null) {
				return;
			}
			TextView rotulo = new TextView(getContext());
			rotulo.setGravity(Gravity.CENTER);
			rotulo.setMinEms(7);
			rotulo.setTextSize(18);
			// The left button steps back one step and the right one steps forward one step, around
			// the centred label.
			linha.addView(botao("‹", labeler, -1));
			linha.addView(rotulo);
			linha.addView(botao("›", labeler, 1));
			rotulos.put(rotulo, labeler);
		}

		private Button botao(String texto, final Labeler labeler, final int passos) {
			Button botao = new Button(getContext());
			botao.setText(texto);
			botao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// tempo is read when the button is pressed, not when it was made, so each
					// press steps from the current choice.
					setTime(labeler.somar(tempo, passos));
				}
			});
			return botao;
		}
	}
}
