/*
 * Callback that MessageController invokes with each push or polling payload.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

public interface IMessageReceiver {
	public void notificationCallback(Object bundle);
}
