package com.garmemex.app.module.navigation.widget.pull;

/**
 * The pull layout as its header and footer see it.
 */
public interface IPullToExtend {

    /** Scrolls header and footer closed. */
    void closeExtendHeadAndFooter();

    AbstractFillLayout getFooterExtendLayout();

    AbstractFillLayout getHeaderExtendLayout();

    boolean isPullLoadEnabled();

    boolean isPullRefreshEnabled();
}
