/*
 * Sends a byte array as the body of one HTTP POST, keeps the HttpResponse in a field, and lets a
 * later receiveResponse call read that same response's body. sendRequest must therefore come
 * first, and each new send replaces the kept response.
 */
package unnamed;

import android.content.Context;

import com.tencent.tmsecure.constants.ErrorCode;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Posts one encrypted WUP packet and keeps the reply until receiveResponse reads it. Codes: 0 on
 * success, ErrorCode.ERR_NETWORK when the server can't be reached or the transfer breaks,
 * ErrorCode.ERR_NETWORK - status for an HTTP status other than 200.
 */
public final class WupHttpClient extends NetworkRequestClient
{
	private HttpResponse response = null;

	public WupHttpClient(Context context)
	{
	}

	public final int sendRequest(String url, byte[] body)
	{
		try
		{
			HttpPost post = new HttpPost(url);
			post.setEntity(new ByteArrayEntity(body));
			// The response is kept so that receiveResponse can read its entity, and its body stays
			// unread until then.
			this.response = createHttpClient().execute(post);
			int status = this.response.getStatusLine().getStatusCode();
			// Any other status is folded into the code, so a 404 returns ERR_NETWORK minus 404 and
			// callers can tell statuses apart.
			return status == 200 ? 0 : ErrorCode.ERR_NETWORK - status;
		}
		catch (IOException e)
		{
			Logger.logError("WupHttpClient", "send error:" + e.getMessage());
			return ErrorCode.ERR_NETWORK;
		}
	}

	/**
	 * Puts the whole reply body into out, or null when the reply has none. flag is not used.
	 */
	public final int receiveResponse(boolean flag, AtomicReference<byte[]> out)
	{
		try
		{
			HttpEntity entity = this.response.getEntity();
			out.set(entity == null ? null : EntityUtils.toByteArray(entity));
			return 0;
		}
		catch (IOException e)
		{
			Logger.logError("WupHttpClient", "receive error:" + e.getMessage());
			return ErrorCode.ERR_NETWORK;
		}
	}
}
