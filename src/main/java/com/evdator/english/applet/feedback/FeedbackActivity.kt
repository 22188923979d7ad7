/*
 * Runs a feedback screen where the user picks a category, writes a description with optional quick
 * tags, attaches up to five images or videos and submits. onCreate sends users who are not logged
 * in to the login screen; otherwise it reads the intent extras and adds any passed screenshot as a
 * fixed first attachment. selectType drives renderState, which swaps the category list for the
 * detail form and rebuilds the tag row and the media grid from the shared media list. onPicked
 * checks each picked file's type, count and size, then copies it into the cache before adding it.
 * submitData uploads the local files one at a time, writes each returned URL back onto its item,
 * then posts one JSON request; preview dialogs and onDestroy work from the same media list.
 */
package com.evdator.english.applet.feedback

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tortator.applet.R
import com.evdator.english.applet.core.BaseActivity
import com.evdator.english.applet.core.LoadingDialog
import com.evdator.english.applet.core.NavBar
import com.evdator.english.applet.core.OssUploader
import com.evdator.english.applet.core.ScreenUtils
import com.evdator.english.applet.core.UniToastHelper
import com.evdator.english.applet.databinding.ActivityFeedbackBinding
import com.evdator.english.applet.databinding.DialogFeedbackTipBinding
import com.evdator.english.applet.databinding.DialogMediaPreviewBinding
import com.evdator.english.applet.databinding.ItemFeedbackMediaBinding
import com.evdator.english.applet.login.LoginActivity
import com.evdator.english.applet.net.RequestClient
import com.evdator.english.applet.net.Tracker
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginStorage
import java.io.File
import java.util.UUID

class FeedbackActivity : BaseActivity() {

    /**
     * Assigned only after the login check passes; when onCreate redirects to login it stays
     * uninitialized, and onDestroy works only with tipDialog, LoadingDialog and media, so it does
     * not touch it.
     */
    private lateinit var binding: ActivityFeedbackBinding

    /**
     * Empty while the category list is shown; selectType sets it to one of the TAGS keys, and
     * submitData sends it as "type".
     */
    private var type = ""
    /**
     * These extras are read once in onCreate, default to empty strings, and are copied unchanged
     * into the submit payload (shotUrl becomes a media item instead).
     */
    private var vid = ""
    private var fromRoute = ""
    private var shotTime = ""
    private var shotUrl = ""
    private var videoUrl = ""
    private var channelCode = ""
    /**
     * Re-entry guard for submitData: set before the coroutine starts and cleared in its finally
     * block, so a second tap during upload or request is ignored.
     */
    private var submitting = false
    private var tipDialog: Dialog? = null

    /**
     * Larger of the keyboard and system-bar bottom insets; syncBottomInset uses it as the
     * ScrollView's bottom padding while the bottom bar is hidden.
     */
    private var bottomInset = 0

    override fun trackPageName(): String = "意见反馈页"

    override fun capMainWidthOnWideScreen(): Boolean = true

    /**
     * One ordered list feeds the grid, the count and size limits, the upload and the preview; a
     * preview page index equals the index here, and upload sets remoteUrl on these same objects.
     */
    val media = mutableListOf<FeedbackMedia>()

    /**
     * Registered in a field initializer so it exists before the activity starts, as the
     * activity-result API requires; a cancelled picker delivers an empty list, which onPicked
     * ignores.
     */
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            onPicked(uris)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 super.onCreate 之前应用登录主题。
        setTheme(R.style.Theme_CiynEnglishApplet_Login)
        super.onCreate(savedInstanceState)
        // Checked before inflating, so a logged-out user gets no content view; LoginActivity is
        // given this class as the screen to come back to.
        if (!LoginStorage.isLoggedIn()) {
            LoginActivity.startLogin(this, FeedbackActivity::class.java)
            return
        }
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        setContentView(binding.root)

        vid = intent.getStringExtra("vid") ?: ""
        fromRoute = intent.getStringExtra("from") ?: ""
        shotTime = intent.getStringExtra("time") ?: ""
        shotUrl = intent.getStringExtra("url") ?: ""
        videoUrl = intent.getStringExtra("videoUrl") ?: ""
        channelCode = intent.getStringExtra("code") ?: ""

