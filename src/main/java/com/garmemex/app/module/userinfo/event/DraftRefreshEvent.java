/*
 * Empty event; UserDraftFragment reloads its drafts when it receives one.
 */
package com.garmemex.app.module.userinfo.event;

import com.prilanor.android.basic.event.BaseEvent;

public class DraftRefreshEvent implements BaseEvent {
}
