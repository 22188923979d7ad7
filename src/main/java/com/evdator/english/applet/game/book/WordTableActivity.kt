/*
 * Shows a word book's words grouped by unit, and only to logged-in users. onCreate sends users
 * with no session to login. Otherwise it inflates the layout, applies system-bar insets, wires the
 * start button to the knowledge game and attaches WordTableAdapter. loadWordList then fetches the
 * book data in a coroutine and flattens it into unit header rows and word rows. It then refreshes
 * the adapter and toggles the empty view. The rows field and the text helpers are not private, so
 * other classes in the module can read them.
 */
package com.evdator.english.applet.game.book

import com.evdator.english.applet.core.NavBar
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import login.LoginStorage
import com.tortator.applet.R
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.databinding.ActivityWordTableBinding
import com.evdator.english.applet.game.play.GameLauncher
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.word.WordModalDialog
import com.evdator.english.applet.word.WordPairParser
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.launch

/**
 * 词汇表页：按单元分组展示单词书的单词数据。
 */
class WordTableActivity : BaseActivity() {
  override fun trackPageName(): String? = "词汇表页"

  override fun capMainWidthOnWideScreen(): Boolean = true

  companion object {
    private const val TAG = "WordTableActivity"
    private const val TYPE_UNIT = 0
    private const val TYPE_WORD = 1

    @JvmStatic fun openKnowledgeGame(act: WordTableActivity, v: View) = GameLauncher.startGame(act, "knowledge")
    @JvmStatic fun formatDefinitionPair(p: Pair<*, *>): String = "${p.first} ${p.second}"
    @JvmStatic fun applyImmersiveInsets(act: WordTableActivity, insets: androidx.core.graphics.Insets): Any = act.applyBars(insets)
  }

  /**
   * Flat list of SectionHeaderRow and WordRow objects in display order, rebuilt by buildRows;
   * typed Any because it mixes both kinds.
   */
  internal val rows = mutableListOf<Any>()
  private lateinit var binding: ActivityWordTableBinding
  private lateinit var adapter: WordTableAdapter
  val wordModal: WordModalDialog by lazy { WordModalDialog(this) }

  override fun onCreate(savedInstanceState: Bundle?) {
    // 使用登录页主题（必须在 super 之前）
    setTheme(R.style.Theme_CiynEnglishApplet_Login)
    super.onCreate(savedInstanceState)

    // 路由门禁：未登录则跳转登录页，登录成功后回到当前页
    if (!LoginStorage.isLoggedIn()) {
      LoginActivity.startLogin(this, WordTableActivity::class.java)
      // Returning here skips all setup, so binding and adapter stay uninitialized and loadWordList
      // never runs on this path.
      return
    }

    binding = ActivityWordTableBinding.inflate(layoutInflater)
    setContentView(binding.root)

    setupImmersive()

    // 标题栏
    NavBar.setup(this, binding.navBar, true)

    binding.btnStart.setOnClickListener { GameLauncher.startGame(this, "knowledge") }

    adapter = WordTableAdapter(this)
    binding.rvList.layoutManager = LinearLayoutManager(this)
    binding.rvList.adapter = adapter

    // Called after the adapter is attached, because the coroutine's completion code uses adapter
    // and binding.
    loadWordList()
  }

  /** 从 wordList 构建 rows（按单元分组） */
  private fun buildRows(wordList: JsonArray) {
    // Clearing first keeps a repeated build from duplicating rows.
    rows.clear()
    // 单元出现顺序按首次出现顺序
    val grouped = linkedMapOf<String, MutableList<JsonObject>>()
    for (elem in wordList) {
      val item = elem as? JsonObject ?: continue
      val word = str(item, "word")
      if (word.isEmpty()) continue
      val unit = str(item, "unit")
      // Words with a missing or null unit collect under the empty-string key.
      grouped.getOrPut(unit) { mutableListOf() }.add(item)
    }

    for ((unit, words) in grouped) {
      // Example: units A, "", A, B give header A, w1, w3, then w2 with no header, then header B,
      // w4.
      if (unit.isNotEmpty()) {
        rows.add(SectionHeaderRow(unit))
      }
      for ((idx, item) in words.withIndex()) {
        rows.add(
          WordRow(item).apply {
            // A group with a single word is marked both first and last.
            first = idx == 0
            last = idx == words.size - 1
          }
        )
      }
    }
  }