        // The passed screenshot is already remote, so it is never uploaded, cannot be deleted and
        // is left out of imageTotalBytes, but it still counts toward MAX_COUNT, leaving four free
        // slots.
        if (shotUrl.isNotEmpty()) {
            media.add(
                FeedbackMedia(UUID.randomUUID().toString(), false, "", 0L, null, shotUrl, false),
            )
        }

        setupImmersive()
        renderState()
        NavBar.setup(this, binding.navBar, title = getString(R.string.fb_title))

        binding.itemAnimation.setOnClickListener { selectType("animation") }
        binding.itemFunction.setOnClickListener { selectType("function") }
        binding.itemSuggestion.setOnClickListener { selectType("suggestion") }
        binding.btnSubmit.setOnClickListener { submitData() }
    }

    /** 边到边：状态栏/导航栏占位 + 底部工具栏 / IME 工具栏联动。 */
    private fun setupImmersive() {
        applyEdgeToEdge(binding.root) { v, insets -> applyImmersiveInsets(v, insets) }
    }

    /**
     * Example: status bar 60px, nav bar 130px, keyboard closed gives bottomInset 130 and bar
     * padding 40dp+130; with an 800px keyboard bottomInset becomes 800, lifting the bar above it
     * and scrolling to the end.
     */
    fun applyImmersiveInsets(v: View, insets: WindowInsetsCompat) {
            val sb = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val ime = insets.getInsets(WindowInsetsCompat.Type.ime())

            NavBar.applyTopInset(binding.navBar, sb.top)

            bottomInset = maxOf(ime.bottom, sb.bottom)

            binding.svContent.setPadding(
                0,
                sb.top + ScreenUtils.dpToPx(this, 44f),
                0,
                binding.svContent.paddingBottom,
            )

            binding.llBottom.updatePadding(
                bottom = ScreenUtils.dpToPx(this, 40f) + bottomInset,
            )
            syncBottomInset(scrollToEnd = ime.bottom > 0)
    }

    /** 底栏显隐 → 写入内容 ScrollView 的底部 padding；需要时滚动到底部。 */
    private fun syncBottomInset(scrollToEnd: Boolean = false) {
        // Posted so llBottom.height reflects the new visibility and padding after layout; a
        // visible bar's height already includes bottomInset through its padding.
        binding.llBottom.post {
            val target =
                if (binding.llBottom.visibility == View.VISIBLE) binding.llBottom.height
                else bottomInset
            val sv = binding.svContent
            // Padding is set only when it changes, which avoids an extra layout pass on every
            // insets update.
            if (sv.paddingBottom != target) {
                sv.setPadding(sv.paddingLeft, sv.paddingTop, sv.paddingRight, target)
            }
            if (scrollToEnd) {
                // A second post lets the new padding take effect before the scroll range is
                // measured.
                sv.post {
                    val child = sv.getChildAt(0) ?: return@post
                    // Maximum scroll offset: paddingTop 200 + child 1500 + paddingBottom 300 -
                    // height 1600 = 400; content shorter than the view gives a negative value,
                    // clamped to 0.
                    val bottom = sv.paddingTop + child.height + sv.paddingBottom - sv.height
                    sv.smoothScrollTo(0, if (bottom < 0) 0 else bottom)
                }
            }
        }
    }

    fun selectType(t: String) {
        type = t
        renderState()
    }

    private fun renderState() {
        val inDetail = type.isNotEmpty()
        binding.llTypeList.visibility = if (inDetail) View.GONE else View.VISIBLE
        binding.llDetail.visibility = if (inDetail) View.VISIBLE else View.GONE
        binding.llBottom.visibility = if (inDetail) View.VISIBLE else View.GONE
        syncBottomInset()
        if (inDetail) {
            renderMedia()
            renderTags()
        }
    }

    private fun renderTags() {
        // Cleared first so switching categories never stacks rows; a type with no TAGS entry
        // leaves the row empty.
        binding.llTags.removeAllViews()
        (TAGS[type] ?: return).forEach { tag ->
            val tv = TextView(this).apply {
                text = tag
                setTextColor(0xFFFFFFFF.toInt())
                textSize = 12.5f
                setBackgroundResource(R.drawable.bg_tag_green)
                setPadding(
                    ScreenUtils.dpToPx(this@FeedbackActivity, 12f),
                    ScreenUtils.dpToPx(this@FeedbackActivity, 5f),
                    ScreenUtils.dpToPx(this@FeedbackActivity, 12f),
                    ScreenUtils.dpToPx(this@FeedbackActivity, 5f),
                )
                setOnClickListener { addTag(tag) }
            }
            binding.llTags.addView(
                tv,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply { marginEnd = ScreenUtils.dpToPx(this@FeedbackActivity, 5f) },
            )
        }
    }

    fun addTag(tag: String) {
        val cur = binding.etInput.text.toString()
        // Appends the tag on a new line followed by a full-width colon; trim drops the leading
        // newline when the box was empty, so "" plus tag T gives "T：" and "abc" gives "abc\nT：".
        val next = "$cur\n$tag：".trim()
        binding.etInput.setText(next)
        // Cursor moves to the end so the user types straight after the colon.
        binding.etInput.setSelection(next.length)
    }

    // ── 媒体（图片/视频） ──

    fun renderMedia() {
        val container = binding.llMedia
        container.removeAllViews()
        val m = ScreenUtils.dpToPx(this, 5f)
        val corner = ScreenUtils.dpToPx(this, 8f)
        media.forEach { item ->
            val itemBinding = ItemFeedbackMediaBinding.inflate(layoutInflater, container, false)
            Glide.with(this)
                .load(item.remoteUrl ?: item.localFile)
                .transform(CenterCrop(), RoundedCorners(corner))
                .into(itemBinding.ivThumb)
            // The index is looked up at click time because deletions shift positions after this
            // view was built.
            itemBinding.ivThumb.setOnClickListener { openPreview(media.indexOf(item)) }
            itemBinding.ivVideoFlag.visibility = if (item.isVideo) View.VISIBLE else View.GONE

            if (item.isDeletable) {
                itemBinding.ivDelete.visibility = View.VISIBLE
                itemBinding.ivDelete.setOnClickListener {
                    // Removes the item, deletes its cached copy if it has one, and rebuilds so the
                    // add tile can reappear.
                    media.remove(item)
                    item.localFile?.let { runCatching { it.delete() } }
                    renderMedia()
                }
            } else {
                itemBinding.ivDelete.visibility = View.GONE
            }
            // Inflating with the container as parent gives params generated by the container,
            // which carry margins, so this cast relies on that inflate call.
            val lp = itemBinding.root.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginEnd = m
            lp.bottomMargin = m
            container.addView(itemBinding.root)
        }
        // The add tile is appended last and only while slots remain, e.g. four items show the tile
        // and five hide it.
        if (media.size < MAX_COUNT) {
            val size = ScreenUtils.dpToPx(this, 105f)
            container.addView(
                buildAddButton(),
                FlexboxLayout.LayoutParams(size, size).apply {
                    marginEnd = m
                    bottomMargin = m
                },
            )
        }
    }

    /** "+ 添加" 方块：背景框内居中 28dp 图标，点击打开选择器；尺寸由外层 LayoutParams 给定。 */
    private fun buildAddButton(): View {
        return FrameLayout(this).apply {
            setBackgroundResource(R.drawable.bg_media_add)
            setOnClickListener { launchPicker() }
            val iconSize = ScreenUtils.dpToPx(this@FeedbackActivity, 28f)
            addView(
                ImageView(this@FeedbackActivity).apply {
                    setImageResource(R.drawable.ic_media_add)
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                },
                FrameLayout.LayoutParams(iconSize, iconSize).apply {
                    gravity = Gravity.CENTER
                },
            )
        }
    }

    /**
     * The picker itself has no count limit here, so onPicked checks the count again for each
     * returned URI.
     */
    fun launchPicker() {
        if (media.size >= MAX_COUNT) {
            UniToastHelper.show(this, getString(R.string.fb_media_max))
            return
        }
        pickMedia.launch(PickVisualMediaRequest())
    }

    /** 选完：校验类型、数量与大小，复制到缓存后加入 [media]。 */
    fun onPicked(uris: List<Uri>) {
        if (uris.isEmpty()) return
        // Runs on the main thread and moves resolver and file work to IO; the loop stops if the
        // activity's lifecycle ends.
        lifecycleScope.launch {
            for (uri in uris) {
                // Counted as items are accepted: with three items and four picked, two are added,
                // then the toast shows and the rest are skipped.
                if (media.size >= MAX_COUNT) {
                    UniToastHelper.show(
                        this@FeedbackActivity,
                        getString(R.string.fb_media_max),
                    )
                    break
                }
                // A null MIME type becomes empty and falls through to the unsupported-type branch.
                val mime = withContext(Dispatchers.IO) { contentResolver.getType(uri) }.orEmpty()
                val ext = when {
                    mime == "image/jpeg" -> "jpg"
                    mime == "image/png" -> "png"
                    mime == "video/mp4" -> "mp4"
                    else -> null
                }
                if (ext == null) {
                    UniToastHelper.show(
                        this@FeedbackActivity,
                        getString(
                            if (mime.startsWith("video/")) R.string.fb_media_video_type
                            else R.string.fb_media_image_type
                        ),
                    )
                    continue
                }
                // Enforces at most MAX_VIDEO videos across the list, checked before any size query
                // or copy.
                if (mime.startsWith("video/") && media.count { it.isVideo } >= MAX_VIDEO) {
                    UniToastHelper.show(
                        this@FeedbackActivity,
                        getString(R.string.fb_media_video_max),
                    )
                    continue
                }
                // querySize gives 0 when the size is unknown, so the checks below can pass. Images
                // and videos are checked again after copying.
                val size = withContext(Dispatchers.IO) { querySize(uri) }
                when {
                    // Videos are checked against the queried size here and the copied length below.
                    mime.startsWith("video/") && size > VIDEO_MAX_BYTES -> {
                        UniToastHelper.show(
                            this@FeedbackActivity,
                            getString(R.string.fb_media_video_large),
                        )
                    }

                    // Total of local images already accepted plus this one: 15 MiB held plus a 6
                    // MiB file is 21 MiB, above the 20 MiB cap, so it is rejected.
                    !mime.startsWith("video/") && imageTotalBytes() + size > IMAGE_TOTAL_MAX_BYTES -> {
                        UniToastHelper.show(
                            this@FeedbackActivity,
                            getString(R.string.fb_media_image_large),
                        )
                    }

                    else -> {
                        // The same id names the cache file and is passed to the uploader later.
                        val id = UUID.randomUUID().toString()
                        val file = withContext(Dispatchers.IO) { copyToCache(uri, id, ext) }
                        if (file == null) {
                            UniToastHelper.show(
                                this@FeedbackActivity,
                                getString(R.string.fb_media_read_fail),
                            )
                            continue
                        }
                        val real = file.length()
                        // 按复制到缓存后的实际字节数再校验一次图片总大小。
                        val isVideo = mime.startsWith("video/")
                        if (!isVideo && imageTotalBytes() + real > IMAGE_TOTAL_MAX_BYTES) {
                            runCatching { file.delete() }
                            UniToastHelper.show(
                                this@FeedbackActivity,
                                getString(R.string.fb_media_image_large),
                            )
                            continue
                        }
                        if (isVideo && real > VIDEO_MAX_BYTES) {
                            runCatching { file.delete() }
                            UniToastHelper.show(
                                this@FeedbackActivity,
                                getString(R.string.fb_media_video_large),
                            )
                            continue
                        }
                        // sizeBytes stores the copied length, not the queried one, so later totals
                        // use real sizes.
                        media.add(
                            FeedbackMedia(
                                id = id,
                                isVideo = isVideo,
                                extension = ext,
                                sizeBytes = real,
                                localFile = file,
                                remoteUrl = null,
                                isDeletable = true,
                            ),
                        )
                    }
                }
            }
            // Rendered once after the loop, including after an early break, so every accepted item
            // appears together.
            renderMedia()
        }
    }

    /**
     * Only local images count; remote items such as the screenshot and all videos are left out.
     */
    private fun imageTotalBytes(): Long =
        media.filter { !it.isVideo && it.localFile != null }
            .sumOf { it.sizeBytes }

    /**
     * Returns 0 when the query gives no cursor, no size column, no row, a null value, or throws.
     */
    private fun querySize(uri: Uri): Long =
        runCatching {
            contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
                ?.use { c ->
                    val idx = c.getColumnIndex(OpenableColumns.SIZE)
                    if (idx >= 0 && c.moveToFirst() && !c.isNull(idx)) c.getLong(idx) else 0L
                } ?: 0L
        }.getOrDefault(0L)

    /**
     * Files go under cacheDir/feedback and are named from the id, so names do not collide; a null
     * input stream or any exception yields null.
     */
    private fun copyToCache(uri: Uri, id: String, ext: String): File? =
        runCatching {
            val dir = File(cacheDir, "feedback").apply { mkdirs() }
            val out = File(dir, "feedback_$id.$ext")
            contentResolver.openInputStream(uri)?.use { input ->
                out.outputStream().use { output -> input.copyTo(output) }
            } ?: return null
            out
        }.getOrNull()

    // ── 提交：先逐个 OSS 上传，再调反馈接口 ──

    fun submitData() {
        val content = binding.etInput.text.toString()
        if (content.isEmpty()) {
            UniToastHelper.show(this, "请输入反馈内容")
            return
        }
        // Checked after the empty-content check, so an empty box shows its toast even while a
        // submit is running.
        if (submitting) return
        submitting = true
        lifecycleScope.launch {
            try {
                // Only local items without a URL are uploaded, so after a failed attempt a retry
                // skips files that already uploaded.
                val pending = media.filter { it.remoteUrl == null && it.localFile != null }
                if (pending.isNotEmpty()) {
                    LoginStorage.loadLoginInfo()
                    val total = pending.size
                    // Uploads run one after another; the dialog shows the 1-based position, e.g.
                    // "2 of 3".
                    pending.forEachIndexed { i, item ->
                        LoadingDialog.show(this@FeedbackActivity, getString(R.string.fb_uploading, i + 1, total))
                        try {
                            val url = withContext(Dispatchers.IO) {
                                // localFile is known to be non-null from the filter above; the
                                // progress callback is left empty.
                                OssUploader.upload(this@FeedbackActivity, item.localFile!!, item.id, item.extension, { })
                            }
                            item.remoteUrl = url
                        } catch (e: OssUploader.UploadException) {
                            LoadingDialog.dismiss()
                            UniToastHelper.show(
                                this@FeedbackActivity,
                                getString(R.string.fb_upload_fail, i + 1)
                            )
                            return@launch
                        }
                    }
                }

                LoadingDialog.show(this@FeedbackActivity, "提交中...")
                // files lists every item's remoteUrl in grid order, including the screenshot;
                // contextWordId is always sent empty.
                val params = JsonObject().apply {
                    add(
                        "files",
                        JsonArray().apply {
                            media.mapNotNull { it.remoteUrl }.forEach { add(it) }
                        },
                    )
                    addProperty("description", content)
                    addProperty("pageUrl", fromRoute)
                    addProperty("videoId", vid)
                    addProperty("contextWordId", "")
                    addProperty("screenshotTime", shotTime)
                    addProperty("videoUrl", videoUrl)
                    addProperty("type", type)
                }
                // Any exception from the request lands in the catch blocks below, which only close
                // the loading dialog.
                RequestClient.request(
                    this@FeedbackActivity,
                ) {
                    userFeedback(params)
                }
                // Tracked only when the request returned without throwing.
                Tracker.trackClick("意见反馈-提交成功")
                LoadingDialog.dismiss()
                showTip()
            } catch (e: RequestClient.BizException) {
                LoadingDialog.dismiss()
            } catch (e: Exception) {
                LoadingDialog.dismiss()
            } finally {
                submitting = false
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only the confirm button closes it and that also finishes
     * the activity; it is kept in tipDialog so onDestroy can dismiss it.
     */
    private fun showTip() {
        val tipBinding = DialogFeedbackTipBinding.inflate(layoutInflater)
        val dialog = Dialog(this).apply {
            setContentView(tipBinding.root)
            setCancelable(false)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        tipBinding.btnConfirm.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        tipDialog = dialog
        dialog.show()
    }

    // ── 媒体预览 ──

    fun openPreview(startIndex: Int) {
        // Out-of-range indexes are ignored, e.g. a click that arrives after its item was removed.
        if (startIndex !in media.indices) return
        // Builds a snapshot for the pager, so changes to media while the dialog is open do not
        // reach it.
        val items = media.map { m ->
            MediaPreviewItem(m.remoteUrl ?: m.localFile, m.isVideo, m.localFile)
        }
        val pb = DialogMediaPreviewBinding.inflate(layoutInflater)
        val dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(pb.root)
            window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                setDimAmount(0f)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
        val adapter = MediaPreviewAdapter(this, items).apply {
            setOnTapPage { dialog.dismiss() }
        }
        pb.vpPreview.adapter = adapter
        pb.vpPreview.setCurrentItem(startIndex, false)
        updateCounter(pb, items, startIndex)
        pb.vpPreview.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateCounter(pb, items, position)
                // Releasing on every page change stops a video from playing on a page that is no
                // longer visible.
                adapter.releasePlayer()
            }
        })
        pb.ivClose.setOnClickListener { dialog.dismiss() }
        // Releasing on dismiss covers every close path: tap, close button and drag.
        dialog.setOnDismissListener { adapter.releasePlayer() }

        // 拖动关闭：图片放大时不接管拖动；拖动过程中计数器与关闭按钮淡出。
        pb.rootPreview.apply {
            dragTarget = pb.vpPreview
            // Videos can always be dragged; an image blocks the drag only while its zoom view
            // reports zoom, and a missing zoom view allows it.
            canDrag = {
                val current = pb.vpPreview.currentItem
                val item = items.getOrNull(current)
                if (item != null && item.isVideo) true
                else adapter.getZoomView(current)?.isZoomed() != true
            }
            onDismiss = { dialog.dismiss() }
            onDragProgress = { progress -> updateCounterAlpha(pb, progress) }
        }

        // Moves the counter and close button below the status bar; the insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(pb.root) { _, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            (pb.tvCounter.layoutParams as FrameLayout.LayoutParams).topMargin =
                ScreenUtils.dpToPx(this, 12f) + top
            (pb.ivClose.layoutParams as FrameLayout.LayoutParams).topMargin =
                ScreenUtils.dpToPx(this, 6f) + top
            pb.tvCounter.requestLayout()
            insets
        }

        dialog.show()
    }

    private fun updateCounter(
        pb: DialogMediaPreviewBinding,
        items: List<MediaPreviewItem>,
        position: Int,
    ) {
        // Shown 1-based, so position 0 of 3 reads "1 / 3".
        pb.tvCounter.text = "${position + 1} / ${items.size}"
    }

    /**
     * Deletes the cached copy of every remaining item, whether or not it was submitted; dialogs
     * are dismissed so they do not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        tipDialog?.dismiss()
        LoadingDialog.dismiss()
        media.forEach { it.localFile?.let { f -> runCatching { f.delete() } } }
    }

    companion object {
        private const val TAG = "FeedbackActivity"

        /** While dragging the preview down, the counter and close button fade out. */
        @JvmStatic
        fun updateCounterAlpha(pb: DialogMediaPreviewBinding, progress: Float): Any {
                // progress 0 keeps them opaque and 1 hides them, e.g. 0.3 gives alpha 0.7.
                val a = 1f - progress
                pb.tvCounter.alpha = a
                pb.ivClose.alpha = a
            return Unit
        }
        /**
         * Counts every item, including the passed screenshot.
         */
        private const val MAX_COUNT = 5
        private const val MAX_VIDEO = 1
        /**
         * 30 MiB, 31,457,280 bytes, per video.
         */
        private const val VIDEO_MAX_BYTES = (30 * 1024 * 1024).toLong()
        /**
         * 20 MiB, 20,971,520 bytes, shared by all local images together.
         */
        private const val IMAGE_TOTAL_MAX_BYTES = (20 * 1024 * 1024).toLong()

        // 每类反馈对应的快捷 tag。
        private val TAGS = mapOf(
            "animation" to listOf("题目", "字幕", "音频", "视频", "其他"),
            "function" to listOf("视频", "学习", "系统", "其他"),
            "suggestion" to listOf("功能", "动画", "计划", "成就", "其他"),
        )
    }
}
