/*
 * Hands back the result of the given service's serverTime call, untransformed.
 */
package com.evdator.english.applet.subindex

import com.evdator.english.applet.net.ApiService

// 从 ApiService 拉取服务器时间原始数据
internal class ServerTimeFetcher {
    suspend operator fun invoke(service: ApiService) =
        service.serverTime()
}
