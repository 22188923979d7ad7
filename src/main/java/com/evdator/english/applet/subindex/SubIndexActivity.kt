/*
 * Game home screen: on open it loads study progress, draws the level block and its stars, and may
 * fly a newly earned star into its slot. It runs a countdown to midnight and arranges three game
 * cards in a carousel. State loaded by load (level, starCount, todayRead, targetRead, canClaim) is
 * shared with the static handlers in the companion object, which take the activity as a parameter.
 * center chooses which card sits in the middle slot. onCreate must inflate binding before anything
 * else touches it. When the user isn't logged in it is never inflated, which is why onNewIntent
 * checks it.
 */
package com.evdator.english.applet.subindex

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.core.asObj
import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.databinding.ActivitySubIndexBinding
import com.evdator.english.applet.databinding.ViewSubCardBinding
import com.evdator.english.applet.game.book.BookNavClickListener
import com.evdator.english.applet.game.play.GameLauncher
import com.evdator.english.applet.game.play.core.GameModeRegistry
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.AppEnvironment
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.gson.JsonElement
import com.tortator.applet.BaseDialogClickListener
import com.tortator.applet.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import login.LoginStorage
import java.util.Calendar
import kotlin.math.abs

/**
 * 游戏首页: the level block with its five upgrade stars, the countdown bubble of today's star and a
 * three-card carousel (blank / mid / segment) that starts the games. Arriving with
 * playStar=true plays the star flying into its slot.
 */
