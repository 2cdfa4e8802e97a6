/*
 * Bit-flag UI state for the main cloud task view; 8 is progress, 4 is retry and 2 is content.
 */
package com.garmemex.app.module.specialeffect.data.dto

public data class MainCloudTaskUIStates (val viewStates:Int) : CloudRenderTaskStateDto() {

    public var title:String? = null

    public var subtitle:String? = null

    public val isProgressVisible: Boolean get(){
        return viewStates and 8 != 0
    }

    public val isRetryVisible: Boolean get() {
        return viewStates and 4 != 0
    }

    public val isContentVisible: Boolean get() {
        return viewStates and 2 != 0
    }

    /**
     * Clears only bit 8, so 14 becomes 6. The data class copy carries only viewStates, so the
     * result's title and subtitle start as null.
     */
    public fun withoutProgress(): MainCloudTaskUIStates{
        return this.copy(viewStates and 8.inv())
    }

    /**
     * A null argument counts as content hidden with an empty title, and a null title equals an
     * empty one.
     */
    public fun isSameDisplay(states: MainCloudTaskUIStates?): Boolean{
        return (states?.isContentVisible ?: false)  == isContentVisible && (states?.title ?: "") == (this.title ?: "")
    }

    companion object
}
