/*
 * Account record holding a user's coin balances. UserInfoEntity.getUserCoin reads its coin field.
 */
package com.garmemex.app.common.entity;

import com.garmemex.app.basic.entity.BaseEntity;

public class MAccountEntity implements BaseEntity {

    private static final long serialVersionUID = -7608344841605701440L;
    public String no;
    public String useruser;

    public int coin;
    public int frozenCoin;

    public UserInfoEntity userId;
}
