/*
 * Search screen shared by several content types, opened either directly or through router paths.
 * performSetupView reads the intent and any raw router URL to settle the search type, id, keyword
 * and tag. setupSearch then creates the hot, history and result fragments and installs the editor,
 * text and handler listeners. switchMode moves between a default mode, which shows the history and
 * hot lists, and a result mode, which shows only results. searchBar, clear and the handler
 * messages drive those switches. A search is requested by sending message 512 with the query
 * through the activity handler, and message -10 closes the screen with a result.
 */
package com.garmemex.app.module.serach.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.SuperHandler;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.ListenerUtils;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.common.helper.ViewStateHelper;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.serach.entity.SearchFlag;
import com.garmemex.app.module.serach.fragment.FragHotSearch;
import com.garmemex.app.module.serach.fragment.FragSearchHistory;
import com.garmemex.app.module.serach.fragment.FragSearchResult;

/**
 * Each path's first segment becomes the URL host, which performSetupView uses as searchType; for
 * example a link on video/search/42 searches type "video". The :searchId segment name matches the
 * "searchId" extra read there.
 */
@Router({"all_theme/search/:searchId", "video/search/:searchId", "topic_poster/search/:searchId", "gif/search/:searchId"})
public class TplSearchActivity extends LocalActivityBase implements SearchFlag
{

    @Bind(R.id.et_search)
    EditText etSearch;

    @Bind(R.id.fl_content)
    FrameLayout flResult;

    @Bind(R.id.sv_content)
    ScrollView svContent;

    @Bind(R.id.fl_history)
    FrameLayout flHistory;

    @Bind(R.id.fl_clear)
    FrameLayout flClear;
    @Bind(R.id.ll_search_content)
    LinearLayout llSearchContent;
    @Bind(R.id.ll_search_bar)
    LinearLayout ll_search_bar;

    @Bind(R.id.tv_search_content)
    TextView tvSearchContent;

    @Bind(R.id.title)
    ActionTitleBar actionTitleBar;

    // Preset starting query from the intent; when tag is also non-empty, tag is used instead.
    private String keyword;

    // When non-empty, this selects the tagged FragSearchResult factory and takes priority over
    // keyword.
    private String tag;

    @Bind(R.id.rl_search_empty)
    RelativeLayout rlSearchEmpty;
    // Layout params of svContent, captured in setupSearch before the first switchMode call.
    // switchMode edits their height in place, so they must be set before any mode switch.
    private ViewGroup.LayoutParams contentLayoutParams;

    // 0 for the default history/hot view, 1 for results; it is updated only after switchMode
    // commits its transaction.
    private int currentMode;

    // The hint_key extra is added only for a non-empty hint, so performSetupView keeps the
    // layout's own hint when none is given.
    public static Intent createIntent(Context context, String type, String hintKey, boolean isTitleMode)
    {
        Intent intent = new Intent(context, TplSearchActivity.class);
        intent.putExtra("type", type);
        if (!TextUtils.isEmpty(hintKey))
        {
            intent.putExtra("hint_key", hintKey);
        }
        return intent;
    }

    // Same as createIntent with a null hint, so no hint_key extra is added.
    public static Intent createIntentWithoutHint(Context context, String type, boolean isTitleMode)
    {
        return createIntent(context, type, null, isTitleMode);
    }

    // Set in performSetupView before setupSearch runs, and never null afterwards because an empty
    // value falls back to "all".
    private String searchType;
    private FragmentManager fragmentManager = getSupportFragmentManager();

    // Created in setupSearch; hotFragment stays null unless supportsHotSearch() is true, which is
    // why clear() null-checks these fragments.
    private FragHotSearch hotFragment = null;
    private FragSearchHistory historyFragment = null;
    private FragSearchResult resultFragment = null;