class SubIndexActivity : BaseActivity() {
    companion object {
        /**
         * Index i here matches the cards list and the icons list in onCreate; the string is passed
         * to GameLauncher and appended to the tracking label.
         */
        private val CARD_TYPES = listOf("blank", "mid", "segment")

        /** Left, centre and right slot of the card carousel. */
        private val POS = listOf(
            PosSpec(-0.62f, 0.82f, 0.7f, 0f, 2f, 0x1A000000),
            PosSpec(0f, 1f, 1f, 8f, 10f, 0x33000000),
            PosSpec(0.62f, 0.82f, 0.7f, 0f, 2f, 0x1A000000),
        )

        @JvmStatic
        fun onLevelWrapperClick(act: SubIndexActivity, v: View) {
            // Taps are ignored while claimStar's flying star is on screen.
            if (act.starAnimating) return
            // A claim is possible only after load ran with playStar; otherwise a toast explains
            // when today's reading is still short of the target.
            if (act.canClaim) act.claimStar(false)
            else if (act.todayRead < act.targetRead) UniToastHelper.show(act, act.getString(R.string.sub_disable_get))
        }

        @JvmStatic
        fun onShowLevelModalClick(act: SubIndexActivity, v: View) {
            // Each of the seven string arrays becomes one line with its items joined by a
            // full-width colon.
            val copy = listOf(
                R.array.sub_level_copy_0, R.array.sub_level_copy_1, R.array.sub_level_copy_2, R.array.sub_level_copy_3,
                R.array.sub_level_copy_4, R.array.sub_level_copy_5, R.array.sub_level_copy_6,
            ).joinToString("\n") { act.resources.getStringArray(it).joinToString("：") }
            AlertDialog.Builder(act).setTitle(act.getString(R.string.sub_level_btn_main))
                .setMessage(act.getString(R.string.sub_level_modal_content) + "\n\n" + copy)
                .setPositiveButton(android.R.string.ok, null).show()
        }

        /** A side card moves to the centre; the centre card starts its game (or the rating first). */
        @JvmStatic
        fun onCardClick(act: SubIndexActivity, index: Int, v: View) {
            // Tapping a side card only rotates it into the centre. Only a tap on the centre card
            // launches a game, or shows the level modal while level is 0 or below.
            if (index != act.center) {
                act.center = index
                act.layoutCards(true)
            } else if (act.level <= 0) {
                act.showLevelModal()
            } else {
                Tracker.trackClick("游戏首页-" + CARD_TYPES[index])
                GameLauncher.startGame(act, CARD_TYPES[index])
            }
        }

        @JvmStatic
        fun onStudyModalConfirm(act: SubIndexActivity, dialog: DialogInterface, which: Int) {
            Tracker.trackClick("游戏首页-去挑战")
            GameLauncher.startGame(act, "segment")
        }

        @JvmStatic
        fun onLevelStartClick(dialog: Dialog, act: SubIndexActivity, v: View) {
            // The dialog is dismissed first, then the same path as the study modal's positive
            // button starts the segment game.
            dialog.dismiss()
            onStudyModalConfirm(act, dialog, DialogInterface.BUTTON_POSITIVE)
        }

        @JvmStatic
        fun onDialogDismissClick(dialog: Dialog, v: View) = dialog.dismiss()

        @JvmStatic
        fun applySystemBarPadding(act: SubIndexActivity, bars: Insets): Any {
            NavBar.applyTopInset(act.binding.navBar, bars.top)
            // The body starts 40dp below the status bar inset and keeps clear of the navigation
            // bar at the bottom.
            act.binding.llBody.setPadding(0, bars.top + ScreenUtils.dpToPx(act, 40f), 0, bars.bottom)
            return Unit
        }

        /** Scales [view] up to [factor] and back as the animator runs from 0 to 1. */
        @JvmStatic
        fun onPopUpdate(factor: Float, view: View, animator: ValueAnimator) {
            val f = animator.animatedValue as Float
            // A triangle pulse: s = 1 + (factor − 1)(1 − |2f − 1|). With factor 1.2, f = 0 gives
            // 1, f = 0.25 gives 1.1, f = 0.5 gives 1.2 and f = 1 gives 1 again, so the view ends
            // at its normal size.
            val s = 1f + (factor - 1f) * (1f - abs(2f * f - 1f))
            view.scaleX = s
            view.scaleY = s
        }

        @JvmStatic
        fun applyGoldShader(tv: TextView, act: SubIndexActivity) {
            // A vertical gradient over the text height. coerceAtLeast(1) keeps the end point apart
            // from the start when the view isn't measured yet, for which applyGoldGradient posts
            // this call.
            tv.paint.shader = LinearGradient(
                0f, 0f, 0f, tv.height.toFloat().coerceAtLeast(1f),
                ContextCompat.getColor(act, R.color.sub_gold_grad_start), ContextCompat.getColor(act, R.color.sub_gold_grad_end),
                Shader.TileMode.CLAMP
            )
            tv.invalidate()
        }
    }

    lateinit var binding: ActivitySubIndexBinding
    var level = 0
    var starAnimating = false
    var bubbleTime = ""
    var countdownJob: Job? = null
    private var starCount = 0
    private var todayRead = 0
    private var targetRead = 0
    private var canClaim = false
    private var center = 0
    /**
     * A getter, so each access builds a new list from binding; it must not be read before binding
     * is inflated.
     */
    private val cards get() = listOf(binding.cardBlank, binding.cardMid, binding.cardSegment)

    override fun capMainWidthOnWideScreen(): Boolean = true

