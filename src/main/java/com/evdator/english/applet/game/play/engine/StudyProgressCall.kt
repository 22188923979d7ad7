package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.net.ApiService

/**
 * Holds no arguments; each invoke calls studyProgress again.
 */
class StudyProgressCall : suspend (ApiService) -> Any {
    override suspend fun invoke(service: ApiService) = service.studyProgress()
}
