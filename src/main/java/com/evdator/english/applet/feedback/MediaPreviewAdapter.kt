package com.evdator.english.applet.feedback

import android.net.Uri
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evdator.english.applet.databinding.ItemMediaPreviewBinding
import com.evdator.english.applet.widget.ZoomImageView

/**
 * Full-screen, paged media preview for the feedback screen. Each page holds a
 * ZoomImageView (image) or an ExoPlayer view (video); tapping a page fires the page callback.
 */
class MediaPreviewAdapter(
    private val activity: FeedbackActivity,
    private val items: List<MediaPreviewItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onTapPage: (() -> Unit)? = null
    private var exo: ExoPlayer? = null       // player of the page currently playing, if any
    private val zoomViews = SparseArray<ZoomImageView>()
    private var playingVH: MediaPreviewViewHolder? = null   // page the player is attached to

    fun startVideo(
        holder: MediaPreviewViewHolder,
        item: MediaPreviewItem,
    ) {
        // An item without a local file does nothing, so a video already playing on another page
        // keeps playing.
        val file = item.localFile ?: return
        releasePlayer()                                   // also un-hides the previously-playing page
        // Only one player exists at a time: the previous one is released above before this one is
        // built and stored in exo.
        val player = ExoPlayer.Builder(activity).build().also { exo = it }
        // Recorded so releasePlayer and onViewRecycled can find this page and restore its image.
        playingVH = holder
        holder.binding.ivPage.visibility = View.GONE
        holder.binding.ivPlay.visibility = View.GONE
        holder.binding.playerView.visibility = View.VISIBLE
        holder.binding.playerView.player = player
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
        player.prepare()
        player.playWhenReady = true
    }

    fun fireTap() = onTapPage?.invoke()

    /**
     * Null for a position that is not bound or whose page has been recycled.
     */
    fun getZoomView(position: Int): ZoomImageView? = zoomViews.get(position)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        holder as MediaPreviewViewHolder
        val item = items[position]
        resetPlayerView(holder, item)   // clean slate: image visible, no player/play icon bleed onto this page

        // Keyed by position; onViewRecycled removes the entry by looking up the view, not the
        // position.
        zoomViews.put(position, holder.binding.ivPage)
        Glide.with(holder.binding.ivPage).load(item.model).into(holder.binding.ivPage)
        holder.binding.ivPage.setOnClickListener { this.fireTap() }
        holder.binding.ivPlay.setOnClickListener {
            if (item.isVideo) {
                startVideo(holder, item)
            } else {
                fireTap()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding = ItemMediaPreviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MediaPreviewViewHolder(this, binding)
    }

    /** Stops the player and hides its view. */
    fun releasePlayer() {
        exo?.release()
        exo = null
        // Hide the player view on the page being let go (if still present in the pager).
        playingVH?.bindingAdapterPosition?.let { pos ->
            if (pos != RecyclerView.NO_POSITION) resetPlayerView(playingVH!!, items[pos])
        }
        // Cleared after the restore. A page that is no longer bound keeps its player view until
        // onBindViewHolder resets it.
        playingVH = null
    }

    /** Reverts one page to the idle state: image visible, player hidden, play drawable visible
     *  for videos / hidden for images. Used both when binding a fresh page and when winding
     *  down a page that was playing. */
    private fun resetPlayerView(
        holder: MediaPreviewViewHolder,
        item: MediaPreviewItem,
    ) {
        holder.binding.playerView.player = null
        holder.binding.playerView.visibility = View.GONE
        holder.binding.ivPage.visibility = View.VISIBLE
        holder.binding.ivPlay.visibility = if (item.isVideo) View.VISIBLE else View.GONE
    }

    fun setOnTapPage(callback: (() -> Unit)?) {
        onTapPage = callback
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as MediaPreviewViewHolder
        if (holder === playingVH) releasePlayer()   // release video as its page scrolls away
        // Drops the recycled page's zoom view under whatever position it was stored; a negative
        // index means it is already gone.
        zoomViews.indexOfValue(holder.binding.ivPage).let { if (it >= 0) zoomViews.removeAt(it) }
    }
}
