/*
 * Container for the home navigation lists: four lists of MMenuEntity and one of HomeMenuEntity.
 * None of them has an initializer, so each stays null until it is assigned.
 */
package com.prilanor.android.module.home.data.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.tab.MMenuEntity;

import java.util.ArrayList;
import java.util.List;

public class MNavigation implements BaseEntity {
    private static final String TAG = "MNavigation";
    public List<MMenuEntity> homeMenu;
    public List<MMenuEntity> homeTopicNav;
    public ArrayList<MMenuEntity> hotSpot;
    public List<HomeMenuEntity> topicHomeList;
    public List<MMenuEntity> homeIntro;

    @Override
    public String toString() {
        // Leaves homeIntro out of the text; a null list prints as "null".
        return "MNavigation{" +
                "homeMenu=" + homeMenu +
                ", homeTopicNav=" + homeTopicNav +
                ", hotSpot=" + hotSpot +
                ", topicHomeList=" + topicHomeList +
                '}';
    }
}
