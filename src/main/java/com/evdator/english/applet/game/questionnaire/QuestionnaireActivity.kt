/*
 * Runs an onboarding chat. After the login check it loads the question list; the assistant then
 * asks each question with answer buttons, saves the answers, explains the plan and leads to a
 * congratulations dialog. Every assistant line goes through say, which pulses three typing dots
 * for 600 ms before adding the message. Each button action calls the next step, and ask calls
 * itself through step until the list runs out. The code extra decides whether the chat offers
 * redemption or goes straight to the dialog. The companion holds static helpers for animations,
 * insets and clicks.
 */
package com.evdator.english.applet.game.questionnaire

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.GlobalData
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.ViewClickListener
import com.evdator.english.applet.core.asArr
import com.evdator.english.applet.core.getArr
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.jsonObjects
import com.evdator.english.applet.databinding.ActivityQuestionnaireBinding
import com.evdator.english.applet.game.play.PlayClickListener
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonObject
import com.tortator.applet.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import login.LoginStorage

/**
 * 游戏对话页: an onboarding chat. The assistant asks the questionnaire's questions one at a time
 * (the user answers with bubble buttons), then explains the plan, redeems the activation code and
 * leads on to picking a textbook.
 */
class QuestionnaireActivity : BaseActivity() {
    companion object {
        /** Pulses a typing dot between two shades. */
        @JvmStatic
        fun updateLoadingColor(dot: GradientDrawable, animator: ValueAnimator) {
            // A fraction of 0 gives the first shade and 1 gives the second. The reversing animator
            // sweeps back, so each dot pulses. A new evaluator is created on every frame.
            dot.setColor(ArgbEvaluator().evaluate(animator.animatedFraction, Color.parseColor("#C9CCE0"), Color.parseColor("#735EFF")) as Int)
        }

        @JvmStatic
        fun updateProgressWidth(fill: View, animator: ValueAnimator) {
            // Reassigning layoutParams, rather than only changing the width field, makes the view
            // request a new layout, so the new width takes effect.
            fill.layoutParams = fill.layoutParams.apply { width = animator.animatedValue as Int }
        }

        @JvmStatic
        fun fadeInMessage(msg: LinearLayout, act: QuestionnaireActivity) {
            msg.alpha = 0f
            msg.translationY = ScreenUtils.dpToPx(act, 10f).toFloat()
            msg.animate().alpha(1f).translationY(0f).setDuration(250).start()
            // The scroll is posted so that it runs after the new message is laid out. Scrolling at
            // once would use the old content height and stop short.
            act.binding.svChat.post { act.binding.svChat.fullScroll(View.FOCUS_DOWN) }
        }

        @JvmStatic
        fun applyTextGradientLater(tv: TextView, act: QuestionnaireActivity) {
            tv.post {
                // The gradient is posted so it can span the laid-out width. The floor of 1 keeps
                // the gradient from collapsing to zero length while the width is still 0.
                tv.paint.shader = LinearGradient(0f, 0f, tv.width.toFloat().coerceAtLeast(1f), 0f,
                    Color.parseColor("#3E90FF"), Color.parseColor("#735EFF"), Shader.TileMode.CLAMP)
                tv.invalidate()
            }
        }

        @JvmStatic
        fun openFeedback(act: QuestionnaireActivity, v: View) =
            GlobalData.openFeedback(act, act.lifecycleScope, code = act.code)

        /** A bubble button answers once: its row is disabled before the answer runs. */
        @JvmStatic
        fun onBubbleButtonClick(callback: () -> Unit, v: View) {
            (v.parent as? View)?.let { row -> (row as? LinearLayout)?.let { for (i in 0 until it.childCount) it.getChildAt(i).isEnabled = false } }
            callback()
        }

        @JvmStatic
        fun applyImmersiveInsets(act: QuestionnaireActivity, bars: Insets): Any {
            act.binding.llBody.setPadding(0, bars.top, 0, bars.bottom)
            return Unit
        }
    }

    lateinit var binding: ActivityQuestionnaireBinding
    var code = ""
    private var questions: List<JsonObject> = emptyList()
    private var step = 0
    private val answers = JsonObject()
    private val dotAnimators = mutableListOf<ValueAnimator>()

    override fun capMainWidthOnWideScreen(): Boolean = true

