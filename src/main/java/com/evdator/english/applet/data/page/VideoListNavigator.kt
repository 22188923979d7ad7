/*
 * Opens VideoListActivity, passing the series id and name as string extras under the keys seriesId
 * and seriesName.
 */
package com.evdator.english.applet.data.page

import android.content.Intent

import com.evdator.english.applet.core.BaseActivity

object VideoListNavigator {
    fun startVideoList(activity: BaseActivity, seriesId: String, seriesName: String) {
        val intent = Intent(activity, VideoListActivity::class.java)
        intent.putExtra("seriesId", seriesId)
        intent.putExtra("seriesName", seriesName)
        activity.startActivity(intent)
    }
}
