package com.evdator.english.applet.feedback

import java.io.File

/** A media attachment of a feedback: a local file and, once uploaded, its remote url. */
class FeedbackMedia(
    val id: String,
    val isVideo: Boolean,
    val extension: String,
    val sizeBytes: Long,
    val localFile: File?,
    var remoteUrl: String?,  // set once the file is uploaded
    val isDeletable: Boolean,
)
