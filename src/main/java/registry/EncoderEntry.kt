package registry

import com.bumptech.glide.load.Encoder

/** One encoder-registry entry: the resource class and the encoder that writes it. */
class EncoderEntry(@JvmField val resourceClass: Class<*>, @JvmField val handler: Encoder<*>)
