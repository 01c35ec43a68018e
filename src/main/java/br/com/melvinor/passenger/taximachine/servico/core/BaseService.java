/*
 * Runs every server call the same way. enviar checks connectivity, lets the subclass fill an
 * ordered map of form fields, optionally shows a progress dialog, and starts a thread that posts
 * the fields URL-encoded in UTF-8 to the base URL plus the subclass path. The JSON body is read
 * into the very object that was sent, through an InstanceCreator that returns it. Every outcome
 * reaches the callback through a post to the main looper, which also closes the dialog. The
 * callback is held as Object so one field serves ICallback and ICallback2, told apart by
 * instanceof.
 */
package br.com.melvinor.passenger.taximachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.melvinor.passenger.taximachine.R;
import br.com.melvinor.passenger.taximachine.obj.DefaultObj;
import br.com.melvinor.passenger.taximachine.obj.json.ValidationErrors;
import br.com.melvinor.passenger.taximachine.util.ManagerUtil;
import br.com.melvinor.passenger.taximachine.util.Util;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Does the work of every service: posts the fields that the subclass builds from the object to
 * the server on a background thread, reads the JSON answer into that same object and hands it to
 * the callback on the main thread.
 */
@SuppressWarnings("deprecation")
public abstract class BaseService<T extends DefaultObj> {

	protected Context ctx;
	/**
	 * Set only by the two constructors, so it holds an ICallback, an ICallback2 or null.
	 */
	private Object callback;
	private boolean showProgress;
	private ProgressDialog pd;

	public BaseService(Context ctx, ICallback callback) {
		this.ctx = ctx;
		this.callback = callback;
		// Only an Activity can host the dialog, so progress defaults on just for Activity
		// contexts; setShowProgress can override this.
		this.showProgress = ctx instanceof Activity;
	}

	public BaseService(Context ctx, ICallback2 callback) {
		this.ctx = ctx;
		this.callback = callback;
		this.showProgress = ctx instanceof Activity;
	}

	/**
	 * Path of the service under the server's base address.
	 */
	protected abstract String getCaminho();

	/**
	 * Puts the form fields of the request, read from the object's getters.
	 */
	protected abstract void montarParametros(T obj, Map<String, String> parametros);

	/**
	 * Null values are left out; booleans go as "1" or "0".
	 */
	protected static void adicionar(Map<String, String> parametros, String nome, Object valor) {
		// For example, true becomes "1", an Integer 5 becomes "5", and null puts no key at all.
		if (valor instanceof Boolean) {
			parametros.put(nome, ((Boolean) valor) ? "1" : "0");
		} else if (valor != null) {
			parametros.put(nome, valor.toString());
		}
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void hideProgress() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next call starts with no stale
		// reference.
		pd = null;
	}

	/**
	 * Returns whether the call went out; without a connection the callback gets the
	 * unavailability text at once.
	 */
	public boolean enviar(final T obj) {
		// When offline no thread starts, yet the answer still arrives through the main-thread
		// post, with falhaConexao true.
		if (!ManagerUtil.isDeviceOnline(ctx)) {
			responder(ctx.getString(R.string.indisponivel), null, true);
			return false;
		}
		// LinkedHashMap keeps the fields in the order montarParametros added them, which is the
		// order they are posted in.
		final Map<String, String> parametros = new LinkedHashMap<String, String>();
		montarParametros(obj, parametros);
		final String url = ctx.getString(R.string.url_servidor) + getCaminho();
		if (showProgress) {
			// Any dialog left from an earlier call on this instance is closed first, so only one
			// is ever shown.
			hideProgress();
			pd = ProgressDialog.show(ctx, null, ctx.getString(R.string.tituloEnviando), true);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				postar(url, parametros, obj);
			}
		}).start();
		return true;
	}

	private void postar(String url, Map<String, String> parametros, final T obj) {
		HttpClient client = new DefaultHttpClient();
		try {
			List<NameValuePair> pares = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> e : parametros.entrySet()) {
				pares.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(pares, "UTF-8"));
			HttpResponse response = client.execute(post);
			String corpo = EntityUtils.toString(response.getEntity(), "UTF-8");
			// The creator hands back obj, so the answer's fields are written onto the sent object
			// and fields absent from the JSON keep their earlier values. The fromJson result is
			// ignored because it is that same object.
			new GsonBuilder().registerTypeAdapter(obj.getClass(), new InstanceCreator<T>() {
				@Override
				public T createInstance(Type type) {
					return obj;
				}
			}).create().fromJson(corpo, obj.getClass());
			// Server-side errors are not failures here: the filled object is passed back, with
			// msgErro null when it carries no errors.
			responder(getMsgErro(obj), obj, false);
		} catch (ConnectException e) {
			responder(ctx.getString(R.string.indisponivel), null, true);
		} catch (final IOException e) {
			// Other I/O errors can happen after the request left the device.
			// ICallbackIncompletePost callers get only onIncompletePost and no regular callback.
			if (callback instanceof ICallbackIncompletePost) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						((ICallbackIncompletePost) callback).onIncompletePost(e);
					}
				});
			} else {
				responder(ctx.getString(R.string.indisponivel), null, true);
			}
		} catch (RuntimeException e) {
			// Runtime failures, such as a body Gson cannot parse, are reported as unavailable with
			// falhaConexao false, since the connection itself worked.
			responder(ctx.getString(R.string.indisponivel), null, false);
		} finally {
			// Runs on every path, so the client's connections are released whether the post
			// succeeded or failed.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * The server's errors, or else its validation messages, one a line.
	 */
	private static String getMsgErro(DefaultObj obj) {
		StringBuilder sb = new StringBuilder();
		if (obj.getErros() != null) {
			for (String erro : obj.getErros()) {
				sb.append(sb.length() > 0 ? "\n" : "").append(erro);
			}
		}
		// Validation messages are used only when no error text was collected, so server errors
		// take precedence.
		if (sb.length() == 0 && obj.getValidationErrors() != null) {
			for (ValidationErrors erro : obj.getValidationErrors()) {
				sb.append(sb.length() > 0 ? "\n" : "").append(erro.getMessage());
			}
		}
		// For example, erros of "a" and "b" yield "a\nb", while no messages at all yield null.
		return Util.ehVazio(sb.toString()) ? null : sb.toString();
	}

	private void responder(final String msgErro, final Serializable resposta, final boolean falhaConexao) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				hideProgress();
				// ICallback2 is checked first; with a null callback this only closes the dialog.
				if (callback instanceof ICallback2) {
					((ICallback2) callback).callback(msgErro, resposta, falhaConexao);
				} else if (callback != null) {
					((ICallback) callback).callback(msgErro, resposta);
				}
			}
		});
	}
}
