/*
 * Redeems a coupon by passing the JSON body to saveCouponWechat.
 */
package com.evdator.english.applet.vip

import com.evdator.english.applet.net.ApiService
import com.google.gson.JsonObject

suspend fun ApiService.SaveCouponRequest(
    req: JsonObject
) = saveCouponWechat(req)
