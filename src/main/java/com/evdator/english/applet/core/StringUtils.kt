/*
 * Provides string helpers: percent-encoding URLs, parsing dates and counting days to them, turning
 * grade numbers into labels, and building resize or video-frame URLs for aliyuncs media. Both URL
 * builders follow the same steps: toHttps, pass non-aliyuncs URLs through unchanged, ensure a '?'
 * and an '&', cut any old x-oss-process, then append a new one. daysUntil relies on parseDate,
 * which returns null when no pattern fits.
 */
package com.evdator.english.applet.core

import android.app.Activity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

object StringUtils {

    /**
     * 对URL字符串进行编码，保留URL中的特殊字符（;,/?:@&=+$-_!.~*'()#）
     */
    fun encodeUrl(input: String): String {
        if (input.isEmpty()) return input

        val result = StringBuilder()
        val bytes = input.toByteArray(Charsets.UTF_8)

        for (byteValue in bytes) {
            // Kotlin bytes are signed, so masking maps them to 0..255; every byte of a multi-byte
            // UTF-8 character is 128 or more and gets encoded.
            val unsignedByte = byteValue.toInt() and 0xFF

            // 如果是字母、数字或URL安全字符，则直接添加
            if (unsignedByte < 128 && (
                    (unsignedByte in 65..90) ||  // A-Z
                            (unsignedByte in 97..122) || // a-z
                            (unsignedByte in 48..57) ||  // 0-9
                            ";,/?:@&=+\$-_.!~*'()#".indexOf(unsignedByte.toChar()) >= 0
                    )
            ) {
                result.append(unsignedByte.toChar())
            } else {
                // 其他字符进行百分号编码
                result.append('%')
                // Two uppercase hex digits follow the '%' above, so a space (byte 32) becomes %20.
                result.append("%02X".format(unsignedByte))
            }
        }

        return result.toString()
    }

    /**
     * 计算从给定时间戳到目标日期的天数差（向上取整）
     */
    fun daysUntil(nowMs: Long, dateString: String): Int {
        val futureDate = parseDate(dateString)
        return if (futureDate != null) {
            val diffMs = futureDate.time - nowMs
            // Dividing by milliseconds per day as a double lets ceil round partial days up: 36
            // hours ahead gives 1.5, returned as 2; 12 hours past gives -0.5, which becomes 0.
            val diffDays = diffMs / (1000 * 60 * 60 * 24).toDouble()
            ceil(diffDays).toInt()
        } else {
            // Unparseable input also yields 0, indistinguishable from a date less than a day away.
            0
        }
    }

    /**
     * 解析日期字符串，尝试多种格式
     */
    fun parseDate(dateString: String): Date? {
        val patterns = listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss",  // ISO 8601
            "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd",
            "yyyy/MM/dd"
        )

