/*
 * Stores an integer display value and forwards it unchanged to the given ApiService's prop list
 * request.
 */
package com.evdator.english.applet.game.play.engine

class PropListCall(private val display: Int) : suspend (com.evdator.english.applet.net.ApiService) -> retrofit2.Response<com.evdator.english.applet.net.ApiResp> {
        override suspend fun invoke(service: com.evdator.english.applet.net.ApiService) = service.gamePropList(display)
    }
