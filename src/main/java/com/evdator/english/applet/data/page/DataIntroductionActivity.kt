/*
 * Shows an illustrated introduction to study materials for signed-in users, built from a JSON book
 * cached in LoginStorage. After a login check, onCreate inflates the layout, routes system bar
 * insets through applyBars and sets up the nav bar. It then appends one image and one caption to
 * llContent for each image URL in the book.
 */
package com.evdator.english.applet.data.page

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tortator.applet.R
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.databinding.ActivityDataIntroductionBinding
import com.evdator.english.applet.login.LoginActivity
import com.google.gson.JsonObject
import login.LoginStorage

class DataIntroductionActivity : BaseActivity() {

    private lateinit var binding: ActivityDataIntroductionBinding

    override fun trackPageName(): String = "资料图文介绍页"
    override fun capMainWidthOnWideScreen(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so the window is created with it.
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)

        // 未登录不进入内容页，转去登录页
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, DataIntroductionActivity::class.java)
            // Returning here skips inflation, so binding stays uninitialized for this instance.
            return
        }

        binding = ActivityDataIntroductionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 导航栏下移到系统栏顶部之下，内容区上下避开系统栏
        applySystemBarInsets(binding.root) { bars -> applyBars(bars) }

        NavBar.setup(this, binding.navBar)

        // 解析资料图文（englishDataBook：imgAttachmentList 图片序列 + aboutList 说明词），
        // 逐项竖排（图在上、说明在下）
        val book = runCatching {
            // A missing key parses as an empty object, and runCatching also turns malformed or
            // non-object JSON into an empty object.
            com.google.gson.JsonParser.parseString(LoginStorage.getString("englishDataBook") ?: "{}").asJsonObject
        }.getOrDefault(JsonObject())
        // Without an image list nothing is added, which leaves only the nav bar.
        val images = book.getAsJsonArray("imgAttachmentList") ?: return
        val intros = book.getAsJsonArray("aboutList")
        images.forEachIndexed { index, element ->
            binding.llContent.addView(
                ImageView(this).apply {
                    // 图片填满内容区宽度
                    adjustViewBounds = true
                    scaleType = ImageView.ScaleType.FIT_XY
                    Glide.with(this@DataIntroductionActivity).load(element.asString)
                        .transform(RoundedCorners(ScreenUtils.dpToPx(this@DataIntroductionActivity, 10f)))
                        .into(this)
                },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
            binding.llContent.addView(
                TextView(this).apply {
                    // Captions pair with images by index, so with three images and two captions
                    // the third caption is empty.
                    text = if (intros != null && index < intros.size()) intros[index].asString else ""
                    textSize = 14f
                    setTextColor(getColor(R.color.black))
                    setPadding(0, ScreenUtils.dpToPx(this, 15f), 0, ScreenUtils.dpToPx(this, 15f))
                },
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    private fun applyBars(bars: androidx.core.graphics.Insets) {
            NavBar.applyTopInset(binding.navBar, bars.top)
            // The scroll view is padded by both insets so content stays clear of the status and
            // navigation bars.
            binding.svContent.setPadding(0, bars.top, 0, bars.bottom)
    }

    companion object {
        /**
         * Static wrapper that exposes the private applyBars for a given instance; it returns Unit
         * typed as Any.
         */
        @JvmStatic
        fun applySystemBarInsets(act: DataIntroductionActivity, bars: androidx.core.graphics.Insets): Any = act.applyBars(bars)
    }
}
