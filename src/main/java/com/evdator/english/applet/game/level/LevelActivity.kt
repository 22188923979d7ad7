/*
 * Shows the user's level and the next level as the target, plus the daily reading target and study
 * figures from studyState. pendingGet, set from the "get" extra, decides through renderTop which
 * top block is visible and what the action button says. onActionClick either claims the level, by
 * writing "hasLevel" and re-rendering, or opens SubIndexActivity. load makes a single request and
 * fills in the level numbers, icons, target title and stats row.
 */
package com.evdator.english.applet.game.level

import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.ViewClickListener
import com.evdator.english.applet.core.asObj
import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.databinding.ActivityLevelBinding
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.AppEnvironment
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.evdator.english.applet.subindex.SubIndexActivity
import com.tortator.applet.R
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 学习计划 / 游戏定级页: the current and the next level, the daily reading target and the study
 * figures. Arriving from a finished rating game (get="0") the new level is first claimed.
 */
class LevelActivity : BaseActivity() {
    companion object {
        /**
         * Levels run from 0 to 6, and COPY holds one string array for each of those seven levels.
         */
        private const val MAX_LEVEL = 6
        private val COPY = listOf(
            R.array.sub_level_copy_0, R.array.sub_level_copy_1, R.array.sub_level_copy_2, R.array.sub_level_copy_3,
            R.array.sub_level_copy_4, R.array.sub_level_copy_5, R.array.sub_level_copy_6,
        )

        /** "领取" marks the level as obtained; "去升级" goes to the game home, where stars are earned. */
        @JvmStatic
        fun onActionClick(act: LevelActivity, v: View) {
            // Claiming writes only local storage and re-renders the top; no request is made.
            if (act.pendingGet) {
                Tracker.trackClick("定级-领取")
                LoginStorage.putString("hasLevel", "true")
                act.pendingGet = false
                act.renderTop()
            } else {
                Tracker.trackClick("学习计划-去升级")
                act.startActivity(Intent(act, SubIndexActivity::class.java))
            }
        }

        @JvmStatic
        fun applyGradientToView(tv: TextView, act: LevelActivity) {
            // Vertical gradient over the text height, raised to at least 1px before layout.
            tv.paint.shader = LinearGradient(
                0f, 0f, 0f, tv.height.toFloat().coerceAtLeast(1f),
                ContextCompat.getColor(act, R.color.sub_gold_grad_start), ContextCompat.getColor(act, R.color.sub_gold_grad_end),
                Shader.TileMode.CLAMP
            )
            tv.invalidate()
        }

        @JvmStatic
        fun applyImmersiveInsets(act: LevelActivity, bars: Insets): Any {
            NavBar.applyTopInset(act.binding.navBar, bars.top)
            act.binding.svContent.setPadding(0, bars.top + ScreenUtils.dpToPx(act, 40f), 0, bars.bottom)
            return Unit
        }
    }

    lateinit var binding: ActivityLevelBinding
    private var pendingGet = false

    override fun capMainWidthOnWideScreen(): Boolean = true

    override fun trackPageName(): String = "游戏定级页"

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, LevelActivity::class.java)
            return
        }
        binding = ActivityLevelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Only a "get" extra of exactly "0" shows the claim state.
        pendingGet = intent.getStringExtra("get") == "0"
        applySystemBarInsets(binding.root) { bars -> applyImmersiveInsets(this, bars) }
        NavBar.setup(this, binding.navBar)
        binding.btnAction.setOnClickListener(ViewClickListener(5, this))
        // Drawn before load so that the top block and button text are right while the request
        // runs.
        renderTop()
        load()
    }

    private fun renderTop() {
        binding.tvTopNoGet.visibility = if (pendingGet) View.VISIBLE else View.GONE
        binding.llTopGet.visibility = if (pendingGet) View.GONE else View.VISIBLE
        binding.btnAction.setText(if (pendingGet) R.string.level_do_get else R.string.level_go_upgrade)
    }

    private fun load() {
        LoadingDialog.show(this, "加载中...")
        lifecycleScope.launch {
            val p = try {
                RequestClient.request(this@LevelActivity) { studyState() }.asObj()
            } catch (e: Exception) {
                // On failure the coroutine returns after finally has dismissed the dialog, and the
                // views keep their layout defaults.
                return@launch
            } finally {
                LoadingDialog.dismiss()
            }
            // The level is clamped to 0..6 and the target is capped at 6: level 2 gives target 3,
            // while level 6 gives target 6.
            val level = p.getInt("level").coerceIn(0, MAX_LEVEL)
            val target = (level + 1).coerceAtMost(MAX_LEVEL)
            binding.tvCurLevelNum.text = level.toString()
            binding.tvTargetLevelNum.text = target.toString()
            // The title is the first string of the target level's array.
            binding.tvTargetTitle.text = resources.getStringArray(COPY[target])[0]
            Glide.with(this@LevelActivity).load(AppEnvironment.levelIconUrl(level.toString())).into(binding.ivCurLevel)
            Glide.with(this@LevelActivity).load(AppEnvironment.levelIconUrl(target.toString())).into(binding.ivTargetLevel)
            // Posted so that the gradient uses the laid-out text height.
            binding.tvCurLevelNum.post { applyGradientToView(binding.tvCurLevelNum, this@LevelActivity) }
            binding.tvDaily.text = p.getInt("targetReadVolume").toString()
            binding.tvDuration.text = p.getInt("studyDays").toString() + getString(R.string.level_stat_unit)
            renderStats(listOf(
                R.string.level_stat_1 to p.getInt("totalReadVolume").toString(),
                R.string.level_stat_3 to p.getInt("studyDays").toString() + getString(R.string.level_stat_unit),
            ))
        }
    }

    /**
     * Rebuilt on each call; every stat column has weight 1, so the columns split the row width
     * equally.
     */
    private fun renderStats(stats: List<Pair<Int, String>>) {
        binding.llStats.removeAllViews()
        for ((label, value) in stats) {
            binding.llStats.addView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                addView(TextView(context).apply { text = value; textSize = 18f; gravity = Gravity.CENTER })
                addView(TextView(context).apply { setText(label); textSize = 12f; gravity = Gravity.CENTER })
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
