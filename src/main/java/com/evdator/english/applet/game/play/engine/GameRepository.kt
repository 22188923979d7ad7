package com.evdator.english.applet.game.play.engine

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.d_2
import com.evdator.english.applet.game.play.GameActivity
import com.evdator.english.applet.game.play.core.RewardLogger
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object GameRepository {

    // A non-empty book id (other than "0") wins; otherwise filter by series ("all" when empty) and grade
    fun buildFilter(grade: Int, gradeBookId: String, series: String): GradeInfo {
        // A book id of "0", even padded as " 0 ", counts as no book id. Series is not trimmed.
        val gradeBookIdClean = gradeBookId.trim().takeIf { it != "0" } ?: ""
        // With a book id, series and grade are sent as null. Example: (3, " 12 ", "x") gives
        // GradeInfo("12", null, null); (3, "0", "") gives GradeInfo("", "all", 3).
        return if (gradeBookIdClean.isNotEmpty()) {
            GradeInfo(gradeBookIdClean, null, null)
        } else {
            val s = series.takeIf { it.isNotEmpty() } ?: "all"
            GradeInfo("", s, grade)
        }
    }

    // 0: 全部（不过滤）, 1: 未作答
    const val SCOPE_ALL = 0
    /**
     * These are the values passed as scope to questionList.
     */
    const val SCOPE_UNANSWERED = 1

    /**
     * manual is passed for both flags of RequestClient.request.
     */
    suspend fun studyProgress(activity: AppCompatActivity, manual: Boolean): JsonObject {
        return d_2.d(
            RequestClient.request(activity, manual, manual) {
                activity.api().getStudyProgress(GameRoutes.STUDY_PROGRESS)
            }
        )
    }

    suspend fun gameProgress(activity: AppCompatActivity): JsonObject {
        return d_2.d(
            RequestClient.request(activity) {
                activity.api().getGameProgress2()
            }
        )
    }

    suspend fun topicDetail(
        activity: Activity,
        lessonId: String,
        moduleId: String,
        bookId: String,
        mode: String,
        topicId: String,
        manual: Boolean
    ): JsonObject {
        return d_2.d(
            RequestClient.request(activity, manual, manual) {
                activity.api().getTopicDetail(
                    GameRoutes.TOPIC_DETAIL,
                    TopicDetailRequest(lessonId, moduleId, bookId, topicId, mode)
                )
            }
        )
    }

    suspend fun questionList(
        activity: Activity,
        lessonId: String,
        grade: String,
        scope: Int,
        series: String,
        gradeInt: Int,
        gradeBookId: String,
        limit: Int,
        cursor: Int?
    ): List<JsonObject> {
        // The filter comes from gradeInt, while the grade string is sent on its own next to it.
        val body = QuestionListRequest(lessonId, grade, scope, buildFilter(gradeInt, gradeBookId, series), limit, cursor)
        return d_2.c(
            RequestClient.request(activity) {
                activity.api().getQuestionList(GameRoutes.QUESTION_LIST, body)
            }
        )
    }


    suspend fun questionSummary(
        activity: GameActivity,
        lessonId: String,
        series: String,
        gradeText: String,
        gradeTextBookId: String
    ): List<JsonObject> {
        // Grade text that is not a number becomes grade 0. It is not used when a book id is set.
        val gradeInt = gradeText.toIntOrNull() ?: 0
        val filter = buildFilter(gradeInt, gradeTextBookId, series)
        
        return d_2.c(
            RequestClient.request(activity) {
                activity.api().getQuestionSummary(
                    GameRoutes.QUESTION_SUMMARY,
                    QuestionSummaryRequest(lessonId, filter)
                )
            }
        )
    }

    suspend fun saveTopicView(activity: GameActivity, topicId: String, type: String, moduleName: String) {
        val body = JsonObject().apply {
            addProperty("topicId", topicId)
            addProperty("type", type)
            // The seriesId key is filled from moduleName. The response is discarded.
            addProperty("seriesId", moduleName)
        }
        RequestClient.request(activity) {
            activity.api().saveTopicView(body)
        }
    }

    suspend fun answer(
        activity: GameActivity,
        lessonId: String,
        payload: JsonObject
    ): JsonElement {
        return RequestClient.request(activity) {
            activity.api().answer(GameRoutes.ANSWER, lessonId, payload)
        }
    }

    suspend fun bookGroup(activity: GameActivity, lessonId: String): List<JsonObject> {
        return d_2.c(
            RequestClient.request(activity) {
                activity.api().bookGroup(GameRoutes.BOOK_GROUP, BookGroupRequest(lessonId))
            }
        )
    }

    suspend fun bookSeriesList(activity: GameActivity, lessonId: String): List<JsonObject> {
        return d_2.c(
            RequestClient.request(activity) {
                activity.api().getBookSeriesList(GameRoutes.BOOK_SERIES_LIST, lessonId)
            }
        )
    }


    suspend fun bookDataList(activity: AppCompatActivity): JsonObject {
        return d_2.d(
            RequestClient.request(activity) {
                activity.api().getBookDataList(GameRoutes.BOOK_DATA_LIST)
            }
        )
    }


    suspend fun boxOpen(activity: AppCompatActivity, lessonId: String, entryName: String, modeKey: String): JsonElement {
        val result = RequestClient.request(activity) {
            activity.api().boxOpen(GameRoutes.BOX_OPEN, lessonId, entryName)
        }
        // This runs only after the request returns, so a request that throws is never reported.
        RewardLogger.reportBoxOpen(modeKey)
        return result
    }

    suspend fun propList(activity: AppCompatActivity, type: Int): List<JsonObject> {
        return d_2.c(
            RequestClient.request(activity) {
                activity.api().propList(GameRoutes.PROP_LIST, type)
            }
        )
    }

    suspend fun propUse(activity: AppCompatActivity, lessonId: String, entryName: String, modeKey: String, katalog: String): JsonElement {
        val result = RequestClient.request(activity) {
            activity.api().propUse(GameRoutes.PROP_USE, lessonId, entryName)
        }
        // The label is built from the logger's mode key, this modeKey and katalog. Example: "A",
        // "B", "C" give "A-B【C】".
        Tracker.track("使用道具", "${RewardLogger.getModeKey()}-$modeKey【$katalog】")
        return result
    }


    suspend fun propListAll(activity: AppCompatActivity): List<JsonObject> {
        return d_2.c(
            RequestClient.request(activity) {
                activity.api().propListAll(GameRoutes.PROP_LIST_ALL)
            }
        )
    }


    suspend fun propAdd(activity: GameActivity, lessonId: String, entryName: String, modeKey: String): JsonElement {
        val result = RequestClient.request(activity) {
            activity.api().propAdd(GameRoutes.PROP_ADD, lessonId, entryName)
        }
        // Adding a prop is reported the same way as opening a box.
        RewardLogger.reportBoxOpen(modeKey)
        return result
    }
}
