/*
 * Declares the Retrofit endpoints of the app's backend as suspend functions, so each call runs
 * inside a coroutine and returns a Response whose body is parsed into the shared ApiResp wrapper.
 * The HTTP status stays on the Response, and ApiResp carries the status, error message and an
 * untyped data element for the caller to read. Endpoint paths are relative and resolve against the
 * base URL of the Retrofit instance that creates this interface. Requests take one of three
 * shapes: a JsonObject or UserOperationLog sent as the JSON body, form fields, or query and path
 * parameters.
 */
package com.evdator.english.applet.net

import com.evdator.english.applet.data.UserOperationLog
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {
    /**
     * The JsonObject is written as the request body by the Retrofit converter, so the caller
     * builds the field names and values itself.
     */
    @POST("user/auto/activation")
    suspend fun autoActivation(@Body body: JsonObject): Response<ApiResp>

    @POST("user/logout")
    suspend fun userLogout(@Body body: JsonObject): Response<ApiResp>

    @POST("sms/login")
    suspend fun smsLogin(@Body body: JsonObject): Response<ApiResp>

    @POST("user/oneclick/login")
    suspend fun oneclickLogin(@Body body: JsonObject): Response<ApiResp>

    @FormUrlEncoded
    @POST("sms/code")
    suspend fun sendSmsCode(@Field("mobile") mobile: String): Response<ApiResp>

    @FormUrlEncoded
    @POST("user/english/data/code/verify")
    suspend fun verifyDataCode(@Field("code") code: String): Response<ApiResp>

    @GET("time")
    suspend fun serverTime(): Response<ApiResp>

    @GET("english/book/series/list/new")
    suspend fun bookSeriesList(@Query("eduStage") eduStage: String): Response<ApiResp>

    @GET("english/book/series/group/new")
    suspend fun bookSeriesGroup(
        @Query("eduStage") eduStage: String,
        @Query("keyword") keyword: String
    ): Response<ApiResp>

    @GET("english/book/data/list/new")
    suspend fun bookDataList(): Response<ApiResp>

    @GET("english/book/group/new")
    suspend fun bookGroup(
        @Query("series") series: String,
        @Query("grade") grade: Int
    ): Response<ApiResp>

    @GET("english/q/list")
    suspend fun qList(): Response<ApiResp>

    @GET("english/game/progress")
    suspend fun gameProgress(): Response<ApiResp>

    /**
     * offset and size page through the videos of one series; all three are non-null, so every
     * request carries them.
     */
    @GET("english/video/list")
    suspend fun videoList(
        @Query("offset") offset: Int,
        @Query("size") size: Int,
        @Query("seriesId") seriesId: String
    ): Response<ApiResp>

    /**
     * id replaces the {id} segment and Retrofit URL-encodes it, so a slash in it does not add path
     * levels.
     */
    @GET("english/data/detail/{id}")
    suspend fun dataDetail(@Path("id") id: String): Response<ApiResp>

    @GET("english/word/detail")
    suspend fun wordDetail(@Query("word") word: String): Response<ApiResp>

    /**
     * Every map entry becomes its own query parameter, which lets callers send any set of search
     * filters.
     */
    @GET("english/data/search/list")
    suspend fun dataSearchList(@QueryMap params: Map<String, String>): Response<ApiResp>

    @POST("user/code/record")
    suspend fun userCodeRecord(@Body body: JsonObject): Response<ApiResp>

    @FormUrlEncoded
    @POST("english/game/prop/add")
    suspend fun gamePropAdd(
        @Field("videoId") videoId: String,
        @Field("boxType") boxType: String
    ): Response<ApiResp>

    /**
     * Shares its path with gamePropListAll; the only difference is the display query parameter,
     * which gamePropListAll leaves out.
     */
    @GET("english/game/prop/list")
    suspend fun gamePropList(@Query("display") display: Int): Response<ApiResp>

    @GET("english/game/prop/list")
    suspend fun gamePropListAll(): Response<ApiResp>

    @FormUrlEncoded
    @POST("english/game/prop/use")
    suspend fun gamePropUse(
        @Field("id") id: String,
        @Field("videoId") videoId: String
    ): Response<ApiResp>

    @FormUrlEncoded
    @POST("english/game/box/open")
    suspend fun gameBoxOpen(
        @Field("videoId") videoId: String,
        @Field("boxType") boxType: String
    ): Response<ApiResp>

    @POST("english/game/topic/view/new")
    suspend fun saveTopicView(@Body body: JsonObject): Response<ApiResp>

    @GET("english/game/question/summary/new")
    suspend fun gameQuestionSummary(
        @Query("type") type: String,
        @Query("gradeBookId") gradeBookId: String,
        @Query("series") series: String?,
        @Query("grade") grade: String?
    ): Response<ApiResp>

    @FormUrlEncoded
    @POST("user/english/book/save")
    suspend fun saveBook(@Field("id") id: String): Response<ApiResp>

    @GET("user/study/state")
    suspend fun studyState(): Response<ApiResp>

    @GET("user/study/progress")
    suspend fun studyProgress(): Response<ApiResp>

    @GET("user/study/gain")
    suspend fun studyGain(@Query("date") date: String): Response<ApiResp>

    /**
     * Every parameter is non-null, so all eight filters are always sent, including offset and size
     * for paging.
     */
    @GET("user/study/data/list")
    suspend fun studyDataList(
        @Query("batchNum") batchNum: String,
        @Query("questionnaireId") questionnaireId: String,
        @Query("grade") grade: Int,
        @Query("semester") semester: String,
        @Query("offset") offset: Int,
        @Query("size") size: Int,
        @Query("learningStatus") learningStatus: String,
        @Query("collectionId") collectionId: String
    ): Response<ApiResp>

    @POST("user/feedback")
    suspend fun userFeedback(@Body body: JsonObject): Response<ApiResp>

    @GET("app/version")
    suspend fun appVersion(): Response<ApiResp>

    // Coupon endpoints
    @GET("user/coupon/status")
    suspend fun couponStatus(): Response<ApiResp>

    @POST("user/coupon/save/wechat")
    suspend fun saveCouponWechat(@Body body: JsonObject): Response<ApiResp>

    @FormUrlEncoded
    @POST("user/coupon/order")
    suspend fun couponOrder(@Field("orderNo") orderNo: String): Response<ApiResp>

    // 用户行为追踪
    @POST("user/track")
    suspend fun userTrack(@Body log: UserOperationLog): Response<ApiResp>

    // 用户视图埋点
    @POST("user/view/trace")
    suspend fun userViewTrace(@Body body: JsonObject): Response<ApiResp>

    /**
     * typePath fills the {type} segment; id, gradeBookId and series are dropped from the query
     * when null, while bookId is always sent.
     */
    @GET("english/game/topic/{type}/detail")
    suspend fun gameTopicDetail(
        @Path("type") typePath: String,
        @Query("id") id: String?,
        @Query("gradeBookId") gradeBookId: String?,
        @Query("series") series: String?,
        @Query("bookId") bookId: String
    ): Response<ApiResp>

    // 题目列表与答题上报
    @GET("english/game/topic/{type}/list")
    suspend fun gameTopicList(
        @Path("type") typePath: String,
        @Query("type") type: String?,
        @Query("bookId") bookId: String?,
        @Query("size") size: Int,
        @Query("gradeBookId") gradeBookId: String?,
        @Query("series") series: String?,
        @Query("grade") grade: Int?,
        @Query("offset") offset: Int,
        @Query("scope") scope: Int?
    ): Response<ApiResp>

    /**
     * type only fills the {type} path segment, like typePath in the detail and list calls; the
     * answer itself goes in the JSON body.
     */
    @POST("english/game/topic/{type}/answer")
    suspend fun gameTopicAnswer(
        @Path("type") type: String,
        @Body body: JsonObject
    ): Response<ApiResp>

}
