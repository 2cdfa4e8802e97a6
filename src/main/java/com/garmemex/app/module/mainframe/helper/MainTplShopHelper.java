/*
 * Decides whether two menu lists are equivalent. It walks both lists by index and counts the
 * positions whose items match under a rule that depends on the item's kind. The lists count as
 * equivalent only when that count equals the list size.
 */
package com.garmemex.app.module.mainframe.helper;

import com.prilanor.android.module.common.data.entity.tab.MMenuEntity;

import java.util.List;

public class MainTplShopHelper {
    /**
     * 判断两组菜单数据是否一致
     *
     * @return 每一项都一致时返回 true
     */
    public static boolean areMenuListsEquivalent(List<MMenuEntity> oldList, List<MMenuEntity> newList) {
        boolean result = false;
        int messageTip = 0;
        // Null or empty on either side is treated as not equivalent, even when both are empty.
        if (oldList == null || oldList.isEmpty() || newList == null || newList.isEmpty()) {
            return result;
        }
        if (oldList.size() != newList.size()) {
            return result;
        }
        for (int i = 0; i < newList.size(); i++) {
            MMenuEntity newEntity = newList.get(i);
            MMenuEntity oldEntity = oldList.get(i);
            // A different actionType adds nothing to the count, which is enough to make the result
            // false.
            if (!newEntity.actionType.equalsIgnoreCase(oldEntity.actionType)) {
                continue;
            }
            // Topic, poster and gif items must match on id and name, ignoring case.
            if (newEntity.isTopicType() || newEntity.isPosterType() || newEntity.isGifType()) {
                if (newEntity.id.equalsIgnoreCase(oldEntity.id) && newEntity.getName().equalsIgnoreCase(oldEntity.getName())) {
                    messageTip++;
                }
            }
            // Course and software items need only the name to match.
            if (newEntity.isCourseType() || newEntity.isSoftWareType()) {
                if (newEntity.getName().equalsIgnoreCase(oldEntity.getName())) {
                    messageTip++;
                }
            }

            // Menu and tag kinds must match on id, name and targetId; an item of none of the
            // listed kinds adds nothing.
            if (newEntity.isMenu() || newEntity.isTopicTag() || newEntity.isTagCategory() || newEntity.isTopicSpecial()) {
                if (newEntity.id.equalsIgnoreCase(oldEntity.id)
                        && newEntity.getName().equalsIgnoreCase(oldEntity.getName())
                        && newEntity.targetId.equalsIgnoreCase(oldEntity.targetId)) {
                    messageTip++;
                }
            }
        }
        // Example: three items where the second differs in name give a count of 2, not 3, so the
        // result is false.
        if (messageTip == newList.size()) {
            result = true;
        }
        return result;
    }


}
