package com.calnovo.baseapplication.common.presentation.events.model.home

/**
 * A sticky event for the home screen, consumed when it comes back to the foreground.
 */
class HomeEvent
