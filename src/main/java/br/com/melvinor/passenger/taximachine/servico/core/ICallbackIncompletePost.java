package br.com.melvinor.passenger.taximachine.servico.core;

/**
 * Also told when a post went out but its answer never arrived.
 */
public interface ICallbackIncompletePost extends ICallback {
	/**
	 * Gets the IOException instead of callback(); the post may have reached the server.
	 */
	public void onIncompletePost(Throwable error);
}
