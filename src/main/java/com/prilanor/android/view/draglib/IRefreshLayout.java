package com.prilanor.android.view.draglib;

/**
 * 刷新UI配置
 */
public interface IRefreshLayout {
    /**
     * Gets mode.
     *
     * @return the mode
     */
    Mode getMode();

    /**
     * 刷新View应当占据的尺寸
     *
     * @return the view size
     */
    int getViewSize();

    /**
     * On pull.
     *
     * @param progress   the progress
     * @param mode the direction dir
     */
    void pull(float progress, Mode mode);

    /**
     * On refresh.
     *
     * @param mode the mode
     */
    void refreshing(Mode mode);

    /**
     * On reset.
     *
     * @param mode the mode
     */
    void reset(Mode mode);
}
