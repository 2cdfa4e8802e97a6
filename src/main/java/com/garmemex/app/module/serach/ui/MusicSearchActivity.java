/*
 * Runs a music search screen that switches between an idle page, with history and hot-search
 * fragments, and a results page with the result fragment. switchPage owns that switch, tracked in
 * mode, by showing or hiding fragments and resizing the two containers. Searches come from the
 * keyboard action, a tap on the suggestion row, handler message 256 or a delayed prefill from the
 * searchId extra. Each ends in searchBar, which posts message 512 with the trimmed query. Messages
 * 768 and 1024 hide or show the history area, and 1280 returns a Parcelable extra as the result
 * and closes the screen.
 */
package com.garmemex.app.module.serach.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.SuperHandler;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ListenerUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.common.helper.ViewStateHelper;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.media.music.controller.MusicPlayManager;
import com.garmemex.app.module.serach.entity.SearchFlag;
import com.garmemex.app.module.serach.fragment.FragMusicHotSearch;
import com.garmemex.app.module.serach.fragment.FragMusicSearchHistory;
import com.garmemex.app.module.serach.fragment.FragMusicSearchResult;

public class MusicSearchActivity extends LocalActivityBase implements SearchFlag {

    private String searchId = "";

    /**
     * One-shot flag: when set, the next searchBar call switches to results but posts no 512
     * message, then resets it to false.
     */
    public boolean skipNextSearch;

