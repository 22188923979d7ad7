package com.evdator.english.applet.game.book;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.Unit;

/**
 * Holds the source labels as constants. Sending on _done happens only inside emitDone, while
 * readers get it through getDone as a SharedFlow.
 */
public final class BookSource {
    public static final BookSource INSTANCE = new BookSource();
    public static final String FROM_HOME = "home";
    public static final String FROM_GAME = "game";
    public static final String FROM_QUESTIONNAIRE = "questionnaire";
    public static final String FROM_HOME_AUTO = "home-auto";
    public static final String FROM_INVALID = "invalid";
    // No replay, one buffered signal.
    private static final kotlinx.coroutines.flow.MutableSharedFlow<Unit> _done = kotlinx.coroutines.flow.SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.SUSPEND);
    private static final kotlinx.coroutines.flow.SharedFlow<Unit> done = _done;

    public static void emitDone() {
        _done.tryEmit(Unit.INSTANCE);
    }

    public static kotlinx.coroutines.flow.SharedFlow<Unit> getDone() {
        return done;
    }
}
