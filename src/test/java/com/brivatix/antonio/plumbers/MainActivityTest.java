/*
 * Drives the main activity under Robolectric and checks its behaviour from outside. It covers
 * which address the web view loads at launch, on a new intent and after recreation, how its web
 * view client treats dial, mail, app and ordinary links, when the spinner and error view show, and
 * how back navigation ends the app. The helpers reach the activity's web view through its layout
 * id and read the view's Robolectric shadow. Records sent to analytics, the app index and user
 * actions are checked as the text lines logged under their tags.
 */
package com.brivatix.antonio.plumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.loader.LoaderChromeClient;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every expected address is built from this base with no trailing slash, so it must match
     * exactly the address the activity loads at launch.
     */
    private static final String SITE = "https://www.plumbing-company.example";

    private static WebView webView(MainActivity activity) {
        // Looks the view up by id, so it is the same instance the activity configured and gave its
        // clients to.
        return activity.findViewById(R.id.web_view);
    }

    private static String lastLoaded(MainActivity activity) {
        // The shadow records the argument of the latest loadUrl call; no page is really fetched.
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    private static WebViewClient client(MainActivity activity) {
        // Tests call this client's callbacks directly to simulate page events instead of loading
        // real pages.
        return shadowOf(webView(activity)).getWebViewClient();
    }

    private static List<String> logs(String tag) {
        // Keeps only the message text for one tag, in logging order; an analytics line reads like
        // "generate_lead item_name=call_initiated", the event name and then each parameter as
        // key=value.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static MainActivity launch(Intent intent) {
        // setup() runs the activity through create, start and resume, so its first load has been
        // issued when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A host that can't be found, as the WebView reports it. */
    private static final WebResourceError HOST_LOOKUP = new WebResourceError() {
        @Override
        public int getErrorCode() {
            return WebViewClient.ERROR_HOST_LOOKUP;
        }

        @Override
        public CharSequence getDescription() {
            return "net::ERR_NAME_NOT_RESOLVED";
        }
    };

    /** A failed request for the page itself, or for one of its parts, as a failing image would give. */
    private static WebResourceRequest request(boolean forMainFrame) {
        // WebResourceRequest is an interface, so a dynamic proxy answers it: only isForMainFrame
        // and getUrl give real values, other boolean methods give false and the rest give null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isForMainFrame":
                            return forMainFrame;
                        case "getUrl":
                            return Uri.parse(SITE);
                        default:
                            return method.getReturnType() == boolean.class ? false : null;
                    }
                });
    }

    @Test
    public void launchLoadsTheSiteWithItsSettings() {
        // The default agent is read from a fresh web view first, so the check below proves the
        // activity appends its tag to the default rather than replacing it.
        String defaultAgent = new WebView(RuntimeEnvironment.getApplication()).getSettings().getUserAgentString();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(activity);
        assertEquals(SITE, lastLoaded(activity));
        // Expected agent is the default, one space, then the bracketed app name and version.
        assertEquals(defaultAgent + " [San Antonio Plumbers/1.1000.1]", webView.getSettings().getUserAgentString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getAllowFileAccess());
        assertTrue(shadowOf(webView).getWebChromeClient() instanceof LoaderChromeClient);
    }

    @Test
    public void siteLinkAtLaunchLoadsItsPage() {
        // A full site link from the launching intent is loaded unchanged.
        MainActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "/residential.html")));
        assertEquals(SITE + "/residential.html", lastLoaded(activity));
        // A relative path gets its leading slash.
        activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("emergency.html")));
        assertEquals(SITE + "/emergency.html", lastLoaded(activity));
    }

    @Test
    public void siteLinkWhileRunningLoadsItsPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "/emergency.html")));
        assertEquals(SITE + "/emergency.html", lastLoaded(controller.get()));

        // A SEND intent and a VIEW intent with no data must both be ignored, so the emergency page
        // stays the last one loaded.
        controller.newIntent(new Intent(Intent.ACTION_SEND, Uri.parse(SITE + "/commercial.html")));
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        assertEquals(SITE + "/emergency.html", lastLoaded(controller.get()));
    }

    @Test
    public void recreatedActivityLoadsTheSavedPageWithoutIndexingAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Loading a page other than the home page makes the saved state distinguishable from a
        // fresh launch.
        webView(controller.get()).loadUrl(SITE + "/commercial.html");
        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved);
        // Clearing here means only records from the recreated activity are checked below.
        ShadowLog.clear();

        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertEquals(SITE + "/commercial.html", lastLoaded(recreated));
        // No record starting with the home page's name shows that the five-page indexing of a
        // fresh launch did not run again; other records are allowed.
        for (String record : logs("AppIndex")) {
            assertFalse(record, record.startsWith("name=San Antonio"));
        }
    }

    @Test
    public void dialLinkOpensTheDialerAndLogsALead() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returning true means the client took the link, so the web view does not try to load the
        // tel address.
        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "tel:+12105550100"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(Uri.parse("tel:+12105550100"), started.getData());
        // Exactly one analytics event is expected for a dial link.
        assertEquals(List.of("generate_lead item_name=call_initiated"), logs("FirebaseAnalytics"));

        // With no dialer on the device the link is still taken, and the app keeps running.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so getting true back shows the client handles that failure itself.
        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "tel:+12105550100"));
    }

    @Test
    public void mailLinkStartsSendToAndLogsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "mailto:office@plumbing-company.example"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals(Uri.parse("mailto:office@plumbing-company.example"), started.getData());
        // Unlike dial links, mail links send no analytics event.
        assertTrue(logs("FirebaseAnalytics").isEmpty());

        // With no mail app on the device the link is still taken, and the app keeps running.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), "mailto:office@plumbing-company.example"));
    }

    @Test
    public void appLinksOpenTheirHttpsAddress() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String scheme : new String[]{"https", "http"}) {
            String link = "android-app://com.brivatix.antonio.plumbers/" + scheme + "/www.plumbing-company.example/emergency.html";
            assertTrue(client(activity).shouldOverrideUrlLoading(webView(activity), link));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(SITE + "/emergency.html"), started.getData());
        }
    }

    @Test
    public void otherLinksLoadInPlace() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // False leaves the web view to load same-site pages itself, and nothing is started.
        assertFalse(client(activity).shouldOverrideUrlLoading(webView(activity), SITE + "/about.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void spinnerShowsWhileAPageLoadsAndResumedFollowsTheLifecycle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // resumed is true after setup and false after pause.
        assertTrue(activity.resumed);
        assertEquals(View.GONE, activity.loader.getVisibility());
        // The spinner shows when a page starts and hides when it finishes.
        client(activity).onPageStarted(webView(activity), SITE, null);
        assertEquals(View.VISIBLE, activity.loader.getVisibility());
        client(activity).onPageFinished(webView(activity), SITE);
        assertEquals(View.GONE, activity.loader.getVisibility());

        client(activity).onPageStarted(webView(activity), SITE, null);
        // A main-frame error between start and finish must not leave the spinner showing.
        client(activity).onReceivedError(webView(activity), request(true), HOST_LOOKUP);
        client(activity).onPageFinished(webView(activity), SITE);
        assertEquals(View.GONE, activity.loader.getVisibility());

        controller.pause();
        assertFalse(activity.resumed);
    }

    @Test
    public void loadErrorShowsTheErrorViewUntilRetryReloads() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(activity);
        View errorView = activity.findViewById(R.id.error_view);
        assertEquals(View.GONE, errorView.getVisibility());

        // A failing image or script leaves the page up.
        client(activity).onReceivedError(webView, request(false), HOST_LOOKUP);
        client(activity).onPageFinished(webView, SITE);
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // A main-frame error, unlike a sub-resource one, swaps the views once the page finishes:
        // error view shown, web view hidden.
        client(activity).onReceivedError(webView, request(true), HOST_LOOKUP);
        client(activity).onPageFinished(webView, SITE);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        int reloads = shadowOf(webView).getReloadInvocations();
        // Clicking retry must call reload exactly once; the next onPageFinished with no error in
        // between brings the web view back and hides the error view.
        errorView.findViewById(R.id.btn_retry).performClick();
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
        client(activity).onPageFinished(webView, SITE);
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void freshLaunchIndexesTheFiveSitePages() {
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> records = logs("AppIndex");
        // Every record shares this image and a keywords property; only a prefix of each record is
        // checked, so each keyword list is compared by its first entries.
        String image = "; image=" + SITE + "/images/emergency-plumber.png; keywords=[";
        assertTrue(records.get(0).startsWith("name=San Antonio Plumbers; url=" + SITE
                + "; description=Need a plumber in San Antonio?" + image + "san antonio, tx plumbers, texas plumbers,"));
        assertTrue(records.get(1).startsWith("name=San Antonio Emergency Plumber; url=" + SITE + "/emergency.html"
                + "; description=Need an emergency plumber in San Antonio?" + image + "san antonio, tx emergency plumber,"));
        assertTrue(records.get(2).startsWith("name=San Antonio Residential Plumber; url=" + SITE + "/residential.html"
                + "; description=Need a residential plumber in San Antonio?" + image + "residential plumbers,"));
        assertTrue(records.get(3).startsWith("name=San Antonio Commercial Plumber; url=" + SITE + "/commercial.html"
                + "; description=Need a commercial plumber in San Antonio?" + image + "commercial plumbers,"));
        assertTrue(records.get(4).startsWith("name=San Antonio Full Service Plumber; url=" + SITE + "/full-service.html"
                + "; description=Need a full service plumber in San Antonio?" + image + "full service plumbers,"));
    }

    @Test
    public void startAndStopRecordAViewOfTheCurrentPage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String page = "Alamo Heights Plumber | Home";
        // The pushed string serves as both the title and the address in the expected view action.
        shadowOf(webView(controller.get())).pushEntryToHistory(page);
        ShadowLog.clear();
        // Stop ends the view action and start begins a new one for the current page, so the log
        // holds exactly an end followed by a start.
        controller.pause().stop().start();
        String view = "ViewAction name=" + page + "; url=" + page + "; upload=true";
        assertEquals(List.of("end " + view, "start " + view), logs("UserActions"));
        // The keywords use the title part before "|" with the word Plumber taken out and its
        // spaces kept: "Alamo Heights Plumber " becomes "Alamo Heights  ", two trailing spaces, so
        // "plumbers" follows after three.
        assertTrue(logs("AppIndex").get(0).endsWith("keywords=[Alamo Heights   plumbers, Alamo Heights   plumber, "
                + "plumber near me Alamo Heights  , plumbers near Alamo Heights  , Alamo Heights   plumber, "
                + "local Alamo Heights   plumbers]"));

        // A title without "|" is used whole.
        shadowOf(webView(controller.get())).pushEntryToHistory("Leon Valley Plumber");
        ShadowLog.clear();
        // getAction alone also writes a record for the current page; with "Leon Valley Plumber"
        // the trimmed name keeps one trailing space, hence two spaces before "plumbers".
        controller.get().getAction();
        assertTrue(logs("AppIndex").get(0).endsWith("keywords=[Leon Valley  plumbers, Leon Valley  plumber, "
                + "plumber near me Leon Valley , plumbers near Leon Valley , Leon Valley  plumber, local Leon Valley  plumbers]"));
    }

    @Test
    public void backStepsThroughHistoryThenEndsTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = webView(activity);
        // Two history entries let the first back press step back a page while the process stays
        // alive.
        shadowOf(webView).pushEntryToHistory(SITE);
        shadowOf(webView).pushEntryToHistory(SITE + "/emergency.html");
        activity.onBackPressed();
        assertEquals(SITE, webView.getUrl());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        activity.onBackPressed();
        // With no history left, back ends the app by killing its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
