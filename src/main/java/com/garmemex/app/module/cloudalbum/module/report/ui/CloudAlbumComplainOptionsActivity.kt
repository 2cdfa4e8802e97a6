/*
 * Shows a fixed list of complaint categories and, when one is tapped, opens
 * CloudAlbumEditComplainActivity with that category plus the feed id and user info this screen was
 * started with. start stores those two values as intent extras, and the click handler reads them
 * back and passes them on.
 */
package com.garmemex.app.module.cloudalbum.module.report.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.prilanor.android.view.recycler.OnItemClickListener
import com.prilanor.android.view.recycler.RecyclerViewWrapper
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumFeedUserInfoEntity
import com.garmemex.app.module.cloudalbum.module.report.adapter.CloudAlbumReportOptionsAdapter

class CloudAlbumComplainOptionsActivity : BaseCoreActivity() {
    companion object {
        /**
         * The extra keys "id" and "entity" must match the keys the click handler reads; the entity
         * is read back with getSerializableExtra.
         */
        fun start(activity: Activity, feedId: String, entity: CloudAlbumFeedUserInfoEntity) {
            val intent = Intent(activity, CloudAlbumComplainOptionsActivity::class.java)
            intent.putExtra("id", feedId)
            intent.putExtra("entity", entity)
            activity.startActivity(intent)
        }
    }
    /**
     * Rows appear in this order, and the tapped string itself becomes the complaint type sent with
     * the report, so editing a label changes the submitted value.
     */
    private val options: ArrayList<String> = arrayListOf(
        "欺诈",
        "色情",
        "诱骗",
        "不实行为",
        "违法犯罪",
        "骚扰",
        "侵权（冒充他人、侵犯名誉权）",
        "其他"
    )

    /**
     * Created on first use in initData, once the activity exists to pass as the adapter's context.
     */
    private val adapter: CloudAlbumReportOptionsAdapter by lazy { CloudAlbumReportOptionsAdapter(this) }

    override fun registerLifecycle(savedInstanceState: Bundle?) {
        super.registerLifecycle(savedInstanceState)
        setThemeRes(R.style.ActivityPull)
        addFlags(33619968)
    }

    override fun initData() {
        super.initData()
        setTitleText(getStringById(R.string.complain))
        adapter.setItems(options)
        val recyclerViewWrapper: RecyclerViewWrapper =
            findViewById(R.id.rvCloudAlbumComplain)
        recyclerViewWrapper.setAdapter(adapter)
        adapter.addItemClickListener(object : OnItemClickListener<String> {
            override fun onItemClick(item: String, position: Int) {
                // The extras are read at tap time. A missing id arrives as null, and the editor
                // then rejects the submit with its failure toast.
                val id = intent.getStringExtra("id")
                val userInfo = intent.getSerializableExtra("entity") as? CloudAlbumFeedUserInfoEntity
                CloudAlbumEditComplainActivity.start(this@CloudAlbumComplainOptionsActivity, item, id, userInfo)
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_complain_options_layout
    }

}
