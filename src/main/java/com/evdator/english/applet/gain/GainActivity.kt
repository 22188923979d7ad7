/*
 * Shows the study gains of one day and lets the user browse earlier days. load fetches a date,
 * keeps the response in `gain`, merges its "days" array into the sorted `entries` map, redraws the
 * day strip, and then render draws the figures and renderTab the word list of the current tab. The
 * strip's listener, GainActivityHolder, calls back into onDaySelected and onNearStart. onNearStart
 * extends the strip backwards by one request at a time, guarded by loadingPrev. `tab` holds a key
 * from TABS, whose paired value names the response array shown for that tab.
 */
package com.evdator.english.applet.gain

import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import com.evdator.english.applet.core.AudioPlayerPool
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.ViewClickListener
import com.evdator.english.applet.core.asObj
import com.evdator.english.applet.core.getArr
import com.evdator.english.applet.core.getBool
import com.evdator.english.applet.core.getInt
import com.evdator.english.applet.core.getStr
import com.evdator.english.applet.core.jsonObjects
import com.evdator.english.applet.databinding.ActivityGainBinding
import com.evdator.english.applet.databinding.ItemGainWordBinding
import com.evdator.english.applet.game.play.GameLauncher
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.AppEnvironment
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.word.WordModalDialog
import com.evdator.english.applet.word.WordPairParser
import com.evdator.english.applet.word.WordParam
import com.google.gson.JsonObject
import com.tortator.applet.R
import kotlinx.coroutines.launch
import login.LoginStorage
import java.time.LocalDate

/**
 * 今日收获页: a day strip of the last weeks (stars by how far each day got to its reading target),
 * the selected day's reading, accuracy and word figures, and its new / reviewed / mistaken words.
 */
class GainActivity : BaseActivity() {
    companion object {
        /**
         * First value: the tab key used by the intent extra and by the click handlers; second
         * value: the response field that holds that tab's words.
         */
        private val TABS = listOf("new" to "newWords", "old" to "oldWords", "mistake" to "mistakeWords")

        /** Tab tap (ClickHandler kind 6): switches the word list and slides the tab line. */
        @JvmStatic
        fun onItemClick(act: GainActivity, key: String, v: View) {
            // renderTab rebuilds from the current `gain`, so switching tabs makes no request.
            act.tab = key
            act.renderTab()
        }

        /** Speaker of a word row (ViewClickListener kind 2). */
        @JvmStatic
        fun onItemClick(word: String, v: View) = AudioPlayerPool.playUrl(AppEnvironment.wordAudioUrl(word))

        /**
         * Joins both halves with a space, for example ("a", "b") gives "a b".
         */
        @JvmStatic
        fun formatPair(p: Pair<*, *>): String = "${p.first} ${p.second}"

        /** Back to today. */
        @JvmStatic
        fun onSelectClick(act: GainActivity, v: View) = act.binding.stripDays.selectDate(LocalDate.now().toString(), true)

        @JvmStatic
        fun onBackClick(act: GainActivity, v: View) = act.finishByUser()

        /** "再学一遍": back into the word game. */
        @JvmStatic
        fun onConfirmClick(act: GainActivity, v: View) = GameLauncher.startGame(act, "blank")

        /** Gold gradient over the figures once they are laid out; [flag] picks the vertical direction. */
        @JvmStatic
        fun applyGainText(tv: TextView, act: GainActivity, flag: Boolean) {
            // The height is raised to at least 1 so the gradient has a span before layout; flag
            // true runs from start at the top to end at the bottom, and false reverses it.
            val h = tv.height.toFloat().coerceAtLeast(1f)
            val start = ContextCompat.getColor(act, R.color.sub_gold_grad_start)
            val end = ContextCompat.getColor(act, R.color.sub_gold_grad_end)
            tv.paint.shader = LinearGradient(0f, 0f, 0f, h, if (flag) start else end, if (flag) end else start, Shader.TileMode.CLAMP)
            tv.invalidate()
        }

        @JvmStatic
        fun applySystemBarInsets(act: GainActivity, bars: Insets): Any {
            NavBar.applyTopInset(act.binding.navBar, bars.top)
            act.binding.svContent.setPadding(0, bars.top + ScreenUtils.dpToPx(act, 40f), 0, bars.bottom)
            return Unit
        }
    }