    // Requires that setupSearch has already created resultFragment and historyFragment, plus
    // hotFragment when hot search is supported, and has set contentLayoutParams. Each call first
    // attaches any fragment not yet added, then hides or shows fragments in the same transaction,
    // so the first call both adds and arranges them. Mode 0 shows history and hot above a
    // wrap-content result frame. Mode 1 collapses the scroll view to height 0 and lets the result
    // frame fill the screen. Any other mode only attaches fragments and hides the empty view.
    private void switchMode(int mode)
    {
        // Every mode change hides the empty-result view; showEmptyResult shows it again after
        // calling this method.
        rlSearchEmpty.setVisibility(View.GONE);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ViewGroup.LayoutParams lpResult = flResult.getLayoutParams();
        if (!resultFragment.isAdded())
        {
            fragmentTransaction.add(R.id.fl_content, resultFragment);
        }

        if (!historyFragment.isAdded())
        {
            fragmentTransaction.add(R.id.fl_history, historyFragment);
        }
        if (supportsHotSearch())
        {
            if (!hotFragment.isAdded())
            {
                fragmentTransaction.add(R.id.fl_content_hot, hotFragment);
            }
        }
        switch (mode)
        {
            //默认模式
            case 0:
                fragmentTransaction.hide(resultFragment);

                lpResult.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                flResult.setLayoutParams(lpResult);
                contentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                svContent.setLayoutParams(contentLayoutParams);

                svContent.setVisibility(View.VISIBLE);

                fragmentTransaction.show(historyFragment);
                if (supportsHotSearch())
                {
                    fragmentTransaction.show(hotFragment);
                }
                break;

            //搜索结果
            case 1:
                fragmentTransaction.hide(historyFragment);
                if (supportsHotSearch())
                {
                    fragmentTransaction.hide(hotFragment);
                }
                contentLayoutParams.height = 0;
                svContent.setLayoutParams(contentLayoutParams);
                lpResult.height = ViewGroup.LayoutParams.MATCH_PARENT;
                flResult.setLayoutParams(lpResult);
                fragmentTransaction.show(resultFragment);
                break;
        }
        // commitAllowingStateLoss lets a switch that happens after the activity has saved its
        // state go through instead of throwing, but that change is not restored.
        fragmentTransaction.commitAllowingStateLoss();

        currentMode = mode;
    }

    // Id from the intent; when it is non-empty, setupSearch fills it into the box and searches
    // after a one-second delay.
    private String searchId = "";

    // Passed unchanged to FragSearchResult; it is 0 when the extra is absent.
    private int fromActivity;

    // Whether the hot search list is shown for this search type
    public boolean supportsHotSearch(){
        // The match ignores case and covers five types, and a null searchType gives false. For
        // example "VIDEO" gives true, while the router host "all_theme" gives false because only
        // "all" is listed.
        return "video".equalsIgnoreCase(searchType)||"all".equalsIgnoreCase(searchType)||"topic_poster".equalsIgnoreCase(searchType)||"gif".equalsIgnoreCase(searchType)||"music".equalsIgnoreCase(searchType);
    }