    private String searchType;
    @BindView(R.id.title)
    ActionTitleBar actionTitleBar;
    @BindView(R.id.fl_clear)
    FrameLayout flClear;
    @BindView(R.id.iv_search_icon)
    ImageView ivSearchIcon;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.fl_content)
    FrameLayout flResult;
    @BindView(R.id.rl_search_empty)
    RelativeLayout rlSearchEmpty;
    @BindView(R.id.ll_search_content)
    LinearLayout llSearchContent;
    @BindView(R.id.tv_search_content)
    TextView tvSearchContent;
    @BindView(R.id.sv_content)
    ScrollView svContent;
    @BindView(R.id.fl_history)
    FrameLayout flHistory;
    private String keyword;
    private String tag;

    @BindView(R.id.ll_search_bar)
    LinearLayout ll_search_bar;


    /**
     * 0 is the idle history and hot-search page and 1 is the results page; switchPage updates it
     * after each commit.
     */
    private int mode;

    private FragmentManager fragmentManager = getSupportFragmentManager();
    private FragMusicHotSearch hotFragment = null;
    private FragMusicSearchHistory historyFragment = null;
    private FragMusicSearchResult resultFragment = null;

    /**
     * Held so that switchPage can change svContent's height in place; it must be captured before
     * the first switchPage call.
     */
    private ViewGroup.LayoutParams savedContentParams;

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        this.appendThemeFlags(4);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_search_music;
    }

    @Override
    protected void performSetupView(@NonNull View superView, @Nullable Bundle state) {
        super.performSetupView(superView, state);
        AnalysisProxyUtils.postSimpleEvent("search");
        this.searchType = "music";
        // getStringExtra returns null when an extra is absent, and every later check uses
        // TextUtils.isEmpty, which treats null as empty.
        this.searchId = getIntent().getStringExtra("searchId");
        this.keyword = getIntent().getStringExtra("keyword");
        this.tag = getIntent().getStringExtra("tag");

        getIntent().getStringExtra("hint_key");
        initSearch();
    }

    public void initSearch() {
        ivSearchIcon.setImageResource(R.drawable.ic_search);
        etSearch.setHint(R.string.search_music);

        etSearch.clearFocus();

        ViewStateHelper.bindClearIcons(this, new EditText[]{etSearch}, new View[]{flClear});

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the IME search action and a hardware Enter key. Returning true
                // consumes the event, so the default editor action does not run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        searchBar();
                    } else {
                        // With an empty box, a non-empty hint is used as the query unless it is
                        // the generic hint_search text; only then is the empty-content toast
                        // shown.
                        if (!TextUtils.isEmpty(etSearch.getHint().toString().trim()) && !etSearch.getHint().toString().trim().equals(getString(R.string.hint_search))) {
                            etSearch.setText(etSearch.getHint().toString().trim());
                            // Moves the cursor to the end of the text just filled in from the
                            // hint.
                            etSearch.setSelection(etSearch.getText().toString().length());
                            searchBar();
                        } else {
                            showToastById(R.string.warning_content_empty);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Must run before switchPage(0) below, because switchPage writes to
        // savedContentParams.height.
        savedContentParams = svContent.getLayoutParams();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        KeyBoardUtils.showKeyboard(this, etSearch);
        // A non-empty tag takes priority over keyword. For example, tag "rock" with keyword "pop"
        // gives "rock".
        String categoryKey = "";
        if (!TextUtils.isEmpty(tag)) {
            categoryKey = tag;
        } else {
            categoryKey = keyword;
        }

        // All three fragments must exist before the first switchPage, which calls isAdded on each
        // of them.
        hotFragment = FragMusicHotSearch.newInstance(searchType);
        resultFragment = FragMusicSearchResult.newInstance();
        historyFragment = FragMusicSearchHistory.newInstance(searchType);
        switchPage(0);

        getHandler().addExtraHandler(new SuperHandler.ExtraHandler() {
            @Override
            public void handle(Message msg) {
                switch (msg.what) {
                    // Fills the box with the given string, hides the keyboard and runs a search; a
                    // non-String obj is ignored.
                    case 256:
                        if (msg.obj instanceof String) {
                            etSearch.setText((String) msg.obj);
                            etSearch.setSelection(etSearch.getText().toString().length());
                            KeyBoardUtils.hideKeyboard(getApplicationContext(), etSearch);
                            Log.e("MusicSearchActivity", "handle: " + "ACTION_SEARCH_RESULT_CLICK");
                            searchBar();
                        }
                        break;

                    case 768:
                        flHistory.setVisibility(View.GONE);
                        break;

                    case 1024:
                        flHistory.setVisibility(View.VISIBLE);
                        break;

                    case 1280:
                        // The cast assumes obj is Parcelable; any other non-null type would throw
                        // ClassCastException here.
                        Intent intent = new Intent();
                        intent.putExtra("music", (Parcelable) msg.obj);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });

        etSearch.addTextChangedListener(new ListenerUtils.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Page switching only reacts to typing while the box has focus, so programmatic
                // setText on an unfocused box changes only the suggestion text.
                if (etSearch.isFocused()) {
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        llSearchContent.setVisibility(View.GONE);
                        // When the text is cleared on the results page, the screen returns to the
                        // idle page and posts an empty message 0.
                        if (mode != 0) {
                            switchPage(0);
                            getHandler().sendEmptyMessage(0);
                        }
                    } else {
                        // Typing hides the results and idle content and shows only the suggestion
                        // row, which the user can tap to search.
                        rlSearchEmpty.setVisibility(View.GONE);
                        llSearchContent.setVisibility(View.VISIBLE);
                        flResult.setVisibility(View.GONE);
                        svContent.setVisibility(View.GONE);
                    }
                }
                // searchType is set to "music" in performSetupView, so the suggestion reads
                // search_ + query + _about_music.
                if (searchType.equalsIgnoreCase("music")) {
                    tvSearchContent.setText(String.format("%s%s%s", getString(R.string.search_), etSearch.getText().toString().trim(), getString(R.string._about_music)));
                } else {
                    tvSearchContent.setText(String.format("%s%s%s", getString(R.string.search_), etSearch.getText().toString().trim(), getString(R.string._about_tag)));
                }
            }
        });
        if (!TextUtils.isEmpty(categoryKey)) {
            actionTitleBar.setTitle("#" + categoryKey);
            actionTitleBar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.GONE);
            // In category mode the search bar is hidden and the title shows "#" plus the key. The
            // search is run through message 256 rather than called directly, so it happens after
            // setup finishes.
            etSearch.setText(categoryKey);

            getHandler().sendMessage(getHandler().obtainMessage(256, categoryKey));
        } else if (TextUtils.isEmpty(searchId)) {
            etSearch.requestFocus();
        }

        // After one second, a non-empty searchId is filled in and searched, even if a category
        // search has already run.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(searchId)) {
                    etSearch.setText(searchId);
                    searchBar();
                }
            }
        }, 1000);
    }

    @Override
    public boolean checkClear(int rightArea) {
        // True only for right area 0 while the box holds text, including whitespace-only text,
        // since it is not trimmed here.
        return rightArea == 0 && !TextUtils.isEmpty(etSearch.getText().toString());
    }

    @OnClick(R.id.tv_cancel)
    public void cancel(TextView textView) {
        KeyBoardUtils.hideKeyboard(getApplicationContext(), etSearch);
        // Back navigation waits 200 ms, giving the keyboard time to hide first.
        getHandler().postDelayed(this::onBackPressed, 200);
    }

    public void showEmptyState() {
        // switchPage is called first because it sets rlSearchEmpty to GONE; showing the empty view
        // afterward keeps it visible.
        switchPage(0);
        rlSearchEmpty.setVisibility(View.VISIBLE);
        if (historyFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(historyFragment).commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.fl_clear)
    public void clear() {
        // Clearing first pauses any playing music, then shows the idle fragments again and posts
        // message 0.
        MusicPlayManager.getInstance().pauseIfPlaying();
        rlSearchEmpty.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (historyFragment != null) {
            fragmentTransaction.show(historyFragment);
        }
        if (hotFragment != null) {
            fragmentTransaction.show(hotFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        getHandler().sendEmptyMessage(0);
        // This setText fires the text watcher, which may already switch to page 0 if the box is
        // focused; the mode check below covers the unfocused case.
        etSearch.setText("");
        llSearchContent.setVisibility(View.GONE);
        if (historyFragment != null) {
            historyFragment.releaseTagView();
        }
        if (mode != 0) {
            switchPage(0);
        }
    }


    @OnClick({R.id.ll_search_content})
    public void searchBar() {
        Log.e("MusicSearchActivity", "searchBar: " + etSearch.getText().toString().trim());
        // An empty or whitespace-only query only shows a toast. The view resets below still run in
        // both cases.
        if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            KeyBoardUtils.hideKeyboard(getApplicationContext(), etSearch);
            switchPage(1);
            if (!skipNextSearch) {
                getHandler().sendMessage(getHandler().obtainMessage(512, etSearch.getText().toString().trim()));
            } else {
                skipNextSearch = false;
            }
        } else {
            showToastById(R.string.searchchannel_cannotnull);
        }
        // svContent is made visible here, but on the results page switchPage has already set its
        // height to 0, so it takes no space.
        KeyBoardUtils.hideKeyboard(getApplicationContext(), etSearch);
        tvSearchContent.setText("");
        llSearchContent.setVisibility(View.GONE);
        flResult.setVisibility(View.VISIBLE);
        svContent.setVisibility(View.VISIBLE);
    }

    private void switchPage(int targetMode) {
        rlSearchEmpty.setVisibility(View.GONE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ViewGroup.LayoutParams layoutParams = flResult.getLayoutParams();
        // Each fragment is added to its container only once; later calls only show or hide it.
        if (!resultFragment.isAdded()) {
            transaction.add(R.id.fl_content, resultFragment);
        }

        if (!historyFragment.isAdded()) {
            transaction.add(R.id.fl_history, historyFragment);
        }

        if (!hotFragment.isAdded()) {
            transaction.add(R.id.fl_content_hot, hotFragment);
        }

        switch (targetMode) {
            // Idle page: results collapse to wrap_content and the scroll content fills the screen.
            case 0:
                transaction.hide(resultFragment);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                flResult.setLayoutParams(layoutParams);
                savedContentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                svContent.setLayoutParams(savedContentParams);
                svContent.setVisibility(View.VISIBLE);
                transaction.show(historyFragment);
                transaction.show(hotFragment);
                break;

            // Results page: the scroll content drops to height 0 and the results container fills
            // the screen.
            case 1:
                transaction.hide(historyFragment);
                transaction.hide(hotFragment);
                savedContentParams.height = 0;
                svContent.setLayoutParams(savedContentParams);
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                flResult.setLayoutParams(layoutParams);
                transaction.show(resultFragment);
                break;
        }

        // commitAllowingStateLoss lets this run after the activity state is saved, which a plain
        // commit would reject, at the risk of losing the change if the state is restored. mode is
        // still stored for values other than 0 and 1, which only add fragments.
        transaction.commitAllowingStateLoss();
        this.mode = targetMode;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

}
