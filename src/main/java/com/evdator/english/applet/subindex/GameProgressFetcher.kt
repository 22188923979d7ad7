/*
 * Returns whatever the given service's gameProgress call yields, untouched.
 */
package com.evdator.english.applet.subindex

import com.evdator.english.applet.net.ApiService

// 从 ApiService 拉取游戏进度原始数据
internal class GameProgressFetcher {
    suspend operator fun invoke(service: ApiService) =
        service.gameProgress()
}
