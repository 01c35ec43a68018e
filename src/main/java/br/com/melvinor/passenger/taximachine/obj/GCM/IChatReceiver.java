/*
 * Marker subtype of IMessageReceiver that declares no methods of its own.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

public interface IChatReceiver extends IMessageReceiver {
}