        // The first pattern that parses wins; a date-only string fails the three time-bearing
        // patterns and lands on a date-only one.
        for (pattern in patterns) {
            try {
                // Uses the device's default locale and time zone, so results vary with device
                // settings.
                val format = SimpleDateFormat(pattern, Locale.getDefault())
                return format.parse(dateString)
            } catch (e: Throwable) {
                // 继续尝试下一个格式
            }
        }
        return null
    }

    /**
     * Grades run 1 to 16 across four stages; gradeLabel joins stage and year, so 8 becomes 初中二年级.
     */
    private val gradeMap2 = mapOf(
        "小学" to mapOf(
            "一年级" to 1, "二年级" to 2, "三年级" to 3,
            "四年级" to 4, "五年级" to 5, "六年级" to 6
        ),
        "初中" to mapOf(
            "一年级" to 7, "二年级" to 8, "三年级" to 9
        ),
        "高中" to mapOf(
            "一年级" to 10, "二年级" to 11, "三年级" to 12
        ),
        "大学" to mapOf(
            "一年级" to 13, "二年级" to 14, "三年级" to 15, "四年级" to 16
        )
    )

    /**
     * Grades 1 to 9 sit under the empty key and get no stage prefix, so 7 becomes 七年级; 13 and 16
     * are English levels, and 14, 15 or above 16 give an empty label.
     */
    private val gradeMap3 = mapOf(
        "" to mapOf(
            "一年级" to 1, "二年级" to 2, "三年级" to 3,
            "四年级" to 4, "五年级" to 5, "六年级" to 6,
            "七年级" to 7, "八年级" to 8, "九年级" to 9
        ),
        "高中" to mapOf(
            "一年级" to 10, "二年级" to 11, "三年级" to 12
        ),
        "英语" to mapOf(
            "四级" to 13, "六级" to 16
        )
    )

    fun gradeLabel(grade: Int): String {
        if (grade == 0) return "学前"
        for ((level1, levelMap) in gradeMap2) {
            for ((level2, g) in levelMap) {
                if (g == grade) {
                    return "$level1$level2"
                }
            }
        }
        return ""
    }

    fun englishGradeLabel(grade: Int): String {
        if (grade == 0) return "学前"
        for ((level1, levelMap) in gradeMap3) {
            for ((level2, g) in levelMap) {
                if (g == grade) {
                    return "$level1$level2"
                }
            }
        }
        return ""
    }

    /**
     * 生成任意尺寸的缩略图URL
     * 通过修改aliyuncs图片的后缀参数来实现
     *
     * @param width 目标宽度
     * @param height 目标高度
     * @param url 原图URL
     * @return 缩放后的图片URL
     */
    fun thumbnailUrl(width: Int, height: Int, url: String): String {
        if (url.isEmpty()) return url

        var result = toHttps(url)

        // 如果不是aliyuncs图片，直接返回
        if (!result.contains("aliyuncs")) {
            return result
        }

        // 确保URL包含必要的参数
        if (!result.contains("?")) {
            result += "?"
        }

        if (!result.contains("&")) {
            // A bare '?' gets "1&" as a placeholder, so a.jpg becomes a.jpg?1& before the new
            // parameter is added.
            result += if (result.endsWith("?")) "1&" else "&"
        }

        // 移除旧的x-oss-process参数
        if (result.contains("x-oss-process")) {
            // Keeps only the text before the first x-oss-process, dropping any later parameters
            // too; the preceding separator stays.
            val parts = result.split("x-oss-process")
            result = parts[0]
        }

        // 添加新的缩放参数
        result += "x-oss-process=image/quality,q_50/resize,m_fill,w_$width,h_$height"

        return result
    }

    /**
     * 生成视频快照URL，用于在特定时间点截取视频帧
     * 产生的图片宽度为屏幕宽度，最大为1080
     * 通过修改aliyuncs地址的后缀参数来实现
     *
     * @param activity 用于获取屏幕宽度
     * @param url 视频URL
     * @param timeOffset 视频时间偏移量
     * @return 视频快照图片URL
     */
    fun videoSnapshotUrl(activity: Activity, url: String, timeOffset: Long): String {
        if (url.isEmpty()) return url

        var result = toHttps(url)

        // 如果不是aliyuncs地址，直接返回
        if (!result.contains("aliyuncs")) {
            return result
        }

        // 确保URL包含必要的参数
        if (!result.contains("?")) {
            result += "?"
        }

        if (!result.contains("&")) {
            result += if (result.endsWith("?")) "1&" else "&"
        }

        // 移除旧的x-oss-process参数
        if (result.contains("x-oss-process")) {
            val parts = result.split("x-oss-process")
            result = parts[0]
        }

        val displayMetrics = activity.resources.displayMetrics
        val screenWidthPx = displayMetrics.widthPixels
        val maxWidth = 1080
        // A 1440 px screen asks for w_1080, a 720 px screen for w_720.
        val targetWidth = minOf(screenWidthPx, maxWidth)

        // 添加视频截帧参数，宽度使用屏幕宽度
        result += "x-oss-process=video/snapshot,t_$timeOffset,f_jpg,w_$targetWidth"

        return result
    }

    /**
     * 生成视频缩略图URL
     * 产生的缩略图宽度为屏幕宽度，最大为1080
     * 视频时间偏移量固定为1000
     *
     * @param activity 用于获取屏幕宽度
     * @param url 视频URL
     * @return 视频缩略图URL
     */
    fun videoThumbnailUrl(activity: Activity, url: String): String {
        return videoSnapshotUrl(activity, url, 1000)
    }

    fun toHttps(url: String): String {
        var result = url
        if (result.startsWith("http://", ignoreCase = true)) {
            result = "https://" + result.substring(7)
        }
        return result
    }
}
