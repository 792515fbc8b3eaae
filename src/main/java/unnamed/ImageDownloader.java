/*
 * Turns a URL string into a URL and passes it to AsyncImageLoader.downloadBitmap, returning its
 * Bitmap as is. Callers therefore only handle NetWorkException, including for a string that can't
 * be parsed.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tencent.tmsecure.exception.NetWorkException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches one image for the software detail page. A URL that can't be parsed is a network error.
 */
public final class ImageDownloader {

    public static Bitmap download(String url) throws NetWorkException {
        try {
            return AsyncImageLoader.downloadBitmap(new URL(url));
        } catch (MalformedURLException e) {
            throw new NetWorkException(e.getMessage());
        }
    }
}
