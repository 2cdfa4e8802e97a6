package com.garmemex.app.module.serach.entity;

/**
 * Marks the search screens, their fragments and adapters that talk through the search activity's
 * handler. The message codes they share: 0 reload history, 256 a keyword was picked
 * (ACTION_SEARCH_RESULT_CLICK), 512 search from the soft panel (ACTION_SEARCH_SOFT_PANEL_CLICK),
 * 768 hide and 1024 show the history, 1280 a music was picked.
 */
public interface SearchFlag {
}
