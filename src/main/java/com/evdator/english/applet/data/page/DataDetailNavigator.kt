/*
 * Opens DataDetailActivity with six string extras. The optional arguments default to empty
 * strings, so every key is always put on the intent and the receiver sees an empty value rather
 * than a missing extra.
 */
package com.evdator.english.applet.data.page

import android.app.Activity
import android.content.Intent

object DataDetailNavigator {
    fun startDataDetail(
        activity: Activity,
        id: String,
        topicId: String = "",
        batchNum: String = "",
        questionnaireId: String = "",
        semesterName: String = "",
        playvideo: String = ""
    ) {
        val intent = Intent(activity, DataDetailActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("topicId", topicId)
        intent.putExtra("batchNum", batchNum)
        intent.putExtra("questionnaireId", questionnaireId)
        intent.putExtra("semesterName", semesterName)
        intent.putExtra("playvideo", playvideo)
        activity.startActivity(intent)
    }
}
