/*
 * Wraps an IntentSender, an optional Intent and two ints so they can cross a Parcel. Values are
 * written in a fixed order that ParcelCreator reads back in mode 0.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable holder for an [IntentSender] with an optional [Intent] and two int values.
 */
class IntentSenderParcel constructor(
        val intentSender: IntentSender,
        val intent: Intent?,
        val requestCode: Int,
        val flags: Int
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Write order must match the read order in ParcelCreator's case 0: sender, intent,
     * requestCode, flags.
     */
    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        dest.writeParcelable(intentSender, parcelFlags)
        dest.writeParcelable(intent, parcelFlags)
        dest.writeInt(requestCode)
        dest.writeInt(flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderParcel> = ParcelCreator(0)
    }
}
