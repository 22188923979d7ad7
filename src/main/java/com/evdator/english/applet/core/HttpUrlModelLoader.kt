package com.evdator.english.applet.core

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

// Glide loader for http:// URLs: rewrites the URL with StringUtils.toHttps and hands it
// to the GlideUrl loader.
class HttpUrlModelLoader(private val delegate: ModelLoader<GlideUrl, InputStream>) : ModelLoader<String, InputStream> {
    override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        // The delegate fetches the rewritten URL and keys on it, not on the original model string.
        val https = StringUtils.toHttps(model)
        return delegate.buildLoadData(GlideUrl(https), width, height, options)
    }

    override fun handles(model: String): Boolean = model.startsWith("http://", ignoreCase = true)
}

// Registered in App for String models; builds the loader around Glide's GlideUrl loader.
class HttpUrlModelLoaderFactory : ModelLoaderFactory<String, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> =
        HttpUrlModelLoader(multiFactory.build(GlideUrl::class.java, InputStream::class.java))

    override fun teardown() {}
}
