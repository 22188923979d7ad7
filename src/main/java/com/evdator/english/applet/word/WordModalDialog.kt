package com.evdator.english.applet.word

import com.evdator.english.applet.net.RequestClient
import com.google.gson.JsonObject

class WordModalDialog {

    enum class Skin { DEFAULT, KP_RIGHT, KP_WRONG }

    private suspend fun fetchAndBind(param: Param) {
        // A failed request or a non-object response becomes an empty JsonObject, so binding and
        // audio still run.
        val data = try {
            (RequestClient.request(activity, throwOnError = true) { wordDetail(param.word) } as? JsonObject)?.asJsonObject
                ?: JsonObject()
        } catch (e: Exception) {
            JsonObject()
        }
        bindModal(param, data)
        playWordAudio(param.word)
    }
}
