package com.solvafen.client

/**
 * Holds client-side animation state for the wristwatch viewer.
 * Updated every client tick by Keybinds.
 */
object WatchAnimationState {
    /**
     * Written only by Keybinds; readers may use it directly as a 0 to 1 interpolation factor.
     */
    var progress = 0f // ranges from 0 to 1
}
