/*
 * Reports whether the device runs API 35 or later, or an API 34 preview build whose codename,
 * compared case-insensitively, sorts at or after VanillaIceCream. Loading the object first queries
 * several SDK extension versions on API 30 and above.
 */
package app.util.sdk

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object SdkVersion {
  // Reads the SDK extension versions; the results are not kept.
  init {
    if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(30)
    if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(31)
    if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(33)
    if (Build.VERSION.SDK_INT >= 30) SdkExtensions.getExtensionVersion(1000000)
  }

  fun isAtLeastVanillaIceCream(): Boolean {
    return Build.VERSION.SDK_INT >= 35 || Build.VERSION.SDK_INT >= 34 && Build.VERSION.CODENAME != "REL" && Build.VERSION.CODENAME.uppercase(
      Locale.ROOT
    ).compareTo("VanillaIceCream".uppercase(Locale.ROOT)) >= 0
  }
}
