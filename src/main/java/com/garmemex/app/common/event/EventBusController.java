package com.garmemex.app.common.event;

/**
 * Has no fields or methods; an instance carries nothing.
 */
public class EventBusController {

}
