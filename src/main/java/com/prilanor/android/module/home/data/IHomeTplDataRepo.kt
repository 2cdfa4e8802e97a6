package com.prilanor.android.module.home.data

import com.prilanor.android.module.template.data.entity.MTopicEntity

/**
 * 首页内部定义的模板数据查询接口。
 */
interface IHomeTplDataRepo {
    /**
     * 查询模板列表
     * @param menuId 菜单ID
     * @param menuType 菜单类型
     * @param pageIndex 页码
     * @param pageSize 页大小
     * @return 查询的结果
     */
    suspend fun queryTemplates(menuId: String, menuType: String, pageIndex: Int, pageSize: Int): List<MTopicEntity>?
}
