package com.evdator.english.applet.core

import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class StringUtilsTest {
    @Test
    fun urlsAreEncodedByteWiseAndMovedToHttps() {
        assertEquals("a%20b/%E4%B8%AD?x=1&y=%25", StringUtils.encodeUrl("a b/中?x=1&y=%"))
        assertEquals("https://cdn.test/a.jpg", StringUtils.thumbnailUrl(10, 20, "http://cdn.test/a.jpg"))
        assertEquals("https://b.aliyuncs.com/a.jpg?1&x-oss-process=image/quality,q_50/resize,m_fill,w_10,h_20",
            StringUtils.thumbnailUrl(10, 20, "http://b.aliyuncs.com/a.jpg"))
        assertEquals("https://b.aliyuncs.com/a.jpg?v=2&x-oss-process=image/quality,q_50/resize,m_fill,w_10,h_20",
            StringUtils.thumbnailUrl(10, 20, "https://b.aliyuncs.com/a.jpg?v=2"))
        assertEquals("https://b.aliyuncs.com/a.jpg?v=1&x-oss-process=image/quality,q_50/resize,m_fill,w_3,h_4",
            StringUtils.thumbnailUrl(3, 4, "https://b.aliyuncs.com/a.jpg?v=1&x-oss-process=image/resize,w_9"))
    }

    @Test
    fun daysUntilRoundsUpAndUnreadableDatesCountAsToday() {
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2026-01-01 12:00:00")!!.time
        assertEquals(2, StringUtils.daysUntil(now, "2026-01-03 06:00:00"))
        assertEquals(1, StringUtils.daysUntil(now, "2026/01/02"))
        assertEquals(0, StringUtils.daysUntil(now, "2026-01-01"))
        assertEquals(0, StringUtils.daysUntil(now, "soon"))
    }

    @Test
    fun gradesHaveTheirLabels() {
        assertEquals("学前", StringUtils.gradeLabel(0))
        assertEquals("初中二年级", StringUtils.gradeLabel(8))
        assertEquals("七年级", StringUtils.englishGradeLabel(7))
        assertEquals("", StringUtils.englishGradeLabel(14))
    }
}
