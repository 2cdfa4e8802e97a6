/*
 * Groups the navigation menu lists as public fields, each null until assigned, and renders them as
 * text for logging.
 */
package com.garmemex.app.module.mainframe.entity;

import com.garmemex.app.basic.entity.BaseEntity;
import com.garmemex.app.module.template.entity.HomeMenuEntity;
import com.garmemex.app.module.template.entity.MMenuEntity;

import java.util.ArrayList;
import java.util.List;

public class MNavigation implements BaseEntity {

    public List<MMenuEntity> homeMenu;//首页顶部导航
    public List<MMenuEntity> homeTopicNav;//创意模式顶部导航
    public ArrayList<MMenuEntity> hotSpot;//推荐 热点
    public List<HomeMenuEntity> topicHomeList;//首页获取片尾的API

    public List<MMenuEntity> homeIntro;//换第一个use resource

    /**
     * Joins four of the lists through their own toString; a null list prints as "null".
     */
    @Override
    public String toString() {
        return "MNavigation{" +
                "homeMenu=" + homeMenu +
                ", homeTopicNav=" + homeTopicNav +
                ", hotSpot=" + hotSpot +
                ", topicHomeList=" + topicHomeList +
                '}';
    }
}
