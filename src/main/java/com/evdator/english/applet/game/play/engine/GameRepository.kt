/*
 * A singleton that turns game, book and prop requests into server calls. Each suspend function
 * builds a call object, runs it inside RequestClient.request with the given activity, and returns
 * the result as a JsonObject via asObj, as a JsonArray via asArr, or unchanged. buildFilter is
 * shared by questionList and questionSummary to turn grade, book id and series into a GradeInfo.
 * The reward calls do their logging after request returns, so a request that throws is never
 * logged.
 */
package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.core.asArr
import com.evdator.english.applet.core.asObj
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.core.RewardLogger
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object GameRepository {

    // A non-empty book id (other than "0") wins; otherwise filter by series ("all" when empty) and grade
    fun buildFilter(grade: Int, gradeBookId: String, series: String): GradeInfo {
        // Trimming happens before the "0" check, so " 0 " becomes "" and "12 " becomes "12".
        val gradeBookIdClean = gradeBookId.trim().takeIf { it != "0" } ?: ""
        return if (gradeBookIdClean.isNotEmpty()) {
            // In book-id mode, series and grade are left null.
            GradeInfo(gradeBookIdClean, null, null)
        } else {
            // Only an exactly empty series becomes "all". The series is not trimmed, so " " is
            // kept as it is.
            val s = series.takeIf { it.isNotEmpty() } ?: "all"
            // In series mode the book id is sent as "" and the grade is passed through unchanged.
            GradeInfo("", s, grade)
        }
    }

    // 0: 全部（不过滤）, 1: 未作答
    const val SCOPE_ALL = 0
    const val SCOPE_UNANSWERED = 1

    /**
     * inMainGame is passed as both of request's extra flag arguments, as topicDetail does with
     * manual.
     */
    suspend fun studyProgress(activity: AppCompatActivity, inMainGame: Boolean): JsonObject {
        return (
            RequestClient.request(activity, inMainGame, inMainGame) {
                StudyProgressCall()(this)
            }
        ).asObj()
    }

    suspend fun gameProgress(activity: AppCompatActivity): JsonObject {
        return (
            RequestClient.request(activity) {
                GameProgressCall()(this)
            }
        ).asObj()
    }

    suspend fun topicDetail(
        activity: Activity,
        type: String,
        id: String,
        gradeBookId: String,
        bookId: String,
        series: String?,
        manual: Boolean
    ): JsonObject {
        return (
            RequestClient.request(activity, manual, manual) {
                TopicDetailCall(
                    type, id, gradeBookId,
                    series, bookId
                )(this)
            }
        ).asObj()
    }

    suspend fun questionList(
        activity: Activity,
        type: String,
        bookId: String,
        size: Int,
        series: String,
        grade: Int,
        gradeBookId: String,
        offset: Int,
        scope: Int?
    ): JsonArray {
        // The filter comes from grade, while the book id is sent on its own next to it.
        val body = QuestionListCall(type, bookId, size, buildFilter(grade, gradeBookId, series), offset, scope)
        // The call object is built outside the lambda, so buildFilter runs once before the request
        // starts.
        return (
            RequestClient.request(activity) {
                body(this)
            }
        ).asArr()
    }


    suspend fun questionSummary(
        activity: GameActivity,
        type: String,
        series: String,
        gradeText: String,
        gradeTextBookId: String
    ): JsonArray {
        // A grade text that is not numeric becomes 0. For example, "3" gives 3 and "three" gives
        // 0, so with an empty book id the filter is GradeInfo("", series or "all", 0).
        val gradeInt = gradeText.toIntOrNull() ?: 0
        val filter = buildFilter(gradeInt, gradeTextBookId, series)
        
        return (
            RequestClient.request(activity) {
                QuestionSummaryCall(
                    type,
                    filter
                )(this)
            }
        ).asArr()
    }

    suspend fun saveTopicView(activity: GameActivity, topicId: String, type: String, moduleName: String) {
        // moduleName is sent under the "seriesId" key. The response is discarded.
        val body = JsonObject().apply {
            addProperty("topicId", topicId)
            addProperty("type", type)
            addProperty("seriesId", moduleName)
        }
        RequestClient.request(activity) {
            SaveTopicViewCall(body)(this)
        }
    }

    suspend fun answer(
        activity: GameActivity,
        type: String,
        payload: JsonObject
    ): JsonElement? {
        // The element is returned without conversion and may be null, so callers must handle the
        // shape themselves.
        return RequestClient.request(activity) {
            AnswerCall(type, payload)(this)
        }
    }

    suspend fun bookGroup(activity: GameActivity, series: String): JsonArray {
        return (
            RequestClient.request(activity) {
                BookGroupCall(series)(this)
            }
        ).asArr()
    }

    suspend fun bookSeriesList(activity: GameActivity, eduStage: String): JsonArray {
        return (
            RequestClient.request(activity) {
                BookSeriesListCall(eduStage)(this)
            }
        ).asArr()
    }


    suspend fun bookDataList(activity: AppCompatActivity): JsonObject {
        return (
            RequestClient.request(activity) {
                BookDataListCall()(this)
            }
        ).asObj()
    }


    suspend fun boxOpen(activity: AppCompatActivity, videoId: String, boxType: String, boxName: String): JsonElement? {
        // Only videoId and boxType go to the server. boxName is used only for the report below.
        val result = RequestClient.request(activity) {
            BoxOpenCall(videoId, boxType)(this)
        }
        RewardLogger.reportBoxOpen(boxName)
        return result
    }

    /**
     * display is forwarded to PropListCall unchanged.
     */
    suspend fun propList(activity: AppCompatActivity, display: Int): JsonArray {
        return (
            RequestClient.request(activity) {
                PropListCall(display)(this)
            }
        ).asArr()
    }

    suspend fun propUse(activity: AppCompatActivity, recordId: String, videoId: String, name: String, type: String): JsonElement? {
        // recordId and videoId go to the server. name and type are used only to build the tracking
        // label.
        val result = RequestClient.request(activity) {
            PropUseCall(recordId, videoId)(this)
        }
        // The label is built from the logger's mode key, this name and type. Example: "A",
        // "B", "C" give "A-B【C】".
        Tracker.track("使用道具", "${RewardLogger.getModeKey()}-$name【$type】")
        return result
    }


    suspend fun propListAll(activity: AppCompatActivity): JsonArray {
        return (
            RequestClient.request(activity) {
                PropListAllCall()(this)
            }
        ).asArr()
    }


    suspend fun propAdd(activity: GameActivity, videoId: String, boxType: String, boxName: String): JsonElement? {
        // Logs the same way as boxOpen, but issues PropAddCall instead of BoxOpenCall.
        val result = RequestClient.request(activity) {
            PropAddCall(videoId, boxType)(this)
        }
        RewardLogger.reportBoxOpen(boxName)
        return result
    }
}
