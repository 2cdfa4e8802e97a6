/*
 * Declares the callbacks a detail item view raises toward its host. Each callback receives the
 * bound item, or a url for deletion, together with that item's adapter position.
 */
package com.prilanor.android.module.template.ui.detail.adapter

import android.view.View

/**
 * The list adapter hands one implementation to every view holder it creates.
 */
interface TemplateDetailItemListener {

    /**
     * 详情页中的底部、左侧menu 区域 点击监听处理
     */
    fun onItemChildClick(v: View,item: TemplateDetailItemBean, position: Int)
    /**
     * 詳情页中的类似模版item 选中 [targetTplId]:模版Id
     */
    fun onItemDelete(url: String, position: Int)
    /**
     * 詳情页中制作或下载 item
     */
    fun onItemMake(item: TemplateDetailItemBean, position: Int)
    /**
     * 詳情页中下载 item
     */
    fun onItemDownload(item: TemplateDetailItemBean, position: Int)
    /**
     * 详情页中的播放、点击、解锁
     */
    fun onItemUnlock(item: TemplateDetailItemBean, position: Int)
    /**
     * 详情页中的收藏、取消收藏
     */
    fun onItemFavorite(item: TemplateDetailItemBean, position: Int)
    /**
     * Receives the same item and position pair as the other item callbacks.
     */
    fun onItemPreview(item: TemplateDetailItemBean, position: Int)
    fun onItemSelected(item: TemplateDetailItemBean, position: Int)

}
