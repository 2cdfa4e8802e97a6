/*
 * Empty BaseEvent subtype used purely as a type-based signal.
 */
package com.garmemex.app.module.media.music.event;

import com.prilanor.android.basic.event.BaseEvent;

public class UpdateCloseMusicLibEvent  implements BaseEvent {}
