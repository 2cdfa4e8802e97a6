package com.garmemex.app.module.mainframe.fragment;

/**
 * One page of the old discover tab's pager, as MainDiscoverFragment keeps them in its navigation
 * list; that tab fills none and reads nothing from them.
 */
final class DiscoverPage {
}