    // Called once from performSetupView, after searchType, tag, keyword, searchId and fromActivity
    // have been read. Order matters here. contentLayoutParams and the fragments must exist before
    // switchMode(0). The text watcher must be attached before the preset setText, so that setting
    // the text also fills the suggestion label.
    public void setupSearch()
    {
        etSearch.clearFocus();
        ViewStateHelper.bindClearIcons(this, new EditText[]{etSearch}, new View[]{flClear});

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Handles both the keyboard's search action and a hardware Enter key; event is
                // null when the call comes from an IME action, hence the null check.
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    // When the box is empty, the search falls back to the hint if the hint is
                    // neither blank nor the default hint_search text; otherwise a warning toast is
                    // shown. All three branches return true, so the key is treated as handled.
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        searchBar();
                    }else if(!TextUtils.isEmpty(etSearch.getHint().toString().trim())&&!etSearch.getHint().toString().trim().equals(getString(R.string.hint_search))){
                        etSearch.setText(etSearch.getHint().toString().trim());
                        etSearch.setSelection(etSearch.getText().toString().length());
                        searchBar();
                    }else {
                        showToastById(R.string.warning_content_empty);
                    }
                    return true;
                }
                return false;
            }
        });

        contentLayoutParams = svContent.getLayoutParams();

        //键盘区域固定随键盘弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        KeyBoardUtils.showSoftInput(this, etSearch);

        // Example: tag "cats" with keyword "dogs" gives "cats"; with an empty tag, "dogs" is used.
        String content = !TextUtils.isEmpty(this.tag) ? this.tag : this.keyword;

        if (supportsHotSearch())
        {
            hotFragment = FragHotSearch.newInstance(this.searchType);
        }


        // A non-empty tag selects the tagged result factory; both factories receive the same
        // fromActivity and autoSearch values.
        if(TextUtils.isEmpty(this.tag))
        {
            resultFragment = FragSearchResult.newInstance(this.searchType, this.fromActivity, this.autoSearch);
        }
        else
        {
            resultFragment = FragSearchResult.newInstanceWithTag(this.searchType, this.tag, this.fromActivity, this.autoSearch);
        }

        historyFragment = FragSearchHistory.newInstance(this.searchType);
        // Adds all fragments and shows the default mode; this relies on contentLayoutParams having
        // been captured above.
        switchMode(0);

        // Message codes handled here: -10 returns msg.obj as the "music" result with RESULT_OK and
        // finishes. 768 hides the history frame and 1024 shows it. 256 puts msg.obj into the box,
        // hides the keyboard and runs searchBar. Other codes are ignored by this handler.
        getHandler().addExtraHandler(new SuperHandler.ExtraHandler()
        {
            @Override
            public void handle(Message msg)
            {
                switch (msg.what)
                {
                    case -10:
                        Intent intent = new Intent();
                        // msg.obj must be a Parcelable here, or the cast throws.
                        intent.putExtra("music", (Parcelable)msg.obj);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                    case 768:
                        flHistory.setVisibility(View.GONE);
                        break;
                    case 1024:
                        flHistory.setVisibility(View.VISIBLE);
                        break;
                    case 256:
                        // msg.obj must be a String for this code.
                        etSearch.setText((String) msg.obj);
                        etSearch.setSelection(etSearch.getText().toString().length());
                        KeyBoardUtils.hideSoftInputFromView(getApplicationContext(), etSearch);
                        Log.e("TplSearchActivity", "handle: ACTION_SEARCH_RESULT_CLICK");
                        searchBar();
                        break;
                }
            }
        });

        etSearch.addTextChangedListener(new ListenerUtils.SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                super.afterTextChanged(s);

                // Panel changes run only while the box has focus, so text set while it is
                // unfocused, such as the preset content below, leaves the panels as they are. The
                // label update after this block always runs.
                if (etSearch.isFocused()) {
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        llSearchContent.setVisibility(View.GONE);
                        // Clearing the text while results are shown returns to the default mode
                        // and sends empty message 0 through the handler.
                        if(currentMode != 0)
                        {
                            switchMode(0);
                            getHandler().sendEmptyMessage(0);
                        }
                    } else {

                        // Non-empty typing shows only the suggestion row; results, the scroll view
                        // and the empty view stay hidden until searchBar runs.
                        rlSearchEmpty.setVisibility(View.GONE);
                        llSearchContent.setVisibility(View.VISIBLE);
                        flResult.setVisibility(View.GONE);
                        svContent.setVisibility(View.GONE);
                    }
                }
                // searchType is non-null here because performSetupView defaults it to "all". The
                // label is search_ followed by the trimmed text and then a suffix; typing " rain "
                // in music mode gives the search_ string, "rain", then the _about_music string.
                if(searchType.equalsIgnoreCase("music"))
                {
                    tvSearchContent.setText(String.format("%s%s%s", getString(R.string.search_), etSearch.getText().toString().trim(),getString(R.string._about_music)));
                }
                else
                {
                    tvSearchContent.setText(String.format("%s%s%s", getString(R.string.search_), etSearch.getText().toString().trim(),getString(R.string._about_tag)));
                }
            }

        });

        // With a preset query the screen switches to title mode: the title bar shows "#" plus the
        // query (tag "cats" gives "#cats") and the search bar is hidden. The search itself runs
        // through handler message 256 rather than a direct call.
        if (!TextUtils.isEmpty(content))
        {
            actionTitleBar.setTitle("#" + content);
            actionTitleBar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.GONE);
            etSearch.setText(content);
            getHandler().sendMessage(getHandler().obtainMessage(256, content));
        }else{
            // Focus is requested only when there is neither preset content nor a searchId.
            if(TextUtils.isEmpty(searchId)){
                etSearch.requestFocus();
            }
        }

        // TextUtils.isEmpty also covers the null that a missing "searchId" extra leaves in
        // searchId.
        getHandler().postDelayed(() -> {
            if (!TextUtils.isEmpty(searchId))
            {
                etSearch.setText(searchId);
                searchBar();
            }
        }, 1000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // switchMode(0) hides rlSearchEmpty, so the empty view must be shown after that call, not
    // before it.
    public void showEmptyResult()
    {
        switchMode(0);
        rlSearchEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.act_search_topic;
    }

    @OnClick(R.id.tv_cancel)
    public void cancel(TextView textView)
    {
        KeyBoardUtils.hideSoftInputFromView(getApplicationContext(), etSearch);
        // Back navigation runs 200 ms after the keyboard is asked to hide.
        getHandler().postDelayed(this::onBackPressed, 200);
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState)
    {
        super.performPreLoad(savedInstanceState);
        appendThemeFlags(2);
    }

    @Override
    protected void performSetupView(@NonNull View source, @Nullable Bundle savedInstanceState)
    {
        // searchType comes from the "type" extra, but a router URL's host overrides it, and an
        // empty value falls back to "all". For example, host "gif" with type "video" gives "gif".
        // setupSearch must run last because it reads every value set here.
        super.performSetupView(source, savedInstanceState);
        AnalysisProxyUtils.postSimpleEvent("search");
        this.fromActivity = getIntent().getIntExtra("fromActivity", 0);
        //获取跳转过来的uri
        String url = getIntent().getStringExtra(Routers.KEY_RAW_URL);
        // The URL is parsed only when a raw URL exists, so a direct launch leaves host null and
        // keeps the type extra.
        Uri raw = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        String host = raw == null ? null : raw.getHost();

        searchType = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(host))
        {
            searchType = host;
        }
        searchId =getIntent().getStringExtra("searchId");
        this.keyword = getIntent().getStringExtra("keyword");
        this.tag = getIntent().getStringExtra("tag");
        String hintKey = getIntent().getStringExtra("hint_key");
        // The layout hint is replaced only when hint_key is non-empty.
        if (!TextUtils.isEmpty(hintKey))
        {
            etSearch.setHint(hintKey);
        }
        if(TextUtils.isEmpty(searchType))
        {
            searchType =  "all";
        }
        setupSearch();
    }

    @OnClick(R.id.ll_search_content)
    public void searchBar()
    {
        Log.e("TplSearchActivity", "searchBar: "+etSearch.getText().toString().trim() );
        if(!TextUtils.isEmpty(etSearch.getText().toString().trim()))
        {
            KeyBoardUtils.hideSoftInputFromView(getApplicationContext(), etSearch);

            switchMode(1);
            if(!this.skipNextSearch)
                getHandler().sendMessage(getHandler().obtainMessage(512, etSearch.getText().toString().trim()));
            else
                this.skipNextSearch = false;
        }
        else
        {
            showToastById(R.string.searchchannel_cannotnull);
        }
        KeyBoardUtils.hideSoftInputFromView(getApplicationContext(), etSearch);
        tvSearchContent.setText("");
        llSearchContent.setVisibility(View.GONE);
        flResult.setVisibility(View.VISIBLE);
        svContent.setVisibility(View.VISIBLE);
    }

    // One-shot flag, consumed by the next searchBar call that has non-empty text; an empty-text
    // call leaves it set.
    public boolean skipNextSearch;
    @DoNotStrip
    @Override
    public Context getAppContext()
    {
        return ViewComponent.getGlobalContext(this);
    }

    // Private and assigned only here, so both result fragment factories receive true.
    private boolean autoSearch = true;

    @Override
    public boolean checkClear(int clearType)
    {
        // True only for clearType 0 with any text; the text is not trimmed, so "  " counts as
        // non-empty.
        return clearType == 0 && !TextUtils.isEmpty(etSearch.getText().toString());
    }

    @OnClick(R.id.fl_clear)
    public void clear()
    {
        rlSearchEmpty.setVisibility(View.GONE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (historyFragment != null)
        {
            fragmentTransaction.show(historyFragment);
        }

        if (hotFragment != null)
        {
            fragmentTransaction.show(hotFragment);
        }

        fragmentTransaction.commitAllowingStateLoss();
        getHandler().sendEmptyMessage(0);

        etSearch.setText("");
        llSearchContent.setVisibility(View.GONE);

        if(null != resultFragment)
            resultFragment.resetPopupsIfShowing();
        if(null != historyFragment)
            historyFragment.releaseTagView();
        if(currentMode != 0)
        {
            switchMode(0);
        }
    }
}