    lateinit var binding: ActivityGainBinding
    private var tab = "new"
    private var date = ""
    private var gain = JsonObject()
    /**
     * Keys are "yyyy-MM-dd" strings, which sort in date order, so firstKey is the earliest loaded
     * day; a date merged again replaces its entry.
     */
    private val entries = sortedMapOf<String, DayEntry>()
    private var loadingPrev = false
    /**
     * Lazy, so the dialog is built only at the first word tap.
     */
    private val wordModal: WordModalDialog by lazy { WordModalDialog(this) }

    override fun capMainWidthOnWideScreen(): Boolean = true

    override fun trackPageName(): String = "今日收获页"

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, GainActivity::class.java)
            return
        }
        binding = ActivityGainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An unknown or missing "tab" extra falls back to "new".
        tab = intent.getStringExtra("tab")?.takeIf { t -> TABS.any { it.first == t } } ?: "new"
        applySystemBarInsets(binding.root) { bars -> GainActivity.applySystemBarInsets(this, bars) }
        NavBar.setup(this, binding.navBar, false, true, getString(R.string.gain_title))
        binding.stripDays.listener = GainActivityHolder(this)
        listOf(binding.tabNew, binding.tabOld, binding.tabMistake).forEachIndexed { i, tv ->
            tv.setOnClickListener(com.evdator.english.applet.core.ClickHandler(this, 6, TABS[i].first))
        }
        binding.btnAgain.setOnClickListener(GainClickListener(this, 2))
        load(LocalDate.now().toString(), true)
    }

    /** Loads the gains of [day]; the seven days ending there join the strip. */
    private fun load(day: String, select: Boolean) {
        // Set before the request, so a re-selection of this day during the load is ignored; if the
        // load fails, `date` keeps the new day while the figures stay those of the old one.
        date = day
        LoadingDialog.show(this, "加载中...")
        lifecycleScope.launch {
            try {
                gain = RequestClient.request(this@GainActivity) { studyGain(day) }.asObj()
                mergeDays(gain)
                // Only the first load selects the day here; from onDaySelected the strip has
                // already moved.
                if (select) binding.stripDays.selectDate(day, false)
                render()
            } catch (e: Exception) {
                // RequestClient has shown the error; the previous figures stay.
            } finally {
                LoadingDialog.dismiss()
            }
        }
    }

    private fun mergeDays(g: JsonObject) {
        for (d in g.getArr("days").jsonObjects()) {
            // The counts are widened to Long, so the star level below is computed in Long
            // arithmetic.
            entries[d.getStr("date")] = DayEntry(d.getBool("isStandard"), d.getInt("total").toLong(), d.getInt("study").toLong())
        }
        val today = LocalDate.now().toString()
        binding.stripDays.setDays(entries.map { (day, e) ->
            // Five star levels: none, a start, half way, nearly there, target reached.
            val level = when {
                // Examples with a total of 100: study 50 gives 1 + 150 / 100 = 2; study 99 gives 1
                // + 2 = 3; study 100 without isStandard gives 4, which is clamped to 3. Only
                // isStandard reaches level 4.
                e.isStandard -> 4
                e.total <= 0 || e.study <= 0 -> 0
                else -> (1 + 3 * e.study / e.total).toInt().coerceIn(1, 3)
            }
            // substring(5) drops the year and replaces hyphens with slashes, giving "MM/dd"; the
            // string compare with today marks future days, which works because ISO dates sort in
            // date order.
            Day(day, day.substring(5).replace('-', '/'), day == today, day > today, level, e.study, e.total)
        })
    }

    fun onDaySelected(day: String) {
        // Re-selecting the day already loaded fetches nothing.
        if (day != date) load(day, false)
    }

    /** Near the first loaded day: fetch the week before it, once at a time. */
    fun onNearStart() {
        // Does nothing while an earlier fetch runs or before the first load has filled entries.
        if (loadingPrev || entries.isEmpty()) return
        loadingPrev = true
        // Asks for the day before the earliest loaded one; only the strip grows, while `gain` and
        // the shown figures stay unchanged.
        val before = LocalDate.parse(entries.firstKey()).minusDays(1).toString()
        lifecycleScope.launch {
            try {
                mergeDays(RequestClient.request(this@GainActivity, true) { studyGain(before) }.asObj())
            } catch (e: Exception) {
                // Earlier days are simply not shown.
            } finally {
                loadingPrev = false
            }
        }
    }

    private fun render() {
        val g = gain
        val read = g.getInt("readVolume")
        val target = g.getInt("targetReadVolume")
        val rate = g.getInt("rightRate")
        val words = g.getInt("wordCount")
        // For example read 30 with target 50 shows "30/50", fills the bar to 0.6 and picks the
        // half badge.
        binding.tRead.text = "$read/$target"
        binding.tRight.text = "$rate%"
        binding.tWords.text = words.toString()
        // A target of 0 gives a ratio of 0 instead of a division by zero.
        fill(binding.pRead, binding.ivBadgeRead, if (target > 0) read.toFloat() / target else 0f, "read")
        fill(binding.pRight, binding.ivBadgeRight, rate / 100f, "right")
        // The word bar is full as soon as there is any word, and empty otherwise.
        fill(binding.pWords, binding.ivBadgeWords, if (words > 0) 1f else 0f, "words")
        listOf(binding.tRead, binding.tRight, binding.tWords).forEach { it.post(GainTextUpdater(it, this, true, 0)) }
        renderTab()
    }

    /** Widens a progress fill to [ratio] of its track and picks the on/half/off badge. */
    private fun fill(bar: View, badge: ImageView, ratio: Float, name: String) {
        // Clamping makes a result above target draw a full bar with the "on" badge.
        val r = ratio.coerceIn(0f, 1f)
        (bar.parent as View).post {
            bar.layoutParams = bar.layoutParams.apply { width = ((bar.parent as View).width * r).toInt() }
        }
        val state = if (r >= 1f) "on" else if (r > 0f) "half" else "off"
        // The drawable is looked up by name, for example "gain_badge_read_half" for a partial read
        // figure.
        badge.setImageResource(resources.getIdentifier("gain_badge_${name}_$state", "drawable", packageName))
    }

    private fun renderTab() {
        val tabs = listOf(binding.tabNew, binding.tabOld, binding.tabMistake)
        // An unknown tab falls back to the first tab.
        val i = TABS.indexOfFirst { it.first == tab }.coerceAtLeast(0)
        tabs.forEachIndexed { k, tv -> tv.alpha = if (k == i) 1f else 0.6f }
        // Centres the line under the tab: left 200, tab width 120 and line width 40 give
        // translationX 240; it is posted so the widths are measured.
        tabs[i].post { binding.tabLine.animate().translationX(tabs[i].left + (tabs[i].width - binding.tabLine.width) / 2f).setDuration(200).start() }
        binding.llCard.removeAllViews()
        val list = gain.getArr(TABS[i].second).jsonObjects()
        if (list.isEmpty()) {
            binding.llCard.addView(TextView(this).apply {
                setText(R.string.gain_empty)
                setTextColor(ContextCompat.getColor(context, R.color.gain_sub_text))
                setPadding(0, ScreenUtils.dpToPx(this, 20f), 0, ScreenUtils.dpToPx(this, 20f))
            })
            return
        }
        list.forEachIndexed { k, w ->
            val row = ItemGainWordBinding.inflate(layoutInflater, binding.llCard, false)
            val word = w.getStr("word")
            row.tvWord.text = word
            row.tvWord.setTextColor(ContextCompat.getColor(this, if (tab == "mistake") R.color.gain_word_wrong else R.color.gain_word_right))
            // When there is no meaning, the part-of-speech pairs from WordPairParser are shown
            // instead, joined with "；".
            row.tvMeaning.text = w.getStr("meaning").ifEmpty {
                WordPairParser.parsePairs(w.getStr("partSpeech")).joinToString("；") { formatPair(it) }
            }
            row.ivSpeaker.contentDescription = getString(R.string.gain_play_audio)
            row.ivSpeaker.setOnClickListener(ViewClickListener(2, word))
            row.rowBody.setOnClickListener { wordModal.show(WordParam(word, "gain"), null) }
            // The divider is hidden on the last row only.
            row.divider.visibility = if (k == list.size - 1) View.GONE else View.VISIBLE
            binding.llCard.addView(row.root)
        }
    }
}
