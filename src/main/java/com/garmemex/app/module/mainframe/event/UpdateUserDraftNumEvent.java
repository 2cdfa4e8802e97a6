/*
 * Event type with no fields and no BaseEvent interface; its constructor takes a count.
 */
package com.garmemex.app.module.mainframe.event;

public class UpdateUserDraftNumEvent {

    public UpdateUserDraftNumEvent(int num) {

    }
}
