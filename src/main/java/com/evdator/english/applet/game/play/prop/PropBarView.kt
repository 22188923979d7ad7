/*
 * Shows a horizontal row of prop buttons and carries out their use. initData either takes
 * presetProps as they are or fetches the list through GameRepository.propList, keeping only types
 * listed in types and hiding those in hiddenTypes. render then rebuilds every child view from the
 * shared pList. A tap goes through usePropModel, which checks the count and the playback-rate
 * limits, hands upgrade props to onUseProp and sends all others to GameRepository.propUse,
 * lowering the count and re-rendering on success. decreaseCount and addCount change the same list
 * from outside and re-render, and onRendered fires after each render and after a failed fetch.
 */
package com.evdator.english.applet.game.play.prop

import com.evdator.english.applet.core.jsonObjects
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.tortator.applet.AppStrings
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.game.play.engine.GameRepository
import kotlinx.coroutines.launch

class PropBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    /**
     * Reading this throws ClassCastException unless the view's context is an AppCompatActivity,
     * and the coroutines, toasts and loading dialog below all rely on it.
     */
    private val activity get() = context as AppCompatActivity

    /**
     * When this is non-null and non-empty, initData uses it directly, skipping both the network
     * call and the types and hiddenTypes filtering.
     */
    var presetProps: List<PropItem>? = null
    var display: Int = 0
    /**
     * Whitelist for fetched props: with the default empty list every fetched prop is dropped, so
     * render shows only the empty tip.
     */
    var types: List<String> = emptyList()
    var hiddenTypes: List<String> = emptyList()
    var showTip: Boolean = true
    var nameColor: Int = Color.WHITE
    var videoId: String = ""
    /**
     * usePropModel compares this against the bounds 0.5 and 2.0 to refuse speed props at the
     * limit; this view never changes it.
     */
    var playbackRate: Float = 1.0f
    var skin: PropStyle = if (ScreenUtils.isTablet(context)) PropSkin.pad else PropSkin.phone

    var onRendered: (() -> Unit)? = null
    var onUseProp: ((PropItem) -> Unit)? = null  // 直接使用的命令型道具（如 upgrade）
    var onDisableProp: ((PropItem) -> Unit)? = null  // 道具经服务端使用成功后回调

    /**
     * All display and count logic works on these entries in place, so every change must be
     * followed by render to show up.
     */
    private var pList: List<PropItem> = emptyList()
    /**
     * Set to true only while a network fetch runs; the preset path never touches it.
     */
    var loading = false
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        clipChildren = false
        clipToPadding = false
    }

    fun initData() {
        presetProps?.let { preset ->
            if (preset.isNotEmpty()) {
                pList = preset
                render()
                return
            }
        }
        loading = true
        // The fetch runs on the activity's lifecycleScope, so it is cancelled together with the
        // activity.
        activity.lifecycleScope.launch {
            try {
                val json = GameRepository.propList(activity, display)
                pList = json.jsonObjects().map { PropItem(it) }
                    .filter { it.type in types }
                pList.forEach { prop ->
                    if (prop.type in hiddenTypes) prop.hide()
                }
                render()
                loading = false
            } catch (e: Throwable) {
                loading = false
                onRendered?.invoke()
            }
        }
    }

    fun render() {
        removeAllViews()
        if (pList.isEmpty()) {
            if (showTip) {
                addView(TextView(context).apply {
                    text = context.getString(AppStrings.game_prop_empty_tip)
                    textSize = skin.tipSp
                    setTextColor(nameColor)
                    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                    gravity = Gravity.CENTER
                })
            }
            onRendered?.invoke()
            return
        }

        pList.forEach { prop ->
            if (prop.isHidden) return@forEach
            // An entry with an empty id becomes a plain spacer of the same column width, so the
            // remaining columns keep their places.
            if (prop.id.isNotEmpty()) {
                val container = FrameLayout(context).apply {
                    clipChildren = false
                }

                // Icon
                val icon = ImageView(context).apply {
                    setImageResource(PropIconResolver.resolve(prop.type))
                    scaleType = ImageView.ScaleType.FIT_XY
                    if (skin.isIconRound) {
                        background = GradientDrawable().apply {
                            shape = GradientDrawable.OVAL
                            setColor(skin.iconBgColor)
                        }
                        // Together with the oval background, this clips the icon to a circle.
                        clipToOutline = true
                    }
                }
                container.addView(icon, FrameLayout.LayoutParams(
                    ScreenUtils.dpToPx(context, skin.iconSizeDp),
                    ScreenUtils.dpToPx(context, skin.iconSizeDp),
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                ))

                // Name text
                container.addView(TextView(context).apply {
                    text = prop.name
                    textSize = skin.nameSp
                    setTextColor(nameColor)
                    gravity = Gravity.CENTER
                    if (skin.isNameBold) setTypeface(null, Typeface.BOLD) else typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                }, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL
                ).apply {
                    topMargin = ScreenUtils.dpToPx(this@PropBarView.context, skin.paddingTopDp)
                })

                // Count badge
                if (prop.count > 0) {
                    container.addView(TextView(context).apply {
                        text = prop.count.toString()
                        textSize = skin.numSp; setTextColor(Color.WHITE)
                        gravity = Gravity.CENTER
                        if (skin.isNameBold) setTypeface(null, Typeface.BOLD) else typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                        background = GradientDrawable().apply {
                            shape = GradientDrawable.OVAL
                            setColor(skin.numColor)
                        }
                    }, FrameLayout.LayoutParams(
                        ScreenUtils.dpToPx(context, skin.numSizeDp),
                        ScreenUtils.dpToPx(context, skin.numSizeDp),
                        Gravity.END or Gravity.TOP
                    ).apply {
                        topMargin = ScreenUtils.dpToPx(this@PropBarView.context, skin.numTopDp)
                        marginEnd = ScreenUtils.dpToPx(this@PropBarView.context, skin.numEndDp)
                    })
                }

                // Click
                container.setOnClickListener { usePropModel(prop, null) }
                container.layoutParams = LayoutParams(
                    ScreenUtils.dpToPx(context, skin.columnWidthDp),
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    marginEnd = ScreenUtils.dpToPx(this@PropBarView.context, skin.marginEndDp)
                }
                addView(container)
            } else {
                addView(View(context).apply spacer@{
                    layoutParams = LayoutParams(
                        ScreenUtils.dpToPx(context, skin.columnWidthDp),
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        // NaN marks emptyMarginEndDp as unset; in that case spacers use the normal
                        // marginEndDp.
                        marginEnd = ScreenUtils.dpToPx(context,
                            if (skin.emptyMarginEndDp.isNaN()) skin.marginEndDp else skin.emptyMarginEndDp
                        )
                    }
                })
            }
        }
        (getChildAt(childCount - 1)?.layoutParams as? LayoutParams)?.marginEnd = 0
        // By this point the last child's marginEnd has been set to 0, so the row has no trailing
        // gap.
        onRendered?.invoke()
    }

    fun useTipProp(desc: String?) {
        // Only the first prop of type tip counts; if it is missing or is a spacer with an empty
        // id, nothing happens.
        val p = pList.firstOrNull { it.type == "tip" } ?: return
        if (p.id.isNotEmpty()) usePropModel(p, desc)
    }

    fun usePropModel(p: PropItem, desc: String?) {
        // The description is stored before the checks, so it stays on the item even when the use
        // is refused.
        if (desc != null) p.desc2 = desc
        if (p.count <= 0) { UniToastHelper.show(activity, "道具数量不足，无法使用"); return }
        // Example: at playbackRate 0.5 a speed_0 tap is refused, while at 0.75 it goes on to the
        // server call.
        if (p.type == "speed_0" && playbackRate <= 0.5f) { UniToastHelper.show(activity, "已经是最慢了！"); return }
        if (p.type == "speed_1" && playbackRate >= 2.0f) { UniToastHelper.show(activity, "已经是最快了！"); return }

        if (p.type == "upgrade") {
            // Command prop: dispatch to callback, don't call server
            onUseProp?.invoke(p)
            return
        }

        LoadingDialog.show(activity, "正在使用道具...")
        activity.lifecycleScope.launch {
            try {
                GameRepository.propUse(activity, p.id, videoId, p.name, p.type)
                // Every entry sharing this id is lowered, so duplicate ids stay in step.
                pList.filter { it.id == p.id }.forEach { it.count -= 1 }
                render()
                LoadingDialog.dismiss()
                // onDisableProp is called only after the server call succeeds and the row has been
                // redrawn.
                onDisableProp?.invoke(p)
            } catch (e: Exception) {
                // A failure only closes the dialog: counts stay unchanged and no callback fires.
                LoadingDialog.dismiss()
            }
        }
    }

    /**
     * Lowers the count locally, without a server call; an id that matches nothing leaves the view
     * untouched and skips the redraw.
     */
    fun decreaseCount(propId: String) {
        val matched = pList.filter { it.id == propId }
        if (matched.isEmpty()) return
        matched.forEach { it.count -= 1 }
        render()
    }

    fun addCount(value: Int, propId: String) {
        // Example: addCount(3, "a") on an entry with id "a" and count 2 gives 5, while a zero or
        // negative value is ignored.
        if (propId.isEmpty() || value <= 0) return
        val matched = pList.filter { it.id == propId }
        if (matched.isEmpty()) return
        matched.forEach { it.count += value }
        render()
    }

    /**
     * Returns the first match by type, hidden entries included.
     */
    fun findPropByType(type: String): PropItem? = pList.firstOrNull { it.type == type }

    companion object {
        const val DEFAULT_ORIENTATION = LinearLayout.HORIZONTAL
    }
}
