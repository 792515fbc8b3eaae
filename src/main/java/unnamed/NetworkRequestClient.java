package unnamed;

import android.os.Bundle;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.DefaultedHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkRequestClient
{
	private HttpParams params = null;
	boolean useProxy = false;
	String proxyHost = null;
	int proxyPort = 0;
	private NetworkListener listener = null;
	
	public static interface NetworkListener
	{
		public void onNetworkEvent(Bundle data);
	}
	
	/**
	 * The params object is created once and read by every client built here; each client writes
	 * its own settings, such as the proxy, over it into params of its own. Connect timeout is
	 * 10 s, read timeout 20 s, buffer 4 KiB.
	 */
	protected final HttpClient createHttpClient()
	{
		if (params == null)
		{
			params = new BasicHttpParams();
		}
		
		HttpConnectionParams.setConnectionTimeout(params, 10000);  
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpConnectionParams.setSocketBufferSize(params, 4 * 1024); 
		
		HttpClientParams.setRedirecting(params, true);
		
		
		HttpClient httpClient = new DefaultHttpClient(new DefaultedHttpParams(new BasicHttpParams(), params));
		if (useProxy)
		{
			// Read only when useProxy is set, so proxyHost must be non-null before that flag is
			// turned on.
			HttpHost proxy = new HttpHost(proxyHost, proxyPort);
			httpClient.getParams().setParameter("http.route.default-proxy", proxy);
		}
		
		return httpClient;
	}
	
	
	/**
	 * With no listener set, the event is dropped. Only data is forwarded; eventType is not passed
	 * on.
	 */
	protected final void dispatchNetworkEvent(int eventType, Bundle data)
	{
		if (listener != null)
		{
			listener.onNetworkEvent(data);
		}
	}
	
	public final void setListener(NetworkListener listener)
	{
		this.listener = listener;
	}
}
