/*
 * Turns the messages posted on bind events into client calls: what 0 calls onConnected and 1 calls
 * onDisconnected. Any other value returns false, so Handler falls back to its own handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ServiceHandler implements Handler.Callback {
	final ServiceClient client;

	ServiceHandler(ServiceClient client) {
		this.client = client;
	}

	@Override
	public final synchronized boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			client.onConnected();
			break;
		}
		case 1:
			client.onDisconnected();
			break;
		default:
			return false;
		}
		return true;
	}
}
