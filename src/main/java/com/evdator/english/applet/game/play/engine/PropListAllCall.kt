/*
 * A no-argument suspend function object that asks the given ApiService for the full prop list.
 */
package com.evdator.english.applet.game.play.engine

class PropListAllCall : suspend (com.evdator.english.applet.net.ApiService) -> retrofit2.Response<com.evdator.english.applet.net.ApiResp> {
        override suspend fun invoke(service: com.evdator.english.applet.net.ApiService) = service.gamePropListAll()
    }
