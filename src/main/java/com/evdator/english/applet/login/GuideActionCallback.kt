/*
 * Applies the user's guide choice to the activity. It clears the stored dialog, then either flags
 * a retry after settings or opens the SMS form.
 */
package com.evdator.english.applet.login

internal class GuideActionCallback(private val activity: LoginActivity) : (CellularGuide.Action) -> Unit {
    override fun invoke(action: CellularGuide.Action) {
        activity.guideDialog = null
        when (action) {
            CellularGuide.Action.WENT_TO_SETTINGS -> activity.retryAfterSettings = true
            CellularGuide.Action.USE_SMS -> activity.showSmsForm()
        }
    }
}
