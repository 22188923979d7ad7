/*
 * Provides one Parcelable.Creator class for three types, chosen by the constructor int. 0 rebuilds
 * an IntentSenderParcel, 1 delegates to ParcelImpl.CREATOR, and any other value builds a
 * FlagSavedState. Results and arrays are cast unchecked to T, so the mode must agree with T.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.versionedparcelable.ParcelImpl
import state.FlagSavedState

/**
 * Shared [Parcelable.Creator]; [size] selects which type is created.
 */
class ParcelCreator<T>(
        val size: Int
) : Parcelable.Creator<T> {

    /**
     * In case 0 a null IntentSender makes the !! throw, while a null Intent is accepted.
     */
    override fun createFromParcel(parcel: Parcel): T {
        return when (size) {
            0 -> {
                IntentSenderParcel(
                        parcel.readParcelable(IntentSender::class.java.classLoader)!!,
                        parcel.readParcelable(Intent::class.java.classLoader),
                        parcel.readInt(),
                        parcel.readInt()
                )
            }
            1 -> {
                ParcelImpl.CREATOR.createFromParcel(parcel)
            }
            else -> {
                // The flag byte is read after FlagSavedState's constructor has read its data, so
                // it must follow that data in the stream. Any nonzero byte gives true.
                FlagSavedState(parcel).apply { flag = parcel.readByte().toInt() != 0 }
            }
        } as T
    }

    override fun newArray(size: Int): Array<T?> {
        return when (this.size) {
            0 -> {
                arrayOfNulls<IntentSenderParcel>(size)
            }
            1 -> {
                arrayOfNulls<ParcelImpl>(size)
            }
            else -> {
                arrayOfNulls<FlagSavedState>(size)
            }
        } as Array<T?>
    }
}
