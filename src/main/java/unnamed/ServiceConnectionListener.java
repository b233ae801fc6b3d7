/*
 * Relays Android bind events to a ServiceClient. On connect it sets connected, wraps the IBinder
 * through ServiceFactory.Stub.asInterface and posts message 0. On disconnect it clears both fields
 * and posts message 1, which the client's handler turns into callbacks.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Service连接监听器
 */
final class ServiceConnectionListener implements ServiceConnection {

	final ServiceClient client;

	ServiceConnectionListener(ServiceClient client) {
		this.client = client;
	}

	@Override
	public final synchronized void onServiceConnected(ComponentName name,
			IBinder service) {
		client.connected = true;
		client.service = ServiceFactory.Stub.asInterface(service);
		client.handler.sendEmptyMessage(0);
	}

	@Override
	public final synchronized void onServiceDisconnected(ComponentName name) {
		client.connected = false;
		client.service = null;
		client.handler.sendEmptyMessage(1);
	}
}
