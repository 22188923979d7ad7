package state

import android.os.Parcel
import android.view.View

/**
 * A view's saved state with one trailing boolean; ParcelCreator reads the flag after the base
 * state, and writeToParcel writes it in the same place.
 */
class FlagSavedState(source: Parcel) : View.BaseSavedState(source) {
    @JvmField
    var flag: Boolean = false

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeByte(if (flag) 1 else 0)
    }
}