    override fun trackPageName(): String = "游戏首页"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate for the window to use it.
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        // Without a login the page hands off to LoginActivity with this class as the destination
        // and returns before binding exists.
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, SubIndexActivity::class.java)
            return
        }
        binding = ActivitySubIndexBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBarInsets(binding.root) { bars -> applySystemBarPadding(this, bars) }
        NavBar.setup(this, binding.navBar)
        binding.levelWrapper.setOnClickListener(SubIndexClickListener(this, 0))
        binding.btnLevel.setOnClickListener(SubIndexClickListener(this, 1))
        val icons = listOf(R.drawable.sub_blank, R.drawable.sub_mid, R.drawable.sub_segment)
        cards.forEachIndexed { i, card ->
            card.tvTitle.text = GameModeRegistry.getModeName(CARD_TYPES[i])
            card.ivIcon.setImageResource(icons[i])
            card.root.setOnClickListener(BookNavClickListener(this, i, 1))
        }
        // The mid card starts in the centre; layoutCards is posted so the container has its
        // measured width.
        center = 1
        binding.cardContainer.post { layoutCards(false) }
        load(intent.getBooleanExtra("playStar", false))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (::binding.isInitialized) load(intent.getBooleanExtra("playStar", false))
    }

    private fun load(playStar: Boolean) {
        lifecycleScope.launch {
            // Any failure, or a result that isn't an object, ends the load silently and leaves the
            // previous state on screen.
            val p = runCatching { StudyProgressLoader(this@SubIndexActivity)().asObj() }.getOrNull() ?: return@launch
            level = p.getInt("level")
            starCount = p.getInt("starCount").coerceIn(0, 5)
            todayRead = p.getInt("todayReadVolume")
            targetRead = p.getInt("targetReadVolume")
            // A star earned in the game is shown filled only after its flight; the fifth star
            // arrives with the new level already counted (starCount back at 0).
            val levelUp = playStar && starCount == 0 && level > 1
            // Examples: playStar with starCount 3 at level 2 shows level 2 with 2 filled stars and
            // flies the star into slot 2. playStar with starCount 0 at level 3 is a level-up: it
            // shows level 2 with 4 filled and flies into slot 4. playStar with starCount 0 at
            // level 1 claims nothing.
            canClaim = playStar && (levelUp || starCount > 0)
            renderLevel(if (levelUp) level - 1 else level, if (levelUp) 4 else if (canClaim) starCount - 1 else starCount)
            refreshBubble()
            if (canClaim) claimStar(levelUp)
            // Today's treasure box (english/game/progress) on the card ribbons.
            val g = runCatching { GameProgressLoader(this@SubIndexActivity)().asObj() }.getOrNull()
            // When the box request fails the ribbons are cleared to an empty string.
            cards.forEach { it.tvRibbon.text = g?.getStr("boxName") ?: "" }
        }
    }

    private fun renderLevel(shownLevel: Int, filled: Int) {
        // Icon and number follow shownLevel, which during a level-up is one below the loaded
        // level.
        Glide.with(this).load(AppEnvironment.levelIconUrl(shownLevel.toString())).into(binding.ivLevelIcon)
        binding.tvLevelNum.text = shownLevel.toString()
        binding.tvLevelLv.setText(R.string.sub_level_lv)
        binding.tvLevelInfo.text = "$todayRead/$targetRead"
        applyGoldGradient(binding.tvLevelNum)
        // Stars fill from the left: children with index below filled get the filled image, and
        // children that aren't ImageViews are skipped.
        for (i in 0 until binding.llStars.childCount) {
            (binding.llStars.getChildAt(i) as? ImageView)?.setImageResource(if (i < filled) R.drawable.sub_star_s else R.drawable.sub_star_n)
        }
        // The card volume uses the loaded level, not shownLevel; at level 0 or below every card
        // shows the disabled text.
        cards.forEach { card -> card.tvVol.text = if (level > 0) "$todayRead/$targetRead" else getString(R.string.sub_card_vol_disable) }
    }

    /** Flies a big star from the middle of the page into the next empty slot. */
    private fun claimStar(levelUp: Boolean) {
        // Cleared first so a second tap can't start another flight.
        canClaim = false
        // Slot 4 on a level-up, otherwise the star just earned (starCount − 1, not below 0). If
        // the child is missing, nothing is animated and taps stay enabled.
        val target = binding.llStars.getChildAt(if (levelUp) 4 else (starCount - 1).coerceAtLeast(0)) as? ImageView ?: return
        // A 150dp star is centred in the root frame as the starting point of the flight.
        val size = ScreenUtils.dpToPx(this, 150f)
        val big = ImageView(this).apply { setImageResource(R.drawable.sub_star_b) }
        binding.rootSub.addView(big, FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER))
        // The flight is driven from a layout-change listener, so it starts once the big star has
        // been laid out.
        big.addOnLayoutChangeListener(LevelUpAnimationLayoutListener(target, big, this, levelUp))
        starAnimating = true
        binding.levelWrapper.isClickable = false
    }

    /** Today's star can still be earned until midnight (server time): the bubble counts down to it. */
    fun refreshBubble() {
        // The previous countdown is cancelled so that only one ticker writes bubbleTime.
        countdownJob?.cancel()
        countdownJob = null
        // No bubble when there is no level or today's target is already met.
        if (level <= 0 || todayRead >= targetRead) {
            bubbleTime = ""
            updateBubble()
            return
        }
        countdownJob = lifecycleScope.launch {
            // Server time is used when available; on failure or null the device clock is used
            // instead.
            val now = runCatching { ServerTimeLoader(this@SubIndexActivity)()?.asLong }.getOrNull() ?: System.currentTimeMillis()
            // The next midnight after the server instant, in the device's default time zone. For
            // example, at 22:30 midnight − now is 1.5 hours, and the ticker ends 1.5 hours after
            // the device's current time.
            val midnight = Calendar.getInstance().apply {
                timeInMillis = now
                add(Calendar.DAY_OF_YEAR, 1)
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }.timeInMillis
            // CountDownTicker counts with the device clock, so the server offset is added to the end.
            CountDownTicker(System.currentTimeMillis() + (midnight - now), this@SubIndexActivity)()
        }
    }

    fun updateBubble() {
        binding.tvBubbleTime.text = bubbleTime
        // An empty bubbleTime hides the bubble.
        binding.flBubble.visibility = if (bubbleTime.isEmpty()) View.GONE else View.VISIBLE
    }

    fun popView(view: View, scale: Float) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener(SubIndexAnimatorUpdateListener(view, scale))
            start()
        }
    }

    fun applyGoldGradient(tv: TextView) {
        tv.post { applyGoldShader(tv, this) }
    }

    suspend fun getGameProgress(): JsonElement? = RequestClient.request(this) { GameProgressFetcher()(this) }

    private fun showLevelModal() {
        AlertDialog.Builder(this).setTitle(R.string.game_level_title)
            .setNegativeButton(R.string.game_level_later, null)
            .setPositiveButton(R.string.game_level_start, BaseDialogClickListener(this, 2))
            .show()
    }

    /** Places the three cards on the slots of [POS], the centre card in front. */
    fun layoutCards(animate: Boolean) {
        // Slot offsets are fractions of the container width, so layoutCards needs the container to
        // be laid out first.
        val w = binding.cardContainer.width.toFloat()
        // Slot = (i − center + 1 + 3) % 3. With center 1, cards 0, 1 and 2 land in slots 0, 1 and
        // 2. With center 0, card 0 goes to slot 1, card 1 to slot 2, and card 2 to (2 + 4) % 3 =
        // 0. The +3 keeps the operand positive, for example i 0 with center 2 gives −1 + 3 = 2.
        cards.forEachIndexed { i, card ->
            val spec = POS[(i - center + 1 + 3) % 3]
            val v = card.root
            v.elevation = ScreenUtils.dpToPx(this, spec.elevDp).toFloat()
            v.translationZ = ScreenUtils.dpToPx(this, spec.zDp).toFloat()
            // Outline shadow colours exist only from API 28.
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                v.outlineAmbientShadowColor = spec.shadow
                v.outlineSpotShadowColor = spec.shadow
            }
            // Animated when a card tap moves the carousel, set at once for the first layout.
            if (animate) {
                v.animate().translationX(spec.x * w).scaleX(spec.scale).scaleY(spec.scale).alpha(spec.alpha).setDuration(250).start()
            } else {
                v.translationX = spec.x * w; v.scaleX = spec.scale; v.scaleY = spec.scale; v.alpha = spec.alpha
            }
        }
    }
}
