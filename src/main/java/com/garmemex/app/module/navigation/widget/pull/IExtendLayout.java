/*
 * Declares the pull states a header or footer layout can be in.
 */
package com.garmemex.app.module.navigation.widget.pull;

public interface IExtendLayout {

    /**
     * 拉动的状态
     */
    enum State {
        NONE, RESET, beyondListHeight, startShowList, arrivedListHeight
    }

}
