/*
 * An immutable entry for the media preview: an untyped model object, a video flag and a local
 * file. PreviewOrPrefetchSupplier reads the video flag to decide whether a page may be dragged.
 */
package com.evdator.english.applet.feedback;

import java.io.File;

public final class MediaPreviewItem {
    private final Object model;
    private final boolean isVideo;
    private final File localFile;

    public MediaPreviewItem(Object model, boolean isVideo, File file) {
        this.model = model;
        this.isVideo = isVideo;
        this.localFile = file;
    }

    public final File getLocalFile() {
        return this.localFile;
    }

    public final Object getModel() {
        return this.model;
    }

    public final boolean isVideo() {
        return this.isVideo;
    }
}
