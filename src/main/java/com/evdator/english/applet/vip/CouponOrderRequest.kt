/*
 * Redeems an order-number code by delegating straight to couponOrder on ApiService.
 */
package com.evdator.english.applet.vip

import com.evdator.english.applet.net.ApiService

suspend fun ApiService.CouponOrderRequest(
    code: String
) = couponOrder(code)
