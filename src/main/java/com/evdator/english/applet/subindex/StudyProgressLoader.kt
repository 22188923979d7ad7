package com.evdator.english.applet.subindex

import com.evdator.english.applet.net.RequestClient

// 仅做 RequestClient.request 包装，实际请求由 Fetcher 发起
internal class StudyProgressLoader(
    private val activity: SubIndexActivity
) {
    /**
     * `this` is the ApiService that RequestClient.request hands to the block.
     */
    suspend operator fun invoke() =
        RequestClient.request(activity) { StudyProgressFetcher()(this) }
}
