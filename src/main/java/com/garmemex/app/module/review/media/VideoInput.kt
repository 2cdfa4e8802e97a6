/*
 * Names one video clip for auditing, with in and out points in milliseconds.
 */
package com.garmemex.app.module.review.media

class VideoInput(
    val videoPath: String,
    val inPointMs: Long,
    val outPointMs: Long
) {

}
