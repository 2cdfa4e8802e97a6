/*
 * Lists gesture phases: reset, start, movement in four directions, and finish.
 */
package com.selnelio.tools.motion;

public enum MotionState {
    RESET,
    START,
    MOVE_L,
    MOVE_R,
    MOVE_U,
    MOVE_D,
    FINISH,
}