    override fun trackPageName(): String = "游戏对话页"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies when the window is created. Without
        // a login the activity hands off and returns, so binding is never initialised. onDestroy
        // touches only dotAnimators, which is still empty on that path.
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, QuestionnaireActivity::class.java)
            return
        }
        binding = ActivityQuestionnaireBinding.inflate(layoutInflater)
        setContentView(binding.root)
        code = intent.getStringExtra("code") ?: ""
        applySystemBarInsets(binding.root) { bars -> applyImmersiveInsets(this, bars) }
        binding.btnFeedback.setOnClickListener(ViewClickListener(13, this))
        // Each dot gets its own oval drawable and an animator delayed by 0, 200 or 400 ms, so the
        // three pulse in sequence while typing is shown.
        listOf(binding.dot1, binding.dot2, binding.dot3).forEachIndexed { i, dot ->
            val d = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            dot.background = d
            dotAnimators += ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 600; startDelay = i * 200L; repeatCount = ValueAnimator.INFINITE; repeatMode = ValueAnimator.REVERSE
                addUpdateListener(QuestionnaireAnimationListener(0, d))
            }
        }
        lifecycleScope.launch {
            // Any failure of the request is caught and turned into null before conversion, so the
            // greeting is still said.
            questions = runCatching { RequestClient.request(this@QuestionnaireActivity) { qList() } }.getOrNull().asArr().jsonObjects()
            say("你好！回答几个小问题，我来帮你定制学习计划。", listOf("好的" to QuestionnaireAction(this@QuestionnaireActivity, 3)))
        }
    }

    override fun onDestroy() {
        dotAnimators.forEach { it.cancel() }
        super.onDestroy()
    }

    /** Starts the questions. */
    fun receiveOk() {
        step = 0
        ask()
    }

    private fun ask() {
        val q = questions.getOrNull(step)
        if (q == null) {
            // The answers are saved once, after the last question. They are stored as a JSON
            // string keyed by each question's id, with the chosen option's key as the value.
            LoginStorage.putString("questionnaire", answers.toString())
            say("学习计划已生成！每天完成目标阅读量就能升级。", listOf("了解一下" to QuestionnaireAction(this, 2)))
            return
        }
        // Example: with five questions and step 1, this shows step 2 and widens the fill to two
        // fifths of the track.
        showStep(step + 1)
        say(q.getStr("question"), q.getArr("options").jsonObjects().map { opt ->
            opt.getStr("label") to {
                answers.addProperty(q.getStr("id"), opt.getStr("key"))
                userSay(opt.getStr("label"))
                step++
                ask()
            }
        })
    }

    /** Explains how the membership is unlocked with the activation code. */
    fun knowExpress() {
        // Without a code there is nothing to redeem, so the dialog opens directly.
        if (code.isEmpty()) showCongratulationsModal()
        else say("使用体验码即可开通会员，马上开始学习吧！", listOf("立即开通" to QuestionnaireAction(this, 4)))
    }

    /** Redeems the activation code; the server's refusal is shown by RequestClient. */
    fun exchangeVip() {
        Tracker.trackClick("对话页-开通会员")
        lifecycleScope.launch {
            // A refused code has been shown by RequestClient; the chat stays open for feedback.
            if (runCatching { RequestClient.request(this@QuestionnaireActivity) { verifyDataCode(code) } }.isSuccess) showCongratulationsModal()
        }
    }

    fun showCongratulationsModal() {
        AlertDialog.Builder(this)
            .setTitle("恭喜你")
            .setMessage("学习计划已就绪，先选择你的教材吧")
            .setCancelable(false)
            .setPositiveButton("选择教材") { _, _ -> QuestionnaireAction(this, 0).invoke() }
            .show()
    }

    /** Widens the progress fill to [n] of the question steps. */
    private fun showStep(n: Int) {
        val total = questions.size.coerceAtLeast(1)
        // Uses the track's laid-out width, multiplying before dividing in integers, so a 300 px
        // track at step 2 of 5 gives 120. If the track has not been laid out yet, its width is 0
        // and the fill animates to 0.
        val to = binding.vProgressTrack.width * n / total
        ValueAnimator.ofInt(binding.vProgressFill.width, to).apply {
            duration = 300
            addUpdateListener(QuestionnaireAnimationListener(1, binding.vProgressFill))
            start()
        }
    }

    /** The assistant "types" for a moment, then its message appears with its answer buttons. */
    private fun say(text: String, buttons: List<Pair<String, () -> Unit>>) {
        lifecycleScope.launch {
            // Each call starts its own coroutine, so two quick calls overlap. The first to finish
            // its delay stops the dots for both.
            dotAnimators.forEach { it.start() }
            delay(600)
            dotAnimators.forEach { it.cancel() }
            addMessage(text, false, buttons)
        }
    }

    private fun userSay(text: String) = addMessage(text, true, emptyList())

    private fun addMessage(text: String, mine: Boolean, buttons: List<Pair<String, () -> Unit>>) {
        val dp = { v: Float -> ScreenUtils.dpToPx(this, v) }
        val msg = WidthLimitedLinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = if (mine) Gravity.END else Gravity.START
            setBackgroundResource(R.drawable.chat_bg)
            setPadding(dp(14f), dp(10f), dp(14f), dp(10f))
        }
        val tv = TextView(this).apply { this.text = text; textSize = 15f; setTextColor(Color.parseColor(if (mine) "#735EFF" else "#333333")) }
        msg.addView(tv)
        if (buttons.isNotEmpty()) {
            val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
            for ((label, action) in buttons) {
                row.addView(TextView(this).apply {
                    this.text = label
                    textSize = 14f
                    setTextColor(Color.WHITE)
                    setPadding(dp(12f), dp(6f), dp(12f), dp(6f))
                    background = GradientDrawable().apply { setColor(Color.parseColor("#735EFF")); cornerRadius = dp(14f).toFloat() }
                    setOnClickListener(PlayClickListener(action, 3))
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = dp(8f); marginEnd = dp(8f)
                })
            }
            msg.addView(row)
        } else if (!mine) {
            // Only assistant messages without buttons get the gradient text; messages with buttons
            // keep the plain colour.
            applyTextGradientLater(tv, this)
        }
        binding.llChat.addView(msg, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            gravity = if (mine) Gravity.END else Gravity.START
            bottomMargin = dp(12f)
        })
        fadeInMessage(msg, this)
    }
}
