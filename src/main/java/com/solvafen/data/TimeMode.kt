/*
 * Selects which time a ClockData shows, and is saved and loaded by constant name.
 */
package com.solvafen.data

enum class TimeMode { GAME, SYSTEM, CUSTOM }
