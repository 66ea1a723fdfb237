/*
 * Checks the keyword suggestions MainActivity fetches over HTTP as the field's text changes.
 * Before each test SuggestServer.start() serves prefix matches from a word list and routes the
 * JVM's HTTP proxy to itself, the activity is launched through the shared launch() helper, and the
 * field is marked as focused; after each test the server stops. Replies come back from Volley's
 * background threads, so typeAndWait polls the main looper until the list's first row starts with
 * the typed text.
 */
package com.dallator.integratedsearch;

import static com.dallator.integratedsearch.MainActivityTest.NAVER;
import static com.dallator.integratedsearch.MainActivityTest.loadedUrl;
import static com.dallator.integratedsearch.MainActivityTest.row;
import static com.dallator.integratedsearch.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import suggest.SuggestServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {
    private HttpServer server;
    private MainActivity activity;

    @Before public void startWithFocusedField() throws Exception {
        server = SuggestServer.start();
        activity = MainActivityTest.launch().get();
        // As the user's tap on the field gives it the focus.
        shadowOf(activity).setCurrentFocus(activity.m_wEditKeyword);
    }

    @After public void stopServer() {
        server.stop(0);
    }

    /** Idles the main looper, where Volley delivers its replies, until the condition holds or about 3 s pass. */
    private static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 150 rounds with a 20 ms sleep give the limit of about 3 s; each round idles before
        // checking, so a reply that already arrived is delivered first.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private ListView typeAndWait(String text) throws InterruptedException {
        activity.m_wEditKeyword.setText(text);
        ListView suggestions = activity.m_wKeywordListSuggetion;
        // Waiting until the first row starts with the typed text, not just for any rows, ensures
        // the list comes from this text's reply and not an earlier one.
        assertTrue(idleUntil(() -> suggestions.getAdapter().getCount() > 0
                && rows(suggestions, R.id.keyword).get(0).startsWith(text)));
        return suggestions;
    }

    /** Volley's network threads alive now; each request queue starts 4 of them. */
    private static long networkDispatchers() {
        // Counts threads across the JVM, so the caller compares against a count taken before the
        // requests.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test public void typingShowsAtMostTenSuggestionsAndEmptyingShowsRecentList() throws InterruptedException {
        long dispatchersBefore = networkDispatchers();
        ListView suggestions = typeAndWait("날씨");
        assertEquals(10, suggestions.getAdapter().getCount());
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(View.INVISIBLE, activity.m_wKeywordListRecent.getVisibility());
        assertEquals(View.INVISIBLE, activity.m_wKeywordListSaved.getVisibility());
        // A non-empty field hides the keyword tabs entirely and both keyword lists, leaving the
        // suggestion list in their place.
        assertEquals(View.GONE, activity.m_wKeywordTabs.getVisibility());

        typeAndWait("app");
        assertEquals(List.of("apple", "application", "apply", "appetite", "appendix", "approach", "appear",
                "appoint", "approve", "apparel"), rows(suggestions, R.id.keyword));
        // Both requests went through one queue.
        assertTrue(networkDispatchers() - dispatchersBefore <= 4);

        // Emptying the field brings back the recent list and the tabs at once, with no reply to
        // wait for.
        activity.m_wEditKeyword.setText("");
        assertEquals(View.VISIBLE, activity.m_wKeywordListRecent.getVisibility());
        assertEquals(View.INVISIBLE, suggestions.getVisibility());
        assertEquals(View.VISIBLE, activity.m_wKeywordTabs.getVisibility());
    }

    @Test public void completeButtonPutsSuggestionIntoField() throws InterruptedException {
        ListView suggestions = typeAndWait("영화");
        // The complete button of row 1 puts that row's text into the field without searching.
        row(suggestions, 1).findViewById(R.id.btnComplete).performClick();
        assertEquals("영화 순위", activity.m_wEditKeyword.getText().toString());
        // The cursor sits at the end of the completed text, 5 characters long here.
        assertEquals(5, activity.m_wEditKeyword.getSelectionStart());
    }

    @Test public void clickingSuggestionRowSearchesItOnLastPortal() throws InterruptedException {
        ListView suggestions = typeAndWait("뉴스");
        // Clicking a suggestion row searches its text on the selected portal, the first tab here,
        // and switches to the portal layout.
        suggestions.performItemClick(row(suggestions, 1), 1, 1);
        assertEquals(NAVER + "%EB%89%B4%EC%8A%A4+%EC%86%8D%EB%B3%B4", loadedUrl(activity));
        assertEquals(View.VISIBLE, activity.m_layoutPortal.getVisibility());
    }

    @Test public void failedRequestLeavesLastSuggestions() throws InterruptedException {
        ListView suggestions = typeAndWait("영화");
        // With the server stopped, the request for the next text cannot get an answer.
        server.stop(0);
        activity.m_wEditKeyword.setText("음악");
        // A condition that never holds makes this wait the full time, giving a failure reply time
        // to be delivered.
        idleUntil(() -> false);
        // The rows from the last answered request stay in the list.
        assertEquals(List.of("영화", "영화 순위", "영화 예매"), rows(suggestions, R.id.keyword));
    }
}
