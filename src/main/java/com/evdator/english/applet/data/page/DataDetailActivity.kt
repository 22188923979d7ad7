/*
 * Shows one material fetched by its id and lets the user play its video, open its picture-text
 * pages or open other materials of its series. onCreate checks login, reads the intent extras,
 * wires the three buttons with DataDetailClickListener kinds 0, 1 and 2, and then calls
 * loadDetail. The fetched object is kept in `detail`, which render, the play handler, openDataList
 * and goIntroduction all read. It starts as an empty JsonObject, so these handlers still run
 * before or without a successful fetch. The companion functions are the static entry points;
 * startDataDetail only delegates to DataDetailNavigator.
 */
package com.evdator.english.applet.data.page

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.asObj
import com.evdator.english.applet.core.getArr
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.databinding.ActivityDataDetailBinding
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.player.VideoModalDialog
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.tortator.applet.R
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 资料详情页: an image swiper with captions, the fit/like tags and the education note of one
 * material; it plays the material's video, opens the picture-text introduction and the materials
 * of the same series.
 */
class DataDetailActivity : BaseActivity() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun startDataDetail(
            activity: Activity, id: String, topicId: String = "", batchNum: String = "",
            questionnaireId: String = "", semesterName: String = "", playvideo: String = "",
        ) = DataDetailNavigator.startDataDetail(activity, id, topicId, batchNum, questionnaireId, semesterName, playvideo)

        /**
         * Puts only "id" and "source" into the intent, so batchNum and questionnaireId stay empty
         * on the page and openDataList later forwards empty strings for them.
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, dataId: String, source: String = "") =
            activity.startActivity(Intent(activity, DataDetailActivity::class.java).putExtra("id", dataId).putExtra("source", source))

        @JvmStatic fun openIntroduction(act: DataDetailActivity, v: View) = act.goIntroduction()

        /**
         * Plays only once `detail` has at least one field; before the fetch ends, or after it
         * fails, `detail` is empty and the tap does nothing.
         */
        @JvmStatic fun onPlayButtonClick(act: DataDetailActivity, v: View) {
            if (act.detail.size() > 0) act.videoModal.showItem(act.detail)
        }

        @JvmStatic
        fun openDataList(act: DataDetailActivity, v: View) {
            // Reads `detail` at tap time: topic, semester, grade and series come from the fetched
            // detail, while batchNum and questionnaireId come from the launching intent; tabKey is
            // always sent empty.
            val d = act.detail
            act.startActivity(Intent(act, DataListActivity::class.java).apply {
                putExtra("topicId", d.getStr("topicId"))
                putExtra("batchNum", act.batchNum)
                putExtra("questionnaireId", act.questionnaireId)
                putExtra("semester", d.getStr("semester"))
                putExtra("semesterName", d.getStr("semesterName"))
                putExtra("grade", d.getStr("grade"))
                putExtra("collectionId", d.getStr("seriesId"))
                putExtra("tabKey", "")
            })
        }

        /**
         * Returns Unit typed as Any to serve as the result of the applySystemBarInsets lambda; the
         * content is padded by the status bar height plus 40dp at the top and by the navigation
         * bar at the bottom.
         */
        @JvmStatic
        fun applyBarInsets(act: DataDetailActivity, bars: Insets): Any {
            NavBar.applyTopInset(act.binding.navBar, bars.top)
            act.binding.svContent.setPadding(0, bars.top + ScreenUtils.dpToPx(act, 40f), 0, bars.bottom)
            return Unit
        }
    }

    lateinit var binding: ActivityDataDetailBinding
    lateinit var videoModal: VideoModalDialog
    /**
     * Public because the companion handlers read it; it is replaced as a whole by loadDetail,
     * never edited in place.
     */
    var detail = JsonObject()
    private var id = ""
    private var batchNum = ""
    private var questionnaireId = ""

    override fun capMainWidthOnWideScreen(): Boolean = true

    override fun trackPageName(): String = "资料详情页"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView for it to apply to this
        // window.
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        // Without login it hands off to LoginActivity and returns before binding and videoModal
        // are set; that is why onSaveInstanceState and onDestroy check isInitialized.
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, DataDetailActivity::class.java)
            return
        }
        binding = ActivityDataDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        videoModal = VideoModalDialog(this, null)
        id = intent.getStringExtra("id") ?: ""
        batchNum = intent.getStringExtra("batchNum") ?: ""
        questionnaireId = intent.getStringExtra("questionnaireId") ?: ""

        applySystemBarInsets(binding.root) { bars -> applyBarInsets(this, bars) }
        NavBar.setup(this, binding.navBar)
        binding.tvAbout.setOnClickListener(DataDetailClickListener(this, 0))
        binding.btnPlay.setOnClickListener(DataDetailClickListener(this, 1))
        binding.btnSame.setOnClickListener(DataDetailClickListener(this, 2))
        // Runs after videoModal is built; savedInstanceState is null on a first launch.
        videoModal.restoreState(savedInstanceState)
        // Auto-play is requested only when the "playvideo" extra is exactly "1".
        loadDetail(intent.getStringExtra("playvideo") == "1")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::videoModal.isInitialized) videoModal.saveState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::videoModal.isInitialized) videoModal.release()
    }

    private fun loadDetail(autoPlay: Boolean) {
        LoadingDialog.show(this, "数据加载中")
        lifecycleScope.launch {
            try {
                // On failure `detail` keeps its previous value, which on the first load is the
                // empty object.
                detail = RequestClient.request(this@DataDetailActivity) { dataDetail(id) }.asObj()
            } catch (e: Exception) {
                // RequestClient has shown the error; the page renders empty.
            } finally {
                LoadingDialog.dismiss()
            }
            // Runs after the try/finally even when the request failed, so the page shows empty
            // fields, and an auto-play then finds an empty `detail` and does nothing.
            render()
            if (autoPlay) onPlayButtonClick(this@DataDetailActivity, binding.btnPlay)
        }
    }

    private fun render() {
        val d = detail
        binding.navBar.tvNavTitle.text = d.getStr("episodeName")
        val imgs = d.getArr("imgAttachmentList")
        binding.imgPager.adapter = DataDetailAdapter(this, imgs, d.getArr("aboutList"))
        binding.imgPager.registerOnPageChangeCallback(DotsPageChangeListener(this, imgs))
        // Dots start on the first image; DotsPageChangeListener receives the same image array.
        renderDots(imgs.size(), 0)
        binding.tvFit.text = joined(d.getArr("fitTags"))
        binding.tvLike.text = joined(d.getArr("likeTags"))
        binding.tvEdu.text = d.getStr("education")
    }

    /**
     * For example ["a","b"] gives "a、b", and an empty array gives "".
     */
    private fun joined(arr: JsonArray): String = arr.joinToString("、") { elemStr(it) }

    /** A missing element or a JSON null reads as "". */
    fun elemStr(e: JsonElement?): String = if (e == null || e is JsonNull) "" else e.asString ?: ""

    /** One dot per image; the current one is wider and white. */
    fun renderDots(count: Int, pos: Int) {
        binding.llDots.removeAllViews()
        // Clearing first keeps re-renders from stacking dots; with zero or one image the row stays
        // empty.
        if (count <= 1) return
        // h is 4dp: the current dot is 3h by h and the others are h by h, with a corner radius of
        // h/2 and a gap of h before every dot but the first.
        val h = ScreenUtils.dpToPx(this, 4f)
        for (i in 0 until count) {
            binding.llDots.addView(View(this).apply {
                background = GradientDrawable().apply {
                    cornerRadius = h / 2f
                    setColor(if (i == pos) Color.WHITE else Color.parseColor("#80FFFFFF"))
                }
            }, LinearLayout.LayoutParams(if (i == pos) h * 3 else h, h).apply { marginStart = if (i > 0) h else 0 })
        }
    }

    /** Hands the images and captions to DataIntroductionActivity through LoginStorage. */
    fun goIntroduction() {
        // Only the two arrays are copied; the key is overwritten on each call and written before
        // startActivity, so it is in storage when the next page opens.
        val book = JsonObject()
        book.add("imgAttachmentList", detail.getArr("imgAttachmentList"))
        book.add("aboutList", detail.getArr("aboutList"))
        LoginStorage.putString("englishDataBook", book.toString())
        startActivity(Intent(this, DataIntroductionActivity::class.java))
    }
}
