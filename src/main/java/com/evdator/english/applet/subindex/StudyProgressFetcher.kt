/*
 * Returns the given service's studyProgress result with no mapping or checks.
 */
package com.evdator.english.applet.subindex

import com.evdator.english.applet.net.ApiService

// 从 ApiService 拉取学习进度原始数据
internal class StudyProgressFetcher {
    suspend operator fun invoke(service: ApiService) =
        service.studyProgress()
}
