package app.loader;

import com.brivatix.antonio.plumbers.R;

/**
 * Ids of the views that the activity looks up in its layout.
 */
public final class ViewIds {
    public static final int web_view = R.id.web_view;
    public static final int error_view = R.id.error_view;
    public static final int btn_retry = R.id.btn_retry;
}
