/*
 * Shows the website in a WebView and reports its pages to Firebase app indexing and user actions.
 * onCreate tags the user agent and installs a client that hands tel:, mailto: and app-link URLs to
 * other apps, shows the loader during page loads and swaps in the error view when the main page
 * fails. The first page comes from saved state, else the launching intent's path, else the site
 * root; only that fresh start also indexes five pages. The start and stop hooks each report a
 * getAction record of the current page. errorShown links the callbacks to the retry button.
 */
package com.brivatix.antonio.plumbers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import app.loader.LoaderActivity;
import app.loader.LoaderChromeClient;
import app.loader.ViewIds;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.internal.ActionMetadata;
import com.google.firebase.appindexing.internal.ActionRecord;
import com.google.firebase.appindexing.internal.UserActionsService;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Builds on LoaderActivity so that setLoading has a progress bar to toggle.
 */
public class MainActivity extends LoaderActivity {
    /**
     * Set by a failed main page and cleared only by the retry button. While it is true, onPageFinished
     * leaves the error view showing.
     */
    public boolean errorShown;

    /**
     * Created lazily by _$_findCachedViewById; maps a view id to the view found for it.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This goes through LoaderActivity.setContentView, so the layout is wrapped with the
        // loader before any view is looked up.
        setContentView(R.layout.activity_main);
        // Held by the anonymous client below, which logs a lead event with it for each tel: link.
        FirebaseAnalytics ga = FirebaseAnalytics.getInstance(this);
        WebView webView = (WebView) _$_findCachedViewById(ViewIds.web_view);
        WebSettings webSettings = webView.getSettings();
        // Appends the app name and version to the default agent, giving "<default agent> [San
        // Antonio Plumbers/1.1000.1]"; Arrays.copyOf only copies the argument array.
        String userAgentFormat = "%s [%s/%s]";
        Object[] userAgentArgs = new Object[]{webSettings.getUserAgentString(), "San Antonio Plumbers", "1.1000.1"};
        String userAgent = String.format(userAgentFormat, Arrays.copyOf(userAgentArgs, userAgentArgs.length));
        webSettings.setUserAgentString(userAgent);
        webView = (WebView) _$_findCachedViewById(ViewIds.web_view);
        // The client's callbacks read and write errorShown and use this activity's view cache and
        // loader.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
                // This overload is called for failed subresources as well as the main page. Only a
                // failed main page switches to the error view.
                super.onReceivedError(view, req, err);
                if (!req.isForMainFrame()) {
                    return;
                }
                errorShown = true;
                View errorView = _$_findCachedViewById(ViewIds.error_view);
                errorView.setVisibility(View.VISIBLE);
                WebView contentView = (WebView) _$_findCachedViewById(ViewIds.web_view);
                contentView.setVisibility(View.GONE);
            }

            // Returning true keeps the WebView from loading the URL itself; only URLs with none of
            // the four prefixes return false and load in place. Prefix checks are case-sensitive,
            // so "TEL:" falls through to the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link is never loaded by the WebView; the number goes to the dialer
                // instead.
                if (StringsKt.startsWith(url, "tel:", false)) {
                    Log.d("Tel is:", url);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No dialer on this device: the link is dropped and the page stays.
                    }
                    // The generate_lead event is logged after the try, so it is sent even when no
                    // dialer was found.
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "call_initiated");
                    ga.logEvent("generate_lead", bundle);
                    return true;
                } else {
                    Intent intent;
                    if (StringsKt.startsWith(url, "mailto:", false)) {
                        Log.d("Mail is:", url);
                        // ACTION_SENDTO with the mailto: URI addresses the message to that
                        // recipient.
                        intent = new Intent("android.intent.action.SENDTO", Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No mail app on this device: the link is dropped and the page stays.
                        }
                        return true;
                    } else if (StringsKt.startsWith(url, "android-app://com.brivatix.antonio.plumbers/https/", false)) {
                        // App links are opened as https URLs
                        intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(StringsKt.replace(url, "android-app://com.brivatix.antonio.plumbers/https/", "https://", false)));
                        startActivity(intent);
                        return true;
                    } else if (StringsKt.startsWith(url, "android-app://com.brivatix.antonio.plumbers/http/", false)) {
                        intent = new Intent("android.intent.action.VIEW");
                        // The http form is also mapped to an https address, not to an http one.
                        intent.setData(Uri.parse(StringsKt.replace(url, "android-app://com.brivatix.antonio.plumbers/http/", "https://", false)));
                        startActivity(intent);
                        return true;
                    } else {
                        Log.d("Url is:", url);
                        return false;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The error view is cleared only when no main-page error is pending; the loader
                // below is hidden either way.
                if (!errorShown) {
                    View errorView = _$_findCachedViewById(ViewIds.error_view);
                    errorView.setVisibility(View.GONE);
                    WebView contentView = (WebView) _$_findCachedViewById(ViewIds.web_view);
                    contentView.setVisibility(View.VISIBLE);
                }

                MainActivity.this.setLoading(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the loader and the matching onPageFinished hides it.
                MainActivity.this.setLoading(true);
            }
        });
        webView = (WebView) _$_findCachedViewById(ViewIds.web_view);
        // LoaderChromeClient only has a constructor, so chrome events get WebChromeClient's
        // default handling.
        webView.setWebChromeClient(new LoaderChromeClient(this));
        webView = (WebView) _$_findCachedViewById(ViewIds.web_view);
        webSettings = webView.getSettings();
        // File access and JavaScript are set after the clients but before the first loadUrl below,
        // so the first page already loads with them.
        webSettings.setAllowFileAccess(true);
        webView = (WebView) _$_findCachedViewById(ViewIds.web_view);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A saved URL from onSaveInstanceState wins; a null saved URL, or no saved state, falls
        // through to the start-URL branch, which is also the only branch that indexes pages and
        // fires the start and stop hooks.
        String savedUrl = savedInstanceState != null ? savedInstanceState.getString("current_url") : null;
        if (savedUrl != null) {
            ((WebView) _$_findCachedViewById(ViewIds.web_view)).loadUrl(savedUrl);
        } else {
            // Used as it stands when the launching intent carries no data or no path.
            String startUrl = "https://www.plumbing-company.example";
            Intent intent = this.getIntent();
            Uri data = intent != null ? intent.getData() : null;
            String path = data != null ? data.getEncodedPath() : null;
            if (path != null) {
                if (!path.startsWith("/")) {
                    path = "/" + path;
                }
                startUrl = "https://www.plumbing-company.example" + path;
            }

            Log.d("URL IS:", startUrl);
            // Five records are built the same way, one per site page. Each gets a title, its page
            // address (set through the field and through setUrl()), a description, keywords, the
            // same image and new metadata. The built record goes to the app index.
            Indexable.Builder created = new Indexable.Builder();
            // builder and created always refer to the same object; each page starts over with a
            // new Indexable.Builder.
            Indexable.Builder builder = created;
            builder.setName("San Antonio Plumbers");
            Intrinsics.checkNotNull("https://www.plumbing-company.example");
            builder.url = "https://www.plumbing-company.example";
            builder.setDescription("Need a plumber in San Antonio?");
            builder.setUrl("https://www.plumbing-company.example");
            builder.put("keywords", "san antonio, tx plumbers", "texas plumbers", "sa tx plumbers", "san antonio plumbers", "plumbers in san antonio tx", "plumbers in texas", "plumbers in sa tx", "plumbers in san antonio", "san antonio, tx plumber", "texas plumber", "sa tx plumber", "san antonio plumber", "plumber in san antonio tx", "plumber in texas", "plumber in sa tx", "plumber in san antonio", "san antonio, tx plumber near me", "texas plumber near me", "sa tx plumber near me", "san antonio plumber near me", "plumber near me in san antonio tx", "plumber near me in texas", "plumber near me in sa tx", "plumber near me in san antonio", "san antonio, tx plumbers near me", "texas plumbers near me", "sa tx plumbers near me", "san antonio plumbers near me", "plumbers near me in san antonio tx", "plumbers near me in texas", "plumbers near me in sa tx", "plumbers near me in san antonio", "san antonio, tx local plumber", "texas local plumber", "sa tx local plumber", "san antonio local plumber", "local plumber in san antonio tx", "local plumber in texas", "local plumber in sa tx", "local plumber in san antonio", "san antonio, tx local plumbers", "texas local plumbers", "sa tx local plumbers", "san antonio local plumbers", "local plumbers in san antonio tx", "local plumbers in texas", "local plumbers in sa tx", "local plumbers in san antonio", "san antonio, tx cheap plumber", "texas cheap plumber", "sa tx cheap plumber", "san antonio cheap plumber", "cheap plumber in san antonio tx", "cheap plumber in texas", "cheap plumber in sa tx", "cheap plumber in san antonio", "san antonio, tx cheap plumbers", "texas cheap plumbers", "sa tx cheap plumbers", "san antonio cheap plumbers", "cheap plumbers in san antonio tx", "cheap plumbers in texas", "cheap plumbers in sa tx", "cheap plumbers in san antonio");
            builder.setImage("https://www.plumbing-company.example/images/emergency-plumber.png");
            // Each record gets its own freshly created metadata builder rather than sharing one.
            builder.setMetadata(new Indexable.Metadata.Builder());
            Indexable indexable = builder.build();
            FirebaseAppIndex.getInstance().update(indexable);
            created = new Indexable.Builder();
            builder = created;
            builder.setName("San Antonio Emergency Plumber");
            Intrinsics.checkNotNull("https://www.plumbing-company.example/emergency.html");
            builder.url = "https://www.plumbing-company.example/emergency.html";
            builder.setDescription("Need an emergency plumber in San Antonio?");
            builder.setUrl("https://www.plumbing-company.example/emergency.html");
            builder.put("keywords", "san antonio, tx emergency plumber", "texas emergency plumber", "sa tx emergency plumber", "san antonio emergency plumber", "emergency plumber in san antonio tx", "emergency plumber in texas", "emergency plumber in sa tx", "emergency plumber in san antonio", "san antonio, tx emergency plumbers", "texas emergency plumbers", "sa tx emergency plumbers", "san antonio emergency plumbers", "emergency plumbers in san antonio tx", "emergency plumbers in texas", "emergency plumbers in sa tx", "emergency plumbers in san antonio", "san antonio, tx emergency plumber near me", "texas emergency plumber near me", "sa tx emergency plumber near me", "san antonio emergency plumber near me", "emergency plumber near me in san antonio tx", "emergency plumber near me in texas", "emergency plumber near me in sa tx", "emergency plumber near me in san antonio", "san antonio, tx emergency plumbers near me", "texas emergency plumbers near me", "sa tx emergency plumbers near me", "san antonio emergency plumbers near me", "emergency plumbers near me in san antonio tx", "emergency plumbers near me in texas", "emergency plumbers near me in sa tx", "emergency plumbers near me in san antonio", "san antonio, tx 24 hour plumber", "texas 24 hour plumber", "sa tx 24 hour plumber", "san antonio 24 hour plumber", "24 hour plumber in san antonio tx", "24 hour plumber in texas", "24 hour plumber in sa tx", "24 hour plumber in san antonio", "san antonio, tx 24 hour plumbers", "texas 24 hour plumbers", "sa tx 24 hour plumbers", "san antonio 24 hour plumbers", "24 hour plumbers in san antonio tx", "24 hour plumbers in texas", "24 hour plumbers in sa tx", "24 hour plumbers in san antonio", "san antonio, tx 24h plumber", "texas 24h plumber", "sa tx 24h plumber", "san antonio 24h plumber", "24h plumber in san antonio tx", "24h plumber in texas", "24h plumber in sa tx", "24h plumber in san antonio", "san antonio, tx 24h plumbers", "texas 24h plumbers", "sa tx 24h plumbers", "san antonio 24h plumbers", "24h plumbers in san antonio tx", "24h plumbers in texas", "24h plumbers in sa tx", "24h plumbers in san antonio", "san antonio, tx plumbing emergency", "texas plumbing emergency", "sa tx plumbing emergency", "san antonio plumbing emergency", "plumbing emergency in san antonio tx", "plumbing emergency in texas", "plumbing emergency in sa tx", "plumbing emergency in san antonio", "emergency plumbers", "emergency plumber", "emergency plumber near me", "emergency plumbers near me", "24 hour plumber", "24 hour plumbers", "24h plumber", "24h plumbers", "plumbing emergency", "after hours plumber", "247 plumber", "emergency rooter");
            builder.setImage("https://www.plumbing-company.example/images/emergency-plumber.png");
            builder.setMetadata(new Indexable.Metadata.Builder());
            indexable = builder.build();
            FirebaseAppIndex.getInstance().update(indexable);
            created = new Indexable.Builder();
            builder = created;
            builder.setName("San Antonio Residential Plumber");
            Intrinsics.checkNotNull("https://www.plumbing-company.example/residential.html");
            builder.url = "https://www.plumbing-company.example/residential.html";
            builder.setDescription("Need a residential plumber in San Antonio?");
            builder.setUrl("https://www.plumbing-company.example/residential.html");
            builder.put("keywords", "residential plumbers", "residential plumber near me", "residential plumbers near me", "home plumber", "home plumber near me", "home plumbers near me", "house plumber", "home plumbers", "house plumbers", "house plumber near me", "house plumbers near me");
            builder.setImage("https://www.plumbing-company.example/images/emergency-plumber.png");
            builder.setMetadata(new Indexable.Metadata.Builder());
            indexable = builder.build();
            FirebaseAppIndex.getInstance().update(indexable);
            created = new Indexable.Builder();
            builder = created;
            builder.setName("San Antonio Commercial Plumber");
            Intrinsics.checkNotNull("https://www.plumbing-company.example/commercial.html");
            builder.url = "https://www.plumbing-company.example/commercial.html";
            builder.setDescription("Need a commercial plumber in San Antonio?");
            builder.setUrl("https://www.plumbing-company.example/commercial.html");
            builder.put("keywords", "commercial plumbers", "commercial plumber", "commercial plumber near me", "commercial plumbers near me", "business plumber", "school plumber", "commercial property plumber", "industrial plumber", "school plumber near me", "commercial rooter", "commercial rooter");
            builder.setImage("https://www.plumbing-company.example/images/emergency-plumber.png");
            builder.setMetadata(new Indexable.Metadata.Builder());
            indexable = builder.build();
            FirebaseAppIndex.getInstance().update(indexable);
            created = new Indexable.Builder();
            builder = created;
            builder.setName("San Antonio Full Service Plumber");
            Intrinsics.checkNotNull("https://www.plumbing-company.example/full-service.html");
            builder.url = "https://www.plumbing-company.example/full-service.html";
            builder.setDescription("Need a full service plumber in San Antonio?");
            builder.setUrl("https://www.plumbing-company.example/full-service.html");
            builder.put("keywords", "full service plumbers", "full service plumber", "full service plumber near me", "full service plumbers near me", "full service plumbing", "local full service plumber", "local full service plumbers", "full service plumber nearby", "full service plumbers nearby", "full service rooter", "full service rooters");
            builder.setImage("https://www.plumbing-company.example/images/emergency-plumber.png");
            builder.setMetadata(new Indexable.Metadata.Builder());
            indexable = builder.build();
            // All five update calls are made before loadUrl starts the first page.
            FirebaseAppIndex.getInstance().update(indexable);
            ((WebView) _$_findCachedViewById(ViewIds.web_view)).loadUrl(startUrl);
            // The start and stop hooks are called directly here, right after loadUrl, so each
            // reports a getAction() record of whatever title and URL the WebView holds at that
            // moment.
            onStart();
            onStop();
        }

        // Bound on every create path; the retry button clears errorShown first, so the reload's
        // onPageFinished can switch back to the web view.
        View errorView = this._$_findCachedViewById(ViewIds.error_view);
        ((Button) errorView.findViewById(ViewIds.btn_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorShown = false;
                ((WebView) _$_findCachedViewById(ViewIds.web_view)).reload();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        Uri data = intent.getData();
        if ("android.intent.action.VIEW".equals(action) && data != null) {
            String slug = data.getEncodedPath();
            if (slug != null) {
                ((WebView) _$_findCachedViewById(ViewIds.web_view)).loadUrl(Uri.parse("https://www.plumbing-company.example").buildUpon().encodedPath(slug).build().toString());
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // getUrl() can be null before any page loads; onCreate then reads null back and takes the
        // start-URL branch.
        outState.putString("current_url", ((WebView) _$_findCachedViewById(ViewIds.web_view)).getUrl());
    }

    /**
     * Builds a record from the current page title and URL, hands it to the app index and returns a
     * "ViewAction" for that page.
     */
    public Action getAction() {
        // Needs a page title and URL in the WebView: a null title makes indexOf throw and a null
        // URL fails checkNotNull.
        WebView webView = (WebView) _$_findCachedViewById(ViewIds.web_view);
        String title = webView.getTitle();
        // Keywords use the first "|"-separated part of the page title, without "Plumber"
        int separator = title.indexOf("|");
        String firstPart = separator != -1 ? title.substring(0, separator) : title;
        // For the title "Oak Plumber|Site" the separator is at 11, firstPart is "Oak Plumber" and
        // area is "Oak " with its trailing space kept, so the first keyword reads "Oak  plumbers".
        // Replacement is case-sensitive and removes every "Plumber".
        String area = StringsKt.replace(firstPart, "Plumber", "", false);
        Indexable.Builder builder = new Indexable.Builder();
        builder.setName(title);
        String url = webView.getUrl();
        Intrinsics.checkNotNull(url);
        builder.url = url;
        builder.setDescription(title);
        builder.setUrl(webView.getUrl());
        builder.put("keywords", area + " plumbers", area + " plumber",
                "plumber near me " + area, "plumbers near " + area,
                area + " plumber", "local " + area + " plumbers");
        // Every record, fixed or built here, points to the same emergency-plumber image.
        builder.setImage("https://www.plumbing-company.example/images/emergency-plumber.png");
        builder.setMetadata(new Indexable.Metadata.Builder());
        Indexable indexable = builder.build();
        FirebaseAppIndex.getInstance().update(indexable);
        // Title and URL are read again from the WebView for the returned action rather than reused
        // from the record above.
        String actionTitle = webView.getTitle();
        String actionUrl = webView.getUrl();
        Bundle bundle = new Bundle();
        Intrinsics.checkNotNull(actionTitle);
        Intrinsics.checkNotNull(actionUrl);
        Intrinsics.checkNotNull(actionTitle, "setObject is required before calling build().");
        Intrinsics.checkNotNull(actionUrl, "setObject is required before calling build().");
        // The returned record holds the "ViewAction" type, the page title and URL, metadata built
        // with true and an empty bundle; the two null slots are left unset.
        return new ActionRecord("ViewAction", actionTitle, actionUrl, null, new ActionMetadata(true), null, bundle);
    }

    /**
     * Reports code 1 with the current page's getAction() record once the superclass has started;
     * onStop mirrors it with code 2, sent before the superclass stops.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((UserActionsService) FirebaseUserActions.getInstance()).report(1, this.getAction());
    }

    @Override
    public void onStop() {
        ((UserActionsService) FirebaseUserActions.getInstance()).report(2, this.getAction());
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; only with no earlier page does it hand off to
        // ExitHelper.exit().
        if (((WebView)_$_findCachedViewById(ViewIds.web_view)).canGoBack()) {
            ((WebView)_$_findCachedViewById(ViewIds.web_view)).goBack();
        } else {
            ExitHelper.exit();
        }

    }

    /**
     * Looks a view up once and keeps it by boxed id; a null result is stored too, but get()
     * returns null for it, so a missing id is searched again on every call. No entry is ever
     * removed from the map.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            // The map is created on first use, so the field stays null until the first lookup.
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
