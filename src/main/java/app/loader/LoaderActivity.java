/*
 * Wraps each inflated layout in a full-size frame with a centered, initially hidden progress bar
 * on top, and tracks whether the activity is between resume and pause. Subclasses show or hide
 * that bar through setLoading.
 */
package app.loader;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity with loader support.
 */
public abstract class LoaderActivity extends AppCompatActivity {

    public boolean resumed;
    public ProgressBar loader;

    /**
     * Needs setContentView(int) to have run first, since that is the only place loader is created;
     * before that loader is null here.
     */
    public final void setLoading(boolean loading) {
        ProgressBar loader = this.loader;
        loader.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout container = new FrameLayout(this);
        container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(layoutResID, null);
        this.loader = new ProgressBar(this);
        ProgressBar loader = this.loader;
        loader.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        loader.setLayoutParams(layoutParams);
        // The bar is added after the content so it draws above it.
        container.addView(view);
        container.addView(loader);
        super.setContentView(container);
    }
}
