/*
 * Empty BaseEvent implementation with no fields, so only its type carries meaning.
 */
package com.garmemex.app.module.mainframe.event;

import com.prilanor.android.basic.event.BaseEvent;

public class UserMakerNewTplEvent implements BaseEvent {
}
