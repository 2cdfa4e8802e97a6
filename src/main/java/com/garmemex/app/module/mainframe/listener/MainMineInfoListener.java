/*
 * Callbacks for changes to the current user's avatar, nickname and signature, added to the center
 * listener calls it extends.
 */
package com.garmemex.app.module.mainframe.listener;

import com.garmemex.app.basic.listener.BaseCenterListener;

public interface MainMineInfoListener extends BaseCenterListener {


    /***
     * 更改用户头像
     */
    void onMineAvatarChanged(String avatarUrl);

    /***
     * 更改用户昵称
     */
    void onMineNameChanged(String nickName);


    /***
     * 更改用户签名
     */
    void onMineSignChanged(String mineSign);


}
