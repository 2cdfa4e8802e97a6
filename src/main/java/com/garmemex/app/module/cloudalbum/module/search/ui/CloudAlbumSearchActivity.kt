/*
 * Hosts a cloud-album search screen. It reads a search type and an optional user id from its
 * launch intent, creates the result fragment with them, and focuses the search field with the
 * keyboard shown. Pressing the keyboard search key or Enter trims the field text and passes it to
 * the fragment's setKeyword. The cancel button hides the keyboard and then leaves the screen. The
 * two companion starters pick type 1 for a general search, or type 2 with a user id.
 */
package com.garmemex.app.module.cloudalbum.module.search.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import butterknife.OnClick

import com.prilanor.android.condition.CheckCondition
import com.selnelio.tools.KeyBoardUtils
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.module.cloudalbum.module.search.fragment.CloudAlbumSearchResultFragment

import kotlinx.android.synthetic.main.activity_cloud_album_search_layout.*

import kotlin.jvm.JvmStatic

class CloudAlbumSearchActivity : BaseCoreActivity(), TextView.OnEditorActionListener {
    private var resultFragment: CloudAlbumSearchResultFragment? = null
    /**
     * Set in initView from the "type" extra, which gives 0 when the extra is absent. initData
     * unwraps it with !!, so initView has to have run before initData.
     */
    private var searchType: Int? = null
    private var userId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_search_layout
    }

    @CheckCondition(value = [40])
    @OnClick(R.id.tvSearchCancel)
    fun onSearchClick() {
        // The keyboard is hidden first, and only then is back navigation scheduled through
        // postDelay with 200 rather than run at once.
        KeyBoardUtils.hideSoftInput(applicationContext, etCloudAlbumSearch)
        postDelay({ onBackPressed() }, 200)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        etCloudAlbumSearch!!.setText("")
        postEvent("ZGalbum_search_cancel")
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Handles both the IME search action and a hardware Enter key. Returning true consumes the
        // event, while false lets the field handle any other action normally.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            doSearch()
            return true
        }
        return false
    }

    private fun doSearch() {
        // Trims surrounding whitespace, so "  cat " searches for "cat". An all-space entry becomes
        // empty and shows the cannot-be-empty toast instead of searching.
        val keyWord = etCloudAlbumSearch!!.text?.trim().toString()
        if (!TextUtils.isEmpty(keyWord)) {
            KeyBoardUtils.hideSoftInput(applicationContext, etCloudAlbumSearch!!)
            resultFragment!!.setKeyword(keyWord)
        } else {
            showToastResId(R.string.searchchannel_cannotnull)
        }
    }

    override fun initView() {
        super.initView()
        searchType = intent.getIntExtra("type", 0)
        userId = intent.getStringExtra("id")
    }

    override fun initData() {
        super.initData()

        // Builds the fragment from the type and user id read in initView. The editor listener is
        // attached only after the fragment exists, because doSearch unwraps resultFragment with
        // !!.
        resultFragment = CloudAlbumSearchResultFragment.newInstance(searchType!!, userId)
        resultFragment!!.arguments
        addFragment(R.id.flContainer, resultFragment)
        etCloudAlbumSearch!!.setOnEditorActionListener(this)
        // Starts with an empty, focused field and the caret at the end. A visible soft keyboard is
        // requested both through the window input mode and directly.
        etCloudAlbumSearch!!.setText("")
        etCloudAlbumSearch!!.requestFocus()
        etCloudAlbumSearch!!.setSelection(etCloudAlbumSearch!!.text?.trim().toString().length)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        KeyBoardUtils.showSoftInput(theActivity, etCloudAlbumSearch!!)
    }

    companion object {
        @JvmStatic
        fun startSearch(activity: Activity, bundle: Bundle?) {
            val intent = Intent(activity, CloudAlbumSearchActivity::class.java)
            intent.putExtra("type", 1)
            activity.startActivity(intent, bundle)
        }

        @JvmStatic
        fun startWithUser(activity: Activity, userId: String, bundle: Bundle?) {
            val intent = Intent(activity, CloudAlbumSearchActivity::class.java)
            // Only this starter sets "id", so after startSearch the userId stays null and the
            // fragment gets type 1 with no user.
            intent.putExtra("type", 2)
            intent.putExtra("id", userId)
            activity.startActivity(intent, bundle)
        }
    }
}
