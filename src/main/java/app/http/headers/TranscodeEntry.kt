package app.http.headers

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

/** One transcoder-registry entry: it turns a [fromClass] resource into a [toClass] one. */
class TranscodeEntry(
    @JvmField val fromClass: Class<*>,
    @JvmField val toClass: Class<*>,
    @JvmField val transcoder: ResourceTranscoder<*, *>
)
