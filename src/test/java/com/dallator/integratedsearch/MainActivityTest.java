/*
 * Launches MainActivity under Robolectric through its launcher intent and checks what a user sees
 * and what the activity stores: portal and keyword tabs, the recent and saved keyword lists, the
 * toolbar menu, the back key, the review prompt and the analytics log lines. Every test calls
 * start(), which keeps the controller so the test can later drive pause, stop and destroy and then
 * start a second activity that reads what the first one saved. Preferences written before start()
 * act as state left by an earlier run. Stored lists are strings of "yyyy.MM.dd@@@keyword" tokens
 * joined by ",,,", and the static helpers here are shared with the suggestion tests in this
 * package.
 */
package com.dallator.integratedsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The URL the first portal tab loads for a search, with the form-encoded keyword appended
     * after query=; it is also what a search loads when no portal preference is stored.
     */
    static final String NAVER = "http://m.search.naver.com/search.naver?sm=mtb_hty.top&where=m&query=";
    /**
     * Set by start(), so a test can drive this activity's lifecycle past resume and then start
     * another activity that restores from the preferences it wrote.
     */
    private ActivityController<MainActivity> controller;

    /** Starts MainActivity as the launcher entry of the manifest does. */
    static ActivityController<MainActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is the one the manifest's launcher entry declares,
        // so the activity receives the same action and category as when started from the home
        // screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, post-create, resume and makes the window visible, so views,
        // tabs and lists are ready when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private MainActivity start() {
        controller = launch();
        return controller.get();
    }

    /**
     * The preferences file MainActivity reads at start and writes on pause; tests seed keys here
     * before start() and read them after the teardown.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    static void search(MainActivity activity, String keyword) {
        // The text is set first because the search reads the field when the action fires.
        activity.m_wEditKeyword.setText(keyword);
        // Fires the IME search action as the keyboard's search key would, which hands it to the
        // field's editor-action listener.
        activity.m_wEditKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static String loadedUrl(MainActivity activity) {
        // Robolectric's WebView shadow records the last URL given to loadUrl; null means no page
        // has been asked for yet.
        return shadowOf(activity.mWeb).getLastLoadedUrl();
    }

    static View row(ListView list, int position) {
        // Asks the adapter for a fresh row with no recycled view, so the row reflects the
        // adapter's data at this moment and its buttons act on that position.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the given view in each row of the list. */
    static List<String> rows(ListView list, int viewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row must have a TextView with the given id, or the cast or lookup fails.
            texts.add(((TextView) row(list, i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls month and year as needed, so a few days back from the first of a
        // month lands in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        // The same yyyy.MM.dd pattern as the date part of stored tokens, so seeded entries parse
        // as the given number of days old.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(calendar.getTime());
    }

    private static AlertDialog latestDialog() {
        // Robolectric keeps the most recently shown dialog; the cast expects the activity to show
        // support-library AlertDialogs.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a dialog button; the dialog hands the click on through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pressBack(MainActivity activity) {
        // Only the key-down event is dispatched, so each call counts as one back press for the
        // activity's key handling.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private void chooseMenu(MainActivity activity, int id) {
        // Pending posted work, such as building the toolbar's menu, runs first; then the item with
        // that numeric id is triggered as a tap would.
        shadowOf(Looper.getMainLooper()).idle();
        activity.m_wToolbar.getMenu().performIdentifierAction(id, 0);
    }

    @Test public void startScreenShowsTabsAndRecentListWithLastPortalSelected() {
        // A stored index of 6 must come back as the selected portal tab at start.
        prefs().edit().putInt("lastVisitedPortal", 6).commit();
        MainActivity activity = start();

        assertNotNull(activity.getSupportActionBar());
        // Eight portal tabs in this order; the indices stored under lastVisitedPortal and used by
        // the other tests refer to this order.
        String[] portals = {"네이버", "다음", "네이트", "구글", "유튜브", "트위터", "Bing", "Zum"};
        assertEquals(portals.length, activity.m_wPortalTabs.getTabCount());
        for (int i = 0; i < portals.length; i++) {
            assertEquals(portals[i], activity.m_wPortalTabs.getTabAt(i).getText());
        }
        assertEquals(6, activity.m_wPortalTabs.getSelectedTabPosition());
        assertEquals("최근 검색어", activity.m_wKeywordTabs.getTabAt(0).getText());
        assertEquals("저장 검색어", activity.m_wKeywordTabs.getTabAt(1).getText());
        // Before any search the keyword layout covers the portal layout, and the recent list shows
        // over the saved one.
        assertEquals(View.VISIBLE, activity.m_layoutKeyword.getVisibility());
        assertEquals(View.INVISIBLE, activity.m_layoutPortal.getVisibility());
        assertEquals(View.VISIBLE, activity.m_wKeywordListRecent.getVisibility());
        assertEquals(View.INVISIBLE, activity.m_wKeywordListSaved.getVisibility());
        // No page loads at start, even with a stored portal.
        assertNull(loadedUrl(activity));
    }

    @Test public void searchActionLoadsSelectedPortalAndAddsRecentKeyword() {
        MainActivity activity = start();
        // The spaces around the keyword are trimmed before it is encoded and stored, so the recent
        // row holds the bare keyword.
        search(activity, " 고양이 ");

        assertEquals(NAVER + "%EA%B3%A0%EC%96%91%EC%9D%B4", loadedUrl(activity));
        assertEquals("고양이", rows(activity.m_wKeywordListRecent, R.id.keyword).get(0));
        assertEquals(View.VISIBLE, activity.m_layoutPortal.getVisibility());
        assertEquals(View.INVISIBLE, activity.m_layoutKeyword.getVisibility());

        // The keyword is URL-encoded, so &, #, + and % stay part of the search term.
        search(activity, "c++ & c# 100%");
        // Form encoding turns each space into + and escapes +, &, # and % as %2B, %26, %23 and
        // %25, while the recent list keeps the raw text.
        assertEquals(NAVER + "c%2B%2B+%26+c%23+100%25", loadedUrl(activity));
        assertEquals("c++ & c# 100%", rows(activity.m_wKeywordListRecent, R.id.keyword).get(0));
    }

    @Test public void blankKeywordLoadsNothing() {
        MainActivity activity = start();
        // A keyword of only spaces trims to empty, so no URL loads and nothing joins the recent
        // list.
        search(activity, "   ");

        assertNull(loadedUrl(activity));
        assertEquals(0, activity.m_wKeywordListRecent.getAdapter().getCount());
    }

    @Test public void portalTabsRepeatTheSearchEachOnItsOwnSite() {
        MainActivity activity = start();
        search(activity, "cat");
        Set<String> urls = new HashSet<>();
        // Tabs 1 to 7 are selected in turn after one search, and each reloads the same keyword on
        // its own portal.
        for (int i = 1; i < 8; i++) {
            activity.m_wPortalTabs.getTabAt(i).select();
            assertTrue(loadedUrl(activity).endsWith("cat"));
            urls.add(loadedUrl(activity));
            if (i == 3) {
                assertEquals("http://www.google.co.kr/search?q=cat", loadedUrl(activity));
            }
        }
        urls.add(NAVER + "cat");
        // Seven tab URLs plus the first tab's give eight distinct entries only if no two portals
        // share a URL form.
        assertEquals(8, urls.size());

        // The field text, not the last submitted keyword, is what a tab switch searches: dog was
        // never submitted, yet the last tab loads it.
        activity.m_wEditKeyword.setText("dog");
        activity.m_wPortalTabs.getTabAt(7).select();
        assertTrue(loadedUrl(activity).startsWith("https://m.search.zum.com/"));
        assertTrue(loadedUrl(activity).endsWith("dog"));
    }

    @Test public void keywordTabsSwitchListsAndClearAllFollowsEntries() {
        MainActivity activity = start();
        search(activity, "cat");
        View clearAll = activity.findViewById(R.id.btnClealAll);

        // Selecting the saved tab hides the clear-all button entirely, while the lists swap
        // between VISIBLE and INVISIBLE and so keep their space.
        activity.m_wKeywordTabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, activity.m_wKeywordListSaved.getVisibility());
        assertEquals(View.INVISIBLE, activity.m_wKeywordListRecent.getVisibility());
        assertEquals(View.GONE, clearAll.getVisibility());

        activity.m_wKeywordTabs.getTabAt(0).select();
        assertEquals(View.VISIBLE, activity.m_wKeywordListRecent.getVisibility());
        assertEquals(View.INVISIBLE, activity.m_wKeywordListSaved.getVisibility());
        assertEquals(View.VISIBLE, clearAll.getVisibility());
    }

    @Test public void clickingRecentOrSavedRowSearchesOnLastPortal() {
        // Seeds portal 3 and one entry dated today in each list, so a row click must search its
        // keyword on that portal.
        prefs().edit().putInt("lastVisitedPortal", 3)
                .putString("recentItems2", daysAgo(0) + "@@@cat")
                .putString("savedItems2", daysAgo(0) + "@@@dog").commit();
        MainActivity activity = start();

        ListView recent = activity.m_wKeywordListRecent;
        recent.performItemClick(row(recent, 0), 0, 0);
        assertEquals("http://www.google.co.kr/search?q=cat", loadedUrl(activity));
        // A row click also copies the keyword into the field and switches to the portal layout.
        assertEquals("cat", activity.m_wEditKeyword.getText().toString());
        assertEquals(View.VISIBLE, activity.m_layoutPortal.getVisibility());

        ListView saved = activity.m_wKeywordListSaved;
        saved.performItemClick(row(saved, 0), 0, 0);
        assertEquals("http://www.google.co.kr/search?q=dog", loadedUrl(activity));
    }

    @Test public void recentRowButtonsSaveAndRemoveSavedRowOnlyRemoves() {
        MainActivity activity = start();
        // After cat then dog, recent row 0 is dog and row 1 is cat, since new keywords go to the
        // top.
        search(activity, "cat");
        search(activity, "dog");
        ListView recent = activity.m_wKeywordListRecent;
        ListView saved = activity.m_wKeywordListSaved;

        // Saving cat, then dog, gives a saved list of dog then cat, so the saved list also puts
        // the newest entry first.
        row(recent, 1).findViewById(R.id.btnFavorite).performClick();
        assertEquals("검색어가 저장되었습니다.", ShadowToast.getTextOfLatestToast());
        row(recent, 0).findViewById(R.id.btnFavorite).performClick();
        assertEquals(List.of("dog", "cat"), rows(saved, R.id.keyword));

        // Removing recent row 0 (dog) leaves the saved list as it was.
        row(recent, 0).findViewById(R.id.btnClear).performClick();
        assertEquals(List.of("cat"), rows(recent, R.id.keyword));

        View savedRow = row(saved, 1);
        // Saved rows hide the save button and keep only the remove button.
        assertEquals(View.GONE, savedRow.findViewById(R.id.btnFavorite).getVisibility());
        savedRow.findViewById(R.id.btnClear).performClick();
        assertEquals(List.of("dog"), rows(saved, R.id.keyword));
        // Removing a saved entry leaves the recent list untouched.
        assertEquals(List.of("cat"), rows(recent, R.id.keyword));
    }

    @Test public void clearAllAsksAndEmptiesOnlyTheSelectedListOnConfirm() {
        MainActivity activity = start();
        search(activity, "cat");
        // Saves cat so the saved list has one entry that the clear-all must not touch.
        row(activity.m_wKeywordListRecent, 0).findViewById(R.id.btnFavorite).performClick();

        activity.findViewById(R.id.btnClealAll).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("모든 검색어를 삭제할까요?", message(dialog));
        // The negative button closes the prompt and keeps the list.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, activity.m_wKeywordListRecent.getAdapter().getCount());

        activity.findViewById(R.id.btnClealAll).performClick();
        // With the recent tab selected, confirming empties only the recent list; the saved entry
        // stays.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, activity.m_wKeywordListRecent.getAdapter().getCount());
        assertEquals(1, activity.m_wKeywordListSaved.getAdapter().getCount());
    }

    @Test public void rowsShowDateLabels() {
        String stored = "";
        // Ages of 0, 1, 2, 5 and 6 days cover the word labels for today and yesterday, the day
        // counts for 2 and 5, and the switch at 6 days.
        for (int days : new int[] {0, 1, 2, 5, 6}) {
            stored += daysAgo(days) + "@@@k" + days + ",,,";
        }
        // The last token has no trailing separator and a date that doesn't parse; its row still
        // shows, with an empty date label.
        prefs().edit().putString("recentItems2", stored + "bad-date@@@k").commit();
        MainActivity activity = start();

        String sixDaysAgo = daysAgo(6);
        // From 6 days on the label is the MM.dd part of the date: substring(5) drops the yyyy.
        // prefix of yyyy.MM.dd.
        assertEquals(List.of("오늘", "어제", "2일 전", "5일 전", sixDaysAgo.substring(5), ""),
                rows(activity.m_wKeywordListRecent, R.id.date));
    }

    @Test public void pauseSavesListsAndNextStartRestoresThem() {
        MainActivity activity = start();
        search(activity, "cat");
        // cat was searched on the default first tab, then tab 2 is selected and dog searched
        // there.
        activity.m_wPortalTabs.getTabAt(2).select();
        search(activity, "dog");
        // Recent row 1 is cat, so cat is the only saved entry.
        row(activity.m_wKeywordListRecent, 1).findViewById(R.id.btnFavorite).performClick();
        // The full teardown runs the save that happens on pause, so the preferences hold the
        // activity's state when read below.
        controller.pause().stop().destroy();

        String today = daysAgo(0);
        // Both lists are written newest first as today-dated tokens joined by ",,,", with no
        // trailing separator.
        assertEquals(today + "@@@dog,,," + today + "@@@cat", prefs().getString("recentItems2", null));
        assertEquals(today + "@@@cat", prefs().getString("savedItems2", null));
        assertEquals("dog", prefs().getString("lastKeyword", null));
        assertEquals(2, prefs().getInt("lastVisitedPortal", -1));
        // The start counter went from unset to 1 over this one run.
        assertEquals(1, prefs().getInt("m_nRestartCnt", -1));

        MainActivity again = start();
        assertEquals(List.of("dog", "cat"), rows(again.m_wKeywordListRecent, R.id.keyword));
        assertEquals(List.of("cat"), rows(again.m_wKeywordListSaved, R.id.keyword));
        // The second activity restores both lists and the portal index from what the first one
        // wrote.
        assertEquals(2, again.m_wPortalTabs.getSelectedTabPosition());
    }

    @Test public void storedListsSkipTokensWithoutSeparatorAndReadAtMostHundred() {
        String today = daysAgo(0);
        StringBuilder many = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            many.append(today).append("@@@k").append(i).append(",,,");
        }
        // The junk token has no @@@ and is dropped; the second splits only at the first @@@, so
        // its keyword keeps the later @@@ as text.
        prefs().edit().putString("recentItems2", "junk,,," + today + "@@@a@@@b,,," + today + "@@@c")
                .putString("savedItems2", many.toString()).commit();
        MainActivity activity = start();

        assertEquals(List.of("a@@@b", "c"), rows(activity.m_wKeywordListRecent, R.id.keyword));
        // Of 150 stored tokens only the first 100 load, in stored order, so the last row is k99.
        assertEquals(100, activity.m_wKeywordListSaved.getAdapter().getCount());
        assertEquals("k99", rows(activity.m_wKeywordListSaved, R.id.keyword).get(99));
    }

    @Test public void recentListKeepsKeywordsUniqueNewestFirstAndCapped() {
        MainActivity activity = start();
        search(activity, "cat");
        search(activity, "dog");
        // Searching cat again moves it to the top instead of adding a second row.
        search(activity, "cat");
        assertEquals(List.of("cat", "dog"), rows(activity.m_wKeywordListRecent, R.id.keyword));

        for (int i = 0; i < 100; i++) {
            search(activity, "k" + i);
        }
        List<String> recent = rows(activity.m_wKeywordListRecent, R.id.keyword);
        // After 100 more searches the list holds exactly 100, newest k99 first and k0 last, so cat
        // and dog have dropped off the end.
        assertEquals(100, recent.size());
        assertEquals("k99", recent.get(0));
        assertEquals("k0", recent.get(99));
    }

    @Test public void reviewDialogOnTwentyFirstStartOpensMarket() {
        // With 19 stored, the first start here shows no prompt; its teardown stores the raised
        // count, and the next start shows the review prompt.
        prefs().edit().putInt("m_nRestartCnt", 19).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();

        MainActivity activity = start();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(message(dialog).startsWith("저희가 잘하고 있나요?"));
        // The positive button starts an ACTION_VIEW intent for this app's store page.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.dallator.integratedsearch", market.getDataString());
        // The pause that follows the positive button stores the counter as 0.
        controller.pause();
        assertEquals(0, prefs().getInt("m_nRestartCnt", -1));
    }

    @Test public void reviewMenuItemShowsDialogThatLaterCloses() {
        MainActivity activity = start();
        // Menu item 21 shows the review prompt at any time, without the start counter.
        chooseMenu(activity, 21);
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the prompt and starts nothing.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test public void menuSharesCopiesOpensRecommendsAndExits() {
        MainActivity activity = start();
        search(activity, "cat");
        String url = NAVER + "cat";
        Menu menu = activity.m_wToolbar.getMenu();
        // The menu is built by posted work, so the looper is idled before item 11 is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(menu.findItem(11).getIcon());

        // Item 11 shares the page title and URL, joined by a newline, through a chooser.
        chooseMenu(activity, 11);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.mWeb.getTitle() + "\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));

        // Item 13 copies the page URL to the clipboard and confirms with a toast.
        chooseMenu(activity, 13);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Item 14 opens the page URL in an ACTION_VIEW intent.
        assertEquals("클립보드에 링크가 복사되었습니다.", ShadowToast.getTextOfLatestToast());

        chooseMenu(activity, 14);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());

        // Item 22 shares a recommendation text through a chooser, and item 30 finishes the
        // activity.
        chooseMenu(activity, 22);
        Intent recommend = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, recommend.getAction());
        Intent text = recommend.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("통합검색"));

        chooseMenu(activity, 30);
        assertTrue(activity.isFinishing());
    }

    @Test public void menuDoesNothingBeforeAPageLoads() {
        MainActivity activity = start();
        // With no page loaded, share, copy and open start nothing and show no toast.
        chooseMenu(activity, 11);
        chooseMenu(activity, 13);
        chooseMenu(activity, 14);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test public void backKeyReturnsToPortalThenGoesBackThenAsksThenFinishes() {
        MainActivity activity = start();
        // Back from the keyword layout first switches to the portal layout without finishing.
        pressBack(activity);
        assertEquals(View.VISIBLE, activity.m_layoutPortal.getVisibility());
        assertEquals(View.INVISIBLE, activity.m_layoutKeyword.getVisibility());

        search(activity, "cat");
        // The shadow's canGoBack flag decides the branch; with history, back calls goBack on the
        // WebView, which the shadow counts.
        shadowOf(activity.mWeb).setCanGoBack(true);
        pressBack(activity);
        assertEquals(1, shadowOf(activity.mWeb).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(activity.mWeb).setCanGoBack(false);
        // Without history the first press only warns by toast, and a second press finishes the
        // activity.
        pressBack(activity);
        assertEquals("뒤로 버튼을 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test public void focusingKeywordFieldShowsKeywordLayoutWithRecentTab() {
        MainActivity activity = start();
        search(activity, "cat");
        // Selects the saved tab so the focus change is seen to reset it.
        activity.m_wKeywordTabs.getTabAt(1).select();

        // Robolectric's WebView can't take the focus that a search moves to it, so the field keeps
        // it here; the focus gained by tapping the field is handed to its listener as the view does.
        EditText field = activity.m_wEditKeyword;
        // Focus on the field shows the keyword layout and resets the keyword tabs to the recent
        // tab with its list visible.
        field.getOnFocusChangeListener().onFocusChange(field, true);
        assertEquals(View.VISIBLE, activity.m_layoutKeyword.getVisibility());
        assertEquals(View.INVISIBLE, activity.m_layoutPortal.getVisibility());
        assertEquals(0, activity.m_wKeywordTabs.getSelectedTabPosition());
        assertEquals(View.VISIBLE, activity.m_wKeywordListRecent.getVisibility());
    }

    @Test public void tabsButtonsMenuAndPageLoadsLogAnalyticsEvents() {
        MainActivity activity = start();
        search(activity, "cat");
        activity.m_wPortalTabs.getTabAt(1).select();
        activity.m_wKeywordTabs.getTabAt(1).select();
        activity.findViewById(R.id.btnClealAll).performClick();
        chooseMenu(activity, 13);

        List<String> events = new ArrayList<>();
        // Analytics events reach the Android log under this tag as the event name followed by
        // key=value parameters, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        // Each page load logs move_webpage, here the search on tab 0 and the switch to tab 1; tab
        // clicks, clear-all and the copy menu item each log their own event after it.
        assertEquals(List.of("move_webpage index=0", "move_webpage index=1",
                "portal_tab_click portal_tab_name=다음", "keyword_tab_click keyword_tab_name=저장 검색어",
                "button_click button_name=전체삭제 keyword_tab_index=1", "action_menu_click menu_name=링크복사"),
                events);
    }
}
