/*
 * Runs a single-screen search launcher: the user types a keyword, picks a portal tab, and that
 * portal's mobile result page loads in the embedded WebView. Two overlapping layouts swap
 * visibility: the keyword panel (recent or saved lists, or live suggestions while typing) and the
 * portal panel with the WebView. Recent and saved keywords live in two lists. loadPreferences
 * fills them in onCreate, savePreferences writes them back on every pause, and each is capped at
 * MAXCNT_KEYWORD_ITEM entries. Suggestions come from a Volley JSON request sent on each edit, and
 * a launch counter kept in the same preferences brings up a review prompt after enough launches.
 */
package com.dallator.integratedsearch;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {
    /**
     * Portal indexes. Each value equals the position of its tab as added in onCreate, because the
     * tab listener passes tab.getPosition() straight to moveWebpage, so the tab order and these
     * numbers must change together.
     */
    static final int PORTAL_KIND_NAVER = 0 ;
    static final int PORTAL_KIND_DAUM = 1 ;
    static final int PORTAL_KIND_NATE = 2 ;
    static final int PORTAL_KIND_GOOGLE = 3 ;
    static final int PORTAL_KIND_YOUTUBE = 4 ;
    static final int PORTAL_KIND_TWITTER = 5 ;
    static final int PORTAL_KIND_BING = 6 ;
    static final int PORTAL_KIND_ZUM = 7 ;
    /**
     * Upper bound for the recent and saved lists, enforced both when reading preferences and in
     * appendKeywordItem.
     */
    static final int MAXCNT_KEYWORD_ITEM = 100;

    Toolbar m_wToolbar ;
    EditText m_wEditKeyword ;
    TabLayout m_wPortalTabs ;
    WebView mWeb ;
    ListView m_wKeywordListRecent ;
    ListView m_wKeywordListSuggetion ;
    ListView m_wKeywordListSaved ;
    TabLayout m_wKeywordTabs ;
    SuggestionKeywordItemAdapter m_adaterSuggestionItems ;
    SavedKeywordItemAdapter m_adapterSavedItems ;
    KeywordItemAdapter m_adapterRecentItems ;
    LinearLayout m_layoutKeyword ;
    LinearLayout m_layoutPortal ;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Portal used for searches started from the keyword panel. moveWebpage updates it,
     * savePreferences persists it, and onCreate uses it to select the starting portal tab.
     */
    int mLastVisitedPortal ;
    ArrayList<KeywordItem> mArrRecentItems ;
    ArrayList<KeywordItem> mArrSavedItems ;
    ArrayList<KeywordItem> mArrSuggstionKeywordItems ;
    /**
     * Text of the last search started from the keypad action or a portal tab, saved under
     * lastKeyword.
     */
    String mKeyword ;
    /**
     * Set by the first back press when the WebView has no history and cleared two seconds later,
     * so only a second press inside that window ends the activity.
     */
    boolean m_bExitConfirm ;
    /**
     * Number of activity creations, raised by one in loadPreferences and reset to 0 when the
     * review prompt is shown.
     */
    int m_nRestartCnt;
    /**
     * Null until the first suggestion request creates it; onDestroy stops it only if it exists.
     */
    RequestQueue mRequestQueue ;


    // 검색어 목록(최근, 저장, 추천)의 항목을 클릭하면 해당 검색어로 검색
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View v, int position, long id) {
            // click시 선택된 view는 parent, 해당 view의 id는 keyword, position은 listview의 줄수.
            KeywordItem curItem = null ;
            switch(parent.getId()) {
                case R.id.keyword_tab_recent:
                    curItem = mArrRecentItems.get(position);
                    break;
                case R.id.keyword_tab_saved:
                    curItem = mArrSavedItems.get(position);
                    break;
                case R.id.keyword_tab_suggestion:
                    curItem = mArrSuggstionKeywordItems.get(position);
                    break ;
                default:
                    break ;
            }
            // Focus is cleared before setText because the text watcher only acts while the edit
            // box is the focused view. The search then runs on the last used portal, and the
            // portal panel replaces the keyword panel.
            if (curItem != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(m_wEditKeyword.getWindowToken(), 0);

                m_wEditKeyword.clearFocus();
                m_wEditKeyword.setText(curItem.keyword);
                moveWebpage(mLastVisitedPortal, curItem.keyword);

                m_layoutPortal.setVisibility(View.VISIBLE);
                m_layoutKeyword.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Builds the screen in a fixed order. The member lists come first because loadPreferences
     * appends into them, then the adapters that wrap those same lists, then the initial tab
     * selections. Those selections are made before any tab listener is registered, so start-up
     * triggers no search and no analytics event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //액션바 적용
        m_wToolbar = findViewById(R.id.main_toolbar) ;
        setSupportActionBar(m_wToolbar);

        ////////////////////////////////////////////////////
        // 멤버변수 초기화
        m_bExitConfirm            = false ;
        mLastVisitedPortal        = PORTAL_KIND_NAVER;
        mKeyword                  = "";
        m_nRestartCnt             = 0;
        // Capacities here are only sizing hints; the 100-entry limit is enforced by the loading
        // loops and appendKeywordItem.
        mArrRecentItems           = new ArrayList<KeywordItem>(MAXCNT_KEYWORD_ITEM);
        mArrSavedItems            = new ArrayList<KeywordItem>(MAXCNT_KEYWORD_ITEM);
        mArrSuggstionKeywordItems = new ArrayList<KeywordItem>(10);

        ////////////////////////////////////////////////////
        // 레이아웃 요소 변수에 할당
        m_layoutPortal           = findViewById(R.id.portal_layout) ;
        m_layoutKeyword          = findViewById(R.id.keyword_layout) ;
        m_wToolbar               = findViewById(R.id.main_toolbar) ;
        m_wEditKeyword           = findViewById(R.id.keyword) ;
        m_wPortalTabs            = findViewById(R.id.portal_tabs) ;
        mWeb                     = findViewById(R.id.web) ;
        m_wKeywordTabs           = findViewById(R.id.keyword_tabs) ;

        // 포탈 탭 추가
        m_wPortalTabs.addTab(m_wPortalTabs.newTab().setText("네이버"));
        m_wPortalTabs.addTab(m_wPortalTabs.newTab().setText("다음"));
        m_wPortalTabs.addTab(m_wPortalTabs.newTab().setText("네이트"));
        m_wPortalTabs.addTab(m_wPortalTabs.newTab().setText("구글"));
        m_wPortalTabs.addTab(m_wPortalTabs.newTab().setText("유튜브"));
        m_wPortalTabs.addTab(m_wPortalTabs.newTab().setText("트위터"));
        m_wPortalTabs.addTab(m_wPortalTabs.newTab().setText("Bing"));
        m_wPortalTabs.addTab(m_wPortalTabs.newTab().setText("Zum"));

        // 웹뷰에서 링크 클릭시 새 창이 아닌 현재 창으로 보기 위한 설정
        mWeb.setWebViewClient(new MyWebClient());
        // 웹뷰 자바스크립트 활성화
        WebSettings wSettings = mWeb.getSettings();
        wSettings.setJavaScriptEnabled(true);
        wSettings.setBuiltInZoomControls(false);
        wSettings.setTextZoom(100);

        m_wKeywordListRecent = findViewById(R.id.keyword_tab_recent) ;
        m_wKeywordListSaved  = findViewById(R.id.keyword_tab_saved) ;
        m_wKeywordListSuggetion  = findViewById(R.id.keyword_tab_suggestion) ;

        // 검색어 탭 이름 설정
        m_wKeywordTabs.addTab(m_wKeywordTabs.newTab().setText("최근 검색어"));
        m_wKeywordTabs.addTab(m_wKeywordTabs.newTab().setText("저장 검색어"));

        // Must run after the lists are created and before the adapters are built. The adapters
        // keep these same list objects, so later changes reach the screen once
        // notifyDataSetChanged is called.
        loadPreferences() ;
        m_adapterRecentItems = new KeywordItemAdapter(this, R.layout.keywordlist_onerow, mArrRecentItems);
        m_adapterSavedItems = new SavedKeywordItemAdapter(this, R.layout.keywordlist_onerow, mArrSavedItems);
        m_adaterSuggestionItems = new SuggestionKeywordItemAdapter(this, R.layout.keywordlist_suggestion_onerow, mArrSuggstionKeywordItems);
        m_wKeywordListRecent.setAdapter(m_adapterRecentItems);
        m_wKeywordListSaved.setAdapter(m_adapterSavedItems);
        m_wKeywordListSuggetion.setAdapter(m_adaterSuggestionItems);

        m_wKeywordListRecent.setOnItemClickListener(mItemClickListener);
        m_wKeywordListSaved.setOnItemClickListener(mItemClickListener);
        m_wKeywordListSuggetion.setOnItemClickListener(mItemClickListener);

        // No tab listener is attached yet, so this restores the saved portal tab without loading a
        // page, and the keyword panel always opens on the recent tab.
        m_wPortalTabs.getTabAt(mLastVisitedPortal).select();
        m_wKeywordTabs.getTabAt(0).select();

        // Start-up state: the keyword panel with the recent list; the portal panel and WebView
        // stay hidden until a search or back press shows them.
        m_layoutPortal.setVisibility(View.INVISIBLE);
        m_layoutKeyword.setVisibility(View.VISIBLE);
        m_wKeywordListRecent.setVisibility(View.VISIBLE);
        m_wKeywordListSaved.setVisibility(View.INVISIBLE);
        m_wKeywordListSuggetion.setVisibility(View.INVISIBLE);

        ////////////////////////////////////////////////////////
        // 리스너 설정
        m_wEditKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // soft keypad 자동 숨기기
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE) ;
                        imm.hideSoftInputFromWindow(m_wEditKeyword.getWindowToken(), 0) ;

                        mKeyword = m_wEditKeyword.getText().toString().trim();
                        if ((mKeyword != null) && !mKeyword.isEmpty()) {
                            moveWebpage(mLastVisitedPortal, mKeyword);
                        }

                        m_layoutPortal.setVisibility(View.VISIBLE);
                        m_layoutKeyword.setVisibility(View.INVISIBLE);

                        handle = true;
                        break;

                    default:
                        break;
                }
                return handle;
            }
        }) ;

        m_wEditKeyword.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            // Whenever the edit box gains focus, the screen returns to the keyword panel on the
            // recent tab, shows the clear-all button and forces the keypad open. Losing focus
            // changes nothing.
            @Override public void onFocusChange( View view, boolean hasFocus) {
            // 현재는 EditText가 1개라서 view는 EditText일 수 밖에 없지만 중복상황 배제를 위해 소스추가함
                if (view == m_wEditKeyword) {
                    if (hasFocus == true) {
                        // EditText 활성화 상태
                        m_wEditKeyword.requestFocus();

                        // Layout 표시설정: PortalSelection<->KeywordSelection
                        m_layoutPortal.setVisibility(View.INVISIBLE);
                        m_layoutKeyword.setVisibility(View.VISIBLE);

                        // 기본선택은 최근검색어
                        m_wKeywordTabs.getTabAt(0).select();
                        m_wKeywordTabs.setVisibility(View.VISIBLE);
                        m_wKeywordListRecent.setVisibility(View.VISIBLE);

                        m_wKeywordListSaved.setVisibility(View.INVISIBLE);
                        m_wKeywordListSuggetion.setVisibility(View.INVISIBLE);
                        Button btnClearAll = findViewById(R.id.btnClealAll) ;
                        btnClearAll.setVisibility(View.VISIBLE);

                        // soft keypad 올리기
                        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(m_wEditKeyword, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        });

        m_wEditKeyword.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Only edits made while the edit box holds focus change the panel; text set while
                // another view is focused leaves the lists as they are.
                if (MainActivity.this.getCurrentFocus() == m_wEditKeyword) {
                    // 내용이 변경 될 때 마다 호출된다. 여기서 추천검색어 요청 함수를 호출한다.
                    // 다른 리스트뷰 안보이게. 하지만 태그는 보여야 함.
                    m_wKeywordListRecent.setVisibility(View.INVISIBLE);
                    m_wKeywordListSaved.setVisibility(View.INVISIBLE);
                    m_wKeywordListSuggetion.setVisibility(View.INVISIBLE);

                    // 텍스트 길이가 0일 경우 저장, 최근 검색어 탭이 보이도록 함.
                    if (charSequence.length() == 0) {
                        m_wKeywordTabs.setVisibility(View.VISIBLE);
                        // 전체삭제 버튼도 보여야 한다.
                        Button btnClearAll = findViewById(R.id.btnClealAll) ;
                        btnClearAll.setVisibility(View.VISIBLE);

                        int nSelectedIndex = m_wKeywordTabs.getSelectedTabPosition() ;
                        switch (nSelectedIndex) {
                            case 0:
                                m_wKeywordListRecent.setVisibility(View.VISIBLE);
                                break ;

                            case 1:
                                m_wKeywordListSaved.setVisibility(View.VISIBLE);
                                break ;

                            default:
                                break ;
                        }

                    } else {
                        m_wKeywordListSuggetion.setVisibility(View.VISIBLE);
                        // 저장, 최근 검색어 탭은 보이지 않아야 한다.
                        m_wKeywordTabs.setVisibility(View.GONE);

                        // 전체삭제 버튼도 안보여야 한다.
                        Button btnClearAll = findViewById(R.id.btnClealAll) ;
                        btnClearAll.setVisibility(View.GONE);
                    }

                    // Called for empty text as well. onKeywordEditTextChanged returns at once in
                    // that case, so the previous suggestions stay in their list while it is
                    // hidden.
                    onKeywordEditTextChanged(charSequence.toString());
                }
            }

            @Override public void afterTextChanged(Editable editable) {
            }
        });

        // Switching portal tabs reruns the edit-box text on the newly chosen portal, untrimmed,
        // unlike the keypad action. With empty text only the keypad is hidden, and the analytics
        // event is still sent.
        m_wPortalTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override public void onTabSelected(TabLayout.Tab tab) {

                    // soft keypad 자동 숨기기
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE) ;
                    imm.hideSoftInputFromWindow(m_wEditKeyword.getWindowToken(), 0) ;

                    mKeyword = m_wEditKeyword.getText().toString();
                    if ((mKeyword != null) && !mKeyword.isEmpty()) {
                        moveWebpage(tab.getPosition(), mKeyword);
                    }

                    // Firebase Analytics 이벤트 전송
                    Bundle bundle = new Bundle();
                    bundle.putString("portal_tab_name", tab.getText().toString());
                    mFirebaseAnalytics.logEvent("portal_tab_click", bundle);
                }

                // Tapping the current portal tab again reloads the search on the same portal and
                // sends no analytics event.
                @Override public void onTabReselected(TabLayout.Tab tab) {
                    // soft keypad 자동 숨기기
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE) ;
                    imm.hideSoftInputFromWindow(m_wEditKeyword.getWindowToken(), 0) ;

                    mKeyword = m_wEditKeyword.getText().toString();
                    if ((mKeyword != null) && !mKeyword.isEmpty()) {
                        moveWebpage(tab.getPosition(), mKeyword);
                    }
                }

                @Override public void onTabUnselected(TabLayout.Tab tab) {
                }
        });

        // Shows only the chosen tab's list, and shows the clear-all button only when that list has
        // entries. The suggestion list is hidden here and only the text watcher brings it back.
        m_wKeywordTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                m_wKeywordListRecent.setVisibility(View.INVISIBLE);
                m_wKeywordListSaved.setVisibility(View.INVISIBLE);
                m_wKeywordListSuggetion.setVisibility(View.INVISIBLE);

                switch (tab.getPosition()) {
                    case 0:
                        Button btnClearAll = findViewById(R.id.btnClealAll) ;
                        if (mArrRecentItems.size() > 0)
                            btnClearAll.setVisibility(View.VISIBLE);
                        else
                            btnClearAll.setVisibility(View.GONE);

                        m_wKeywordListRecent.setVisibility(View.VISIBLE);
                        break ;

                    case 1:
                        btnClearAll = findViewById(R.id.btnClealAll) ;
                        if (mArrSavedItems.size() > 0)
                            btnClearAll.setVisibility(View.VISIBLE);
                        else
                            btnClearAll.setVisibility(View.GONE);

                        m_wKeywordListSaved.setVisibility(View.VISIBLE);
                    break ;

                    default: break ;
                }

                // Firebase Analytics 이벤트 전송
                Bundle bundle = new Bundle();
                bundle.putString("keyword_tab_name", tab.getText().toString());
                mFirebaseAnalytics.logEvent("keyword_tab_click",bundle);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) { }

            @Override public void onTabReselected(TabLayout.Tab tab) { }
        });
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside or pressing back. The positive
     * button opens this app's store page through the market: scheme; the negative one just closes
     * it. It is called from onStart after enough launches and from the menu.
     */
    private void showReviewDialog() {
        AlertDialog.Builder dialog_ok = new AlertDialog.Builder(this);
        dialog_ok.setMessage("저희가 잘하고 있나요?\n따뜻한 응원의 말씀이 저희에게 큰 힘이 됩니다!\n\n개발팀이 더욱 힘낼 수 있도록 구글 플레이에서 좋은 평점과 리뷰를 부탁드립니다.")
            .setCancelable(false)
            .setPositiveButton("응원하기", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(Uri.parse("market://details?id=com.dallator.integratedsearch"));
                    startActivity(goToMarket);
                }
            })
            .setNegativeButton("다음에", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });

        AlertDialog alert = dialog_ok.create();
        alert.setTitle("개발팀 응원하기");
        alert.show();
    }

    /**
     * Runs on every start, including returns from the background, but m_nRestartCnt grows only in
     * loadPreferences, once per onCreate. For example, a stored count of 20 is read as 21 on the
     * next creation, so that start shows the dialog and resets the count to 0, which onPause then
     * saves.
     */
    @Override protected void onStart() {
        super.onStart();
        Log.i("m_nRestartCnt", Integer.toString(m_nRestartCnt)) ;
        if (m_nRestartCnt > 20) {
            m_nRestartCnt = 0;
            showReviewDialog();
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * Saving before super.onPause writes the lists, the last portal and the launch count each time
     * the activity leaves the foreground.
     */
    @Override protected void onPause() {
        savePreferences() ;
        super.onPause();
    }

    /**
     * Stops the suggestion queue's dispatcher threads only if a request was ever made.
     */
    @Override protected void onDestroy() {
        if (mRequestQueue != null)
            mRequestQueue.stop();
        super.onDestroy();
    }

    //////////////////////////////////////////////////////////////////////////////
    // Preferences
    public void loadPreferences() {
        // Reads the state written by savePreferences from the private "pref" file. Each list is
        // one string of entries joined by ",,,", where an entry is the date, "@@@", then the
        // keyword. Entries are appended to the existing lists, so the lists are expected to start
        // empty, as they are in onCreate.
        SharedPreferences pref_main = getSharedPreferences("pref", Activity.MODE_PRIVATE) ;
        mKeyword = pref_main.getString("lastKeyword", "") ;
        mLastVisitedPortal = pref_main.getInt("lastVisitedPortal", PORTAL_KIND_NAVER) ;

        String strKeywords = pref_main.getString("recentItems2", "") ;

        // 항목 구분자 ",,,", 날짜와 검색어 구분자 "@@@"
        // A ",,," separates items only where the next token holds "@@@" before any comma, so a
        // keyword that contains ",,," reads back whole.
        String[] tokens = strKeywords.split(",,,(?=[^,]*@@@)");
        // For example, "D1@@@a,,,b,,,D2@@@c" splits only at the second ",,,", because after the
        // first one the text "b" reaches a comma before any "@@@". The tokens are "D1@@@a,,,b" and
        // "D2@@@c". At most MAXCNT_KEYWORD_ITEM tokens are read.
        for (int i = 0; i < tokens.length && (i <= (MAXCNT_KEYWORD_ITEM-1)); i++) {
            // A limit of 2 keeps any further "@@@" inside the keyword. items[0] is the date and
            // items[1] the keyword, swapped into the KeywordItem(keyword, date) order. A token
            // without "@@@" is skipped, so an empty stored value gives an empty list.
            String[] items = tokens[i].split("@@@", 2);
            if (items.length < 2)
                continue;
            mArrRecentItems.add(new KeywordItem(items[1], items[0]));
        }

        strKeywords = pref_main.getString("savedItems2", "") ;
        // The saved list uses the same entry format, separator rule and cap as the recent list.
        tokens = strKeywords.split(",,,(?=[^,]*@@@)");
        for (int i = 0; i < tokens.length && (i <= (MAXCNT_KEYWORD_ITEM-1)); i++) {
            String[] items = tokens[i].split("@@@", 2);
            if (items.length < 2)
                continue;
            mArrSavedItems.add(new KeywordItem(items[1], items[0]));
        }


        // Each load counts one launch; onStart shows the review prompt once the result exceeds 20.
        m_nRestartCnt = pref_main.getInt("m_nRestartCnt", 0) ;
        m_nRestartCnt = m_nRestartCnt + 1;
    }

    public void savePreferences() {
        // Writes the inverse of loadPreferences: entries in list order (newest first), each as
        // date "@@@" keyword, joined with ",,," and with no trailing separator. For example, two
        // items give "D1@@@x,,,D2@@@y". commit writes synchronously before onPause returns.
        SharedPreferences main_pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
        SharedPreferences.Editor main_editor = main_pref.edit();
        main_editor.putString("lastKeyword", mKeyword) ;
        main_editor.putInt("lastVisitedPortal", mLastVisitedPortal);

        String strKeywords = "" ;
        for (int i = 0; i < mArrRecentItems.size(); i++) {
            KeywordItem item = mArrRecentItems.get(i);
            strKeywords += item.date + "@@@" + item.keyword;
            if (i < mArrRecentItems.size()-1) {
                strKeywords += ",,,";
            }
        }
        main_editor.putString("recentItems2", strKeywords);

        strKeywords = "" ;
        for (int i = 0; i < mArrSavedItems.size(); i++) {
            KeywordItem item = mArrSavedItems.get(i);
            strKeywords += item.date + "@@@" + item.keyword;
            if (i < mArrSavedItems.size()-1) {
                strKeywords += ",,,";
            }
        }
        main_editor.putString("savedItems2", strKeywords);
        main_editor.putInt("m_nRestartCnt", m_nRestartCnt);

        main_editor.commit() ;
    }

    // 선택된 포털에서 검색어로 검색 페이지 열기
    public void moveWebpage(int portal, String keyword) {
        // The one search step used by the keypad action, list clicks and portal tabs. It rejects
        // an empty keyword with a toast, records the portal and adds the keyword to the recent
        // list, then loads the portal's result URL in the WebView.
        String strNavi = "";
        if (keyword.equals("")) {
            Toast.makeText(getApplicationContext(), "검색어를 입력하세요.", Toast.LENGTH_SHORT).show() ;
            return ;
        }

        // Stored before the page loads, so later list clicks and keypad searches go to this
        // portal.
        mLastVisitedPortal = portal;

        // 최근검색어 목록에 추가.
        appendKeywordItem(mArrRecentItems, keyword);

        mWeb.requestFocus();

        // The keyword is URL-encoded, so &, #, + and % stay part of the search term.
        String strQuery = null ;
        try {
            // For example, "a b&c" encodes to "a+b%26c". The encoded text is appended to each
            // portal's fixed prefix, which ends with its query parameter.
            strQuery = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return ;
        }

        // Each PORTAL_KIND value 0 to 7 has its own URL prefix.
        switch (portal) {
            case PORTAL_KIND_DAUM:
                strNavi = "http://m.search.daum.net/search?w=tot&nil_mtopsearch=btn&q=";
                strNavi += strQuery;
                break;

            case PORTAL_KIND_NATE:
                strNavi = "http://m.search.nate.com/search/all.html?q=";
                strNavi += strQuery;
                break;

            case PORTAL_KIND_NAVER:
                strNavi = "http://m.search.naver.com/search.naver?sm=mtb_hty.top&where=m&query=";
                strNavi += strQuery;
                break;

            case PORTAL_KIND_GOOGLE:
                strNavi = "http://www.google.co.kr/search?q=";
                strNavi += strQuery;
                break;

            case PORTAL_KIND_YOUTUBE:
                strNavi = "https://m.youtube.com/results?search_query=";
                strNavi += strQuery;
                break;

            case PORTAL_KIND_TWITTER:
                strNavi = "https://mobile.twitter.com/search?q=";
                strNavi += strQuery;
                break;

            case PORTAL_KIND_BING:
                strNavi = "https://www.bing.com/search?q=";
                strNavi += strQuery;
                break;

            case PORTAL_KIND_ZUM:
                strNavi = "https://m.search.zum.com/search.zum?method=uni&option=accu&qm=f_typing.top&query=";
                strNavi += strQuery;
                break;

            default:
                strNavi += keyword;
                break;
        }

        mWeb.loadUrl(strNavi);

        // Firebase Analytics 이벤트 전송
        Bundle bundle = new Bundle();
        bundle.putString("index", Integer.toString(portal));
        mFirebaseAnalytics.logEvent("move_webpage", bundle);
    }

    /**
     * Puts the keyword at the top of the given list with today's date in yyyy.MM.dd form. Matching
     * uses KeywordItem.equals, which compares keywords only, so a repeat search moves the old
     * entry up with a fresh date instead of adding a copy. For example, with a full list of 100
     * and a new keyword, the last entry is dropped (99) and the new one is inserted at index 0
     * (100). With a repeated keyword, the old copy is removed first (99) and nothing else is
     * dropped.
     */
    public void appendKeywordItem(ArrayList<KeywordItem> items, String keyword) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA) ;
        Date curDate = new Date();
        String date = fmt.format(curDate);
        KeywordItem newItem = new KeywordItem(keyword, date);

        // 이미 리스트에 존재하면 제거
        if (items.contains(newItem))
            items.remove(items.indexOf(newItem)) ;

        // 마지막 item 하나만 떼어냄.
        if (items.size() >= MAXCNT_KEYWORD_ITEM)
            items.remove(items.size()-1) ;

        // 새로 들어온 item은 최상위로 insert. 최대 size가 MAXCNT_KEYWORD_ITEM-1 이므로
        if (items.size() < MAXCNT_KEYWORD_ITEM)
            items.add(0, newItem) ;

        // Both adapters are refreshed whichever list changed, so callers need not say which
        // adapter owns the list.
        m_adapterRecentItems.notifyDataSetChanged() ;
        m_adapterSavedItems.notifyDataSetChanged() ;
    }

    /**
     * Removes only the first entry whose keyword equals the given text. A keyword not in the list
     * leaves it unchanged, and both adapters are notified as in appendKeywordItem.
     */
    public void removeKeywordItem(ArrayList<KeywordItem> items, String keyword) {
        int i ;

        for (i = 0; i < items.size(); i++) {
            KeywordItem item = items.get(i) ;
            if (item.keyword.equals(keyword)) {
                items.remove(i);
                break ;
            }
        }

        m_adapterRecentItems.notifyDataSetChanged() ;
        m_adapterSavedItems.notifyDataSetChanged() ;
    }

    /**
     * Handles the back key in three steps. From the keyword panel it returns to the portal panel.
     * On the portal panel it goes back in WebView history. With no history left, it asks for a
     * second press within two seconds before finishing. These cases return without calling
     * super.onKeyDown, which keeps the activity open.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( (event.getAction()==KeyEvent.ACTION_DOWN)&&(keyCode==KeyEvent.KEYCODE_BACK) ){
            // 포털선택서브레이아웃이 표시되어 있지 않으면 포털선택서브레이아웃 표시
            if (m_layoutPortal.getVisibility() != View.VISIBLE) {
                // Layout 표시설정: PortalSelection<->KeywordSelection
                m_layoutPortal.setVisibility(View.VISIBLE);
                m_layoutKeyword.setVisibility(View.INVISIBLE);

                mWeb.requestFocus();
            }
            else {
                if (mWeb.canGoBack())
                    mWeb.goBack();
                else {
                    if (m_bExitConfirm == false) {
                        m_bExitConfirm = true ;
                        Toast.makeText(getApplicationContext(), "뒤로 버튼을 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show() ;
                        // The confirmation lasts as long as the toast (2 s); a later press asks again.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override public void run() {
                                m_bExitConfirm = false ;
                            }
                        }, 2000) ;
                    } else {
                        finish();
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ids 11, 13, 14, 21, 22 and 30 are the keys onOptionsItemSelected switches on, so an id
     * changed here must change there too. Only the share item asks for a toolbar slot when room
     * allows; the others set SHOW_AS_ACTION_WITH_TEXT without IF_ROOM or ALWAYS, so they stay in
     * the overflow menu.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 11, 0, "페이지 공유").setIcon(R.drawable.ic_title_share_default).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 13, 0, "링크 복사").setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, 14, 0, "브라우저 열기").setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, 21, 0, "개발팀 응원하기").setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, 22, 0, "통합검색 추천하기").setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        menu.add(0, 30, 0, "종료").setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }

    /**
     * Every selection returns true and logs action_menu_click; an id not listed below is logged
     * with an empty menu_name. The recommend item shares a fixed text through a chooser rather
     * than the current page.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        String strActionMenu = "";
        switch (item.getItemId()) {
            case 11:
                strActionMenu = "공유하기";
                onClickShareLink();
                break;

            case 13:
                strActionMenu = "링크복사";
                onClickCopyLink();
                break;

            case 14:
                strActionMenu = "브라우저열기";
                onClickOpenNewBrowser() ;
                break;

            case 21:
                strActionMenu = "응원하기";
                showReviewDialog();
                break;

            case 22:
                strActionMenu = "추천하기";
                Intent sendIntent = new Intent();
                sendIntent.setAction(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "검색 포탈에서 한번에 검색하는 멋진 안드로이드 앱 「통합검색」을 추천합니다~! https://goo.gl/JsJHna");
                startActivity(Intent.createChooser(sendIntent, "공유하기"));
                break;

            case 30:
                finish();
                strActionMenu = "종료";
                break;
        }

        // Firebase Analytics 이벤트 전송
        Bundle bundle = new Bundle();
        bundle.putString("menu_name", strActionMenu);
        mFirebaseAnalytics.logEvent("action_menu_click", bundle);

        return true;
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig) ;
    }

    /**
     * Asks before clearing. The list emptied is the one whose tab is selected when the user
     * confirms, and only the recent (0) or saved (1) list can be cleared. The analytics event is
     * sent as soon as the dialog opens, whether or not the user confirms.
     */
    public void onClickBtnClearAll(View v) {
        // 전체 삭제하시겠습니까? 물어보고
        AlertDialog.Builder builder_ok = new AlertDialog.Builder(this);
        builder_ok.setMessage("모든 검색어를 삭제할까요?")
            .setCancelable(false)
            .setPositiveButton("모두 삭제", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();

                    // 선택된 탭의 검색어 목록 비우기
                int nSelectedIndex = m_wKeywordTabs.getSelectedTabPosition() ;
                switch (nSelectedIndex) {
                    case 0:
                        mArrRecentItems.clear() ;
                        m_adapterRecentItems.notifyDataSetChanged() ;
                        break ;

                    case 1:
                        mArrSavedItems.clear() ;
                        m_adapterSavedItems.notifyDataSetChanged() ;
                        break ;

                    default:
                        break ;
                }
                }
            })
            .setNegativeButton("취소", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    dialog.cancel();
                }
            });

        AlertDialog alert = builder_ok.create();
        alert.setTitle("확인");
        alert.show();

        // Firebase Analytics 이벤트 전송
        Bundle bundle = new Bundle();
        bundle.putString("button_name", "전체삭제");
        bundle.putString("keyword_tab_index", Integer.toString(m_wKeywordTabs.getSelectedTabPosition()));
        mFirebaseAnalytics.logEvent("button_click",bundle);
    }

    /**
     * Shares the page title and URL on two lines; nothing happens while getTitle returns null.
     */
    public void onClickShareLink() {
        String strTitle = mWeb.getTitle();
        if (strTitle != null) {
            String strURL = mWeb.getUrl();
            Intent sendIntent = new Intent();
            sendIntent.setAction(android.content.Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            strTitle += "\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, strTitle + strURL);
            startActivity(Intent.createChooser(sendIntent, "공유하기"));
        }
    }

    /**
     * Copies the current page URL as plain text labelled URL; nothing happens while getUrl returns
     * null.
     */
    public void onClickCopyLink() {
        String strURL = mWeb.getUrl();
        if (strURL != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("URL", strURL);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "클립보드에 링크가 복사되었습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the current URL to whatever app handles ACTION_VIEW for it, leaving the WebView on the
     * same page.
     */
    public void onClickOpenNewBrowser() {
        String strURL = mWeb.getUrl();
        if (strURL != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(strURL));
            startActivity(intent);
        }
    }

    /**
     * Called from the save button of a recent row. It reuses appendKeywordItem, so saving a
     * keyword that is already saved moves it to the top with today's date.
     */
    public void onClickSaveKeywordOnRecentList(String strKeyword) {
        appendKeywordItem(mArrSavedItems, strKeyword);
        Toast.makeText(getApplicationContext(), "검색어가 저장되었습니다.", Toast.LENGTH_SHORT).show() ;
    }

    // EditText TextChange Event 발생 => 추천검색어 요청
    public void onKeywordEditTextChanged(String keyword) {
            // 자동완성 리스트 요청
        if (keyword.length() < 1)
            return;

        String strQuery = null ;
        try {
            strQuery = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return ;
        }
        // The response handler below reads element 1 of the top-level JSON array as the list of
        // suggestion strings.
        String strUrl = "http://suggestqueries.google.com/complete/search?client=firefox&hl=ko&q=" + strQuery ;
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET,
                strUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override public void onResponse(JSONArray response) {
                        if (response == null) return ;

                        try {
                            // The old suggestions are removed before the new response is parsed.
                            mArrSuggstionKeywordItems.clear();
                            response.getString(0);
                            JSONArray jArray = response.getJSONArray(1) ;
                            int nCnt = jArray.length() ;
                            if (nCnt > 0) {
                                // At most ten suggestions are kept: 15 returned gives 10, and 9
                                // returned gives 9.
                                if (nCnt > 9)
                                    nCnt = 10 ;

                                for (int i = 0; i < nCnt; i++) {
                                    mArrSuggstionKeywordItems.add(new KeywordItem(jArray.getString(i), "")) ;
                                }
                            }

                            m_adaterSuggestionItems.notifyDataSetChanged() ;
                        } catch (JSONException e) {
                        }
                    }
                },

                new Response.ErrorListener() {
                    // A failed request leaves the previous suggestions in place.
                    @Override public void onErrorResponse(VolleyError error) {

                    }
                });
            // One queue serves every request, so its dispatcher threads are started only once.
            if (mRequestQueue == null)
                mRequestQueue = Volley.newRequestQueue(this);
            mRequestQueue.add(request);
    }

    ///////////////////////////////////
    // 검색어 항목 구조체

    private class KeywordItem {
        /**
         * A keyword paired with the yyyy.MM.dd date it was last added on; suggestion items carry
         * an empty date.
         */
        String keyword ;
        String date ;

        KeywordItem(String keywordItem, String dateItem) {
            keyword = keywordItem ;
            date = dateItem ;
        }

        /**
         * Two items are equal when their keywords match exactly, whatever their dates; contains
         * and indexOf in appendKeywordItem rely on this.
         */
        @Override
        public boolean equals(Object obj){
            KeywordItem _obj = (KeywordItem) obj;
            return(this.keyword.compareTo(_obj.keyword)==0 ? true : false);
        }

    }

    ///////////////////////////////////
    // Recent Adapter
    private class KeywordItemAdapter extends ArrayAdapter<KeywordItem> {
        /**
         * Holds the same list object the activity holds, and getCount and getItem read it
         * directly, so the adapter shows the activity's current list once notified.
         */
        protected ArrayList<KeywordItem> itemsOrigin = null ;
        protected Context m_context ;

        public KeywordItemAdapter(Context context, int textViewResourceId, ArrayList<KeywordItem> items) {
            super(context, textViewResourceId, items);
            itemsOrigin = items ;
            m_context = context ;
        }

        @Override public int getCount() {
            return itemsOrigin.size();
        }

        @Override public KeywordItem getItem(int i){
            return itemsOrigin.get(i) ;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        /**
         * Fills one row with the keyword and a relative date label. The row buttons read the
         * keyword back from the row's own TextView at click time, so a recycled row acts on the
         * keyword it currently shows, not on a captured position.
         */
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.keywordlist_onerow, null);
            }

            Button btnFavorite = v.findViewById(R.id.btnFavorite) ;
            Button btnClear = v.findViewById(R.id.btnClear) ;
            final KeywordItem p = itemsOrigin.get(position);
            if (p != null) {
                TextView tv1 = v.findViewById(R.id.keyword);
                TextView tv2 = v.findViewById(R.id.date);
                if (tv1 != null) {
                    tv1.setText(p.keyword);
                }
                if (tv2 != null) {
                    try {
                        SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
                        SimpleDateFormat fmt2 = new SimpleDateFormat("MM.dd", Locale.KOREA);
                        Date date = fmt1.parse(p.date);

                        Date curDate = new Date() ;
                        // The stored date parses to local midnight, so the result counts whole
                        // days since that midnight. An entry from earlier today gives 0, one from
                        // yesterday gives 1 at any hour today, and 6 or more days falls to the
                        // MM.dd form. A date that fails to parse shows an empty label.
                        long diffDays = (curDate.getTime() - date.getTime()) / (24*60*60*1000);
                        switch ((int) diffDays) {
                            case 0: tv2.setText("오늘"); break;
                            case 1: tv2.setText("어제"); break;
                            case 2: tv2.setText("2일 전"); break;
                            case 3: tv2.setText("3일 전"); break;
                            case 4: tv2.setText("4일 전"); break;
                            case 5: tv2.setText("5일 전"); break;
                            default:
                                tv2.setText(fmt2.format(date));
                                break ;
                        }

                    } catch (ParseException pe) {
                        tv2.setText("");
                    }
                }
            }

            btnFavorite.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    TextView tv1 = ((View)v.getParent()).findViewById(R.id.keyword);
                    ((MainActivity) m_context).onClickSaveKeywordOnRecentList(tv1.getText().toString()) ;

                    Bundle bundle = new Bundle();
                    bundle.putString("button_name", "검색어저장");
                    mFirebaseAnalytics.logEvent("button_click",bundle);
                }
            }) ;

            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Removes the keyword from this adapter's own list, which for this class is
                    // the recent list.
                    TextView tv1 = ((View)v.getParent()).findViewById(R.id.keyword);
                    ((MainActivity) m_context).removeKeywordItem(itemsOrigin, tv1.getText().toString()) ;

                    Bundle bundle = new Bundle();
                    bundle.putString("button_name", "검색어삭제");
                    mFirebaseAnalytics.logEvent("button_click",bundle);
                }
            }) ;

            return v;
        }
    }

    ///////////////////////////////////
    // Saved Adapter
    private class SavedKeywordItemAdapter extends KeywordItemAdapter {
        /**
         * Saved-list adapter: same row layout and date labels as the recent adapter, but the save
         * button is hidden and deleting logs its own button name.
         */
        public SavedKeywordItemAdapter(Context context, int textViewResourceId, ArrayList<KeywordItem> items) {
            super(context, textViewResourceId, items);
            itemsOrigin = items ;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.keywordlist_onerow, null);
            }

            Button btnFavorite = v.findViewById(R.id.btnFavorite) ;
            Button btnClear = v.findViewById(R.id.btnClear) ;
            final KeywordItem p = itemsOrigin.get(position);
            if (p != null) {
                TextView tv1 = v.findViewById(R.id.keyword);
                TextView tv2 = v.findViewById(R.id.date);
                if (tv1 != null) {
                    tv1.setText(p.keyword);
                }
                if (tv2 != null) {
                    try {
                        SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);
                        SimpleDateFormat fmt2 = new SimpleDateFormat("MM.dd", Locale.KOREA);
                        Date date = fmt1.parse(p.date);

                        Date curDate = new Date() ;
                        long diffDays = (curDate.getTime() - date.getTime()) / (24*60*60*1000);
                        switch ((int) diffDays) {
                            case 0: tv2.setText("오늘"); break;
                            case 1: tv2.setText("어제"); break;
                            case 2: tv2.setText("2일 전"); break;
                            case 3: tv2.setText("3일 전"); break;
                            case 4: tv2.setText("4일 전"); break;
                            case 5: tv2.setText("5일 전"); break;
                            default:
                                tv2.setText(fmt2.format(date));
                                break ;
                        }

                    } catch (ParseException pe) {
                        tv2.setText("");
                    }
                }
            }

            // 저장 검색어 목록에서는 저장 버튼을 숨김
            btnFavorite.setVisibility(View.GONE);

            btnClear.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    TextView tv1 = ((View)v.getParent()).findViewById(R.id.keyword);
                    ((MainActivity) m_context).removeKeywordItem(itemsOrigin, tv1.getText().toString()) ;

                    Bundle bundle = new Bundle();
                    bundle.putString("button_name", "저장검색어삭제");
                    mFirebaseAnalytics.logEvent("button_click",bundle);
                }
            }) ;

            return v;
        }
    }

    ///////////////////////////////////
    // Suggestion Adapter
    private class SuggestionKeywordItemAdapter extends KeywordItemAdapter {
        /**
         * Suggestion adapter: uses its own row layout with only the keyword and a complete button,
         * so rows show no date.
         */
        public SuggestionKeywordItemAdapter(Context context, int textViewResourceId, ArrayList<KeywordItem> items) {
            super(context, textViewResourceId, items);
            itemsOrigin = items ;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.keywordlist_suggestion_onerow, null);
            }

            Button btnComplete = v.findViewById(R.id.btnComplete) ;
            final KeywordItem p = itemsOrigin.get(position);
            if (p != null) {
                TextView tv1 = v.findViewById(R.id.keyword);
                if (tv1 != null) {
                    tv1.setText(p.keyword);
                }
            }

            // 완성어 적용 버튼 Handler
            btnComplete.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    TextView tv1 = ((View)v.getParent()).findViewById(R.id.keyword);
                    // Putting the suggestion into the edit box runs the text watcher again if the
                    // box has focus, which fetches suggestions for the new text. The cursor moves
                    // to the end so typing can continue, and no search starts until the keypad
                    // action or a list click.
                    m_wEditKeyword.setText(tv1.getText()) ;
                    m_wEditKeyword.setSelection(m_wEditKeyword.length());

                    Bundle bundle = new Bundle();
                    bundle.putString("button_name", "추천검색어선택");
                    mFirebaseAnalytics.logEvent("button_click",bundle);
                }
            }) ;

            return v;
        }
    }

    /**
     * Setting any WebViewClient makes the WebView load clicked links itself instead of handing
     * them to another app; this subclass adds nothing beyond that default behaviour.
     */
    class MyWebClient extends WebViewClient {
        //하이퍼링크 클릭하면 새창이 아닌 현재 웹뷰에서 링크 로딩.
    }

}
