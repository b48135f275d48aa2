package app.loader;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Web chrome client for the web view.
 */
public final class LoaderChromeClient extends WebChromeClient {

    /**
     * The context is not stored, and all behaviour is the default.
     */
    public LoaderChromeClient(Context context) {
        super();
    }
}
