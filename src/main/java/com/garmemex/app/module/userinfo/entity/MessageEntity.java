/*
 * Holds one user message as plain public fields, with the sender as a UserInfoEntity and an
 * optional Mtarget for the item the message points to. String lookups and truth checks are
 * delegated to EntityValues.
 */
package com.garmemex.app.module.userinfo.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;

public class MessageEntity implements BaseEntity {
    private static final long serialVersionUID = 1873289859825777286L;

    public UserInfoEntity userId;
    public String message;
    public int type;
    public String createdAt;
    public Mtarget target;
    public String id;
    public int messageNo;
    public String icon;
    public String fromUser;
    public String linkUrl;
    /**
     * Stored as an int; toString leaves out both this field and linkUrl.
     */
    public int isUnRead;


    @Override
    public String toString() {
        return "MessageEntity{" +
                "userId=" + userId +
                ", message='" + message + '\'' +
                ", type=" + type +
                ", createdAt='" + createdAt + '\'' +
                ", target=" + target +
                ", id='" + id + '\'' +
                ", messageNo=" + messageNo +
                ", icon='" + icon + '\'' +
                ", fromUser='" + fromUser + '\'' +
                '}';
    }

    /**
     * Delegates to the shared EntityValues helper, as every BaseEntity in this package does.
     */
    @Override
    public String getStringValue(String s) {
        return EntityValues.getStringOrEmpty(this, s);
    }

    @Override
    public boolean isValueTrue(int i) {
        return EntityValues.isValueOne(this, i);
    }

    @Override
    public boolean isValueTrue(String s) {
        return EntityValues.isStringValueTrue(this, s);
    }

    /**
     * Inner, non-static class, so each instance is tied to an enclosing MessageEntity. Its three
     * string fields start empty, while the outer class's fields start null or zero.
     */
    public class Mtarget implements BaseEntity {
        public String id = "";
        public String imageUrl = "";
        public String commentId = "";

        @Override
        public String getStringValue(String s) {
            return EntityValues.getStringOrEmpty(this, s);
        }

        @Override
        public boolean isValueTrue(int i) {
            return EntityValues.isValueOne(this, i);
        }

        @Override
        public boolean isValueTrue(String s) {
            return EntityValues.isStringValueTrue(this, s);
        }
    }

}
