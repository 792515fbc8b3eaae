/*
 * Loads all traffic logs from the network manager off the UI thread and stores them on the view.
 * It then drops any pending message 1 and sends a fresh one, so the handler redraws once with the
 * new list.
 */
package unnamed;

import com.tencent.qqpadsecure.view.NetworkManagerView;

final class NetworkLogLoadThread extends Thread {
	private NetworkHandler handler;

	NetworkLogLoadThread(NetworkHandler networkHandler) {
		this.handler = networkHandler;
	}

	@Override
	public final void run() {
		NetworkManagerView.setTrafficList(handler.view, NetworkManagerView.getNetworkManager(handler.view).getAllLogs());
		NetworkManagerView.getHandler(handler.view).removeMessages(1);
		NetworkManagerView.getHandler(handler.view).obtainMessage(1).sendToTarget();
	}
}
