/*
 * Callback contract that receives a single Boolean network-status value.
 */
package br.com.melvinor.passenger.taximachine.obj.GCM;

public interface INetworkStatusChangeReceiver {
	public void networkStatusChangeCallback(Boolean onOff);
}