  /**
   * 释义文本：优先读 [definition]；为空时把从 [partSpeech] 解析出的键值对逐行拼接，
   * 解析不出时原样返回 partSpeech。
   */
  fun definitionText(item: JsonObject): String {
    val def = str(item, "definition").trim()
    if (def.isNotEmpty()) return def
    val pairSource = str(item, "partSpeech").trim()
    if (pairSource.isEmpty()) return ""
    val pairs = WordPairParser.parsePairs(pairSource)
    // Example: pairs (k1, v1) and (k2, v2) give "k1 v1\nk2 v2".
    return if (pairs.isNotEmpty()) pairs.joinToString("\n") { (k, v) -> "$k $v" } else pairSource
  }

  /** 音标一行：英、美音标（若有）；都没有时返回空串。 */
  fun phoneticText(item: JsonObject): String {
    val uk = phoneticWrap(str(item, "phoneticUk").trim())
    val us = phoneticWrap(str(item, "phoneticUs").trim())
    // Labels are joined with two spaces. If only the US field holds x, the result is "美 /x/".
    val phonetics = listOfNotNull(
      uk.takeIf { it.isNotEmpty() }?.let { "英 $it" },
      us.takeIf { it.isNotEmpty() }?.let { "美 $it" }
    ).joinToString("  ")
    return phonetics
  }

  /** 音标包一层 /：已经以 / 开头的不再包。 */
  private fun phoneticWrap(p: String): String {
    if (p.isEmpty()) return ""
    // Only a leading slash is checked, so "/x" stays "/x" while "x" becomes "/x/".
    return if (p.startsWith("/")) p else "/$p/"
  }

  fun str(obj: JsonObject, key: String): String {
    val e = obj.get(key) ?: return ""
    // Numbers and booleans come back as text. An object value makes asString throw rather than
    // return an empty string.
    return if (e !is JsonNull) e.asString ?: "" else ""
  }

  private fun loadWordList() {
    LoadingDialog.show(this, "数据加载中")
    lifecycleScope.launch {
      // Any request failure or wrong response shape becomes an empty array, so the page shows its
      // empty view instead of crashing.
      val wordList = try {
        val raw = RequestClient.request(this@WordTableActivity) { bookDataList() }
        // 响应：{"wordList": [...]}
        ((raw as? JsonObject)?.get("wordList") as? JsonArray) ?: JsonArray()
      } catch (e: Exception) {
        JsonArray()
      } finally {
        // The dialog is dismissed on success and on failure alike, before the rows are built.
        LoadingDialog.dismiss()
      }
      // lifecycleScope runs this on the main thread, so rows and the adapter are only changed
      // there.
      buildRows(wordList)
      adapter.notifyDataSetChanged()
      binding.tvEmpty.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }
  }

  private fun setupImmersive() {
    // 按系统栏尺寸回填边距：
    //  - 顶部 NavBar：避开状态栏
    //  - 列表区域：顶部让出「状态栏 + 50dp」；底部让出「导航栏 + 75dp」
    //  - 右下开始按钮：底部 18.5dp 外加导航栏高度
    applySystemBarInsets(binding.root) { insets -> applyBars(insets) }
  }

  private fun applyBars(insets: androidx.core.graphics.Insets) {
    run {
      val statusTop = insets.top
      val bottomInset = insets.bottom

      // 顶部 NavBar 避开状态栏。
      (binding.flNavBar.layoutParams as FrameLayout.LayoutParams).topMargin = statusTop
      binding.flNavBar.requestLayout()

      // 列表上下补齐系统栏占用，并为底部浮动按钮保留空间。
      binding.rvList.setPadding(
        binding.rvList.paddingLeft,
        ScreenUtils.dpToPx(this, 50f) + statusTop,
        binding.rvList.paddingRight,
        ScreenUtils.dpToPx(this, 75f) + bottomInset,
      )

      // 浮动按钮避开导航栏。
      val params = binding.btnStart.layoutParams as FrameLayout.LayoutParams
      params.bottomMargin = ScreenUtils.dpToPx(this, 18.5f) + bottomInset
      binding.btnStart.requestLayout()
    }
  }
}
