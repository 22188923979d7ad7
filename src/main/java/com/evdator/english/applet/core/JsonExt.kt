@file:JvmName("JsonExt")

package com.evdator.english.applet.core

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

// Lenient Gson readers: a missing key, JSON null or a value of the wrong kind gives the default
// instead of throwing. Java calls them as JsonExt.getStr(obj, key) and so on.

private fun JsonObject?.field(key: String): JsonElement? =
    this?.get(key)?.takeUnless { it.isJsonNull }

/** The string value, or "" when missing, null or not a primitive. */
fun JsonObject?.getStr(key: String): String =
    field(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""

@JvmOverloads
fun JsonObject?.getInt(key: String, default: Int = 0): Int =
    runCatching { field(key)?.takeIf { it.isJsonPrimitive }?.asInt }.getOrNull() ?: default

@JvmOverloads
fun JsonObject?.getDouble(key: String, default: Double = 0.0): Double =
    runCatching { field(key)?.takeIf { it.isJsonPrimitive }?.asDouble }.getOrNull() ?: default

/** The boolean value, or false. */
fun JsonObject?.getBool(key: String): Boolean =
    runCatching { field(key)?.takeIf { it.isJsonPrimitive }?.asBoolean }.getOrNull() ?: false

/** The child object, or an empty JsonObject. */
fun JsonObject?.getObj(key: String): JsonObject =
    field(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

/** The child array, or an empty JsonArray. */
fun JsonObject?.getArr(key: String): JsonArray =
    field(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

/** The element as an object, or an empty JsonObject (unwraps a RequestClient result). */
fun JsonElement?.asObj(): JsonObject =
    this?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

/** The element as an array, or an empty JsonArray. */
fun JsonElement?.asArr(): JsonArray =
    this?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

/** The elements of an array element that are objects; anything else gives an empty list. */
fun JsonElement?.jsonObjects(): List<JsonObject> =
    asArr().filter { it.isJsonObject }.map { it.asJsonObject }

/** Parses JSON text to an object, or an empty JsonObject when blank or invalid. */
fun String?.toJsonObject(): JsonObject =
    runCatching { if (isNullOrBlank()) null else JsonParser.parseString(this) }.getOrNull().asObj()

/** Parses JSON text to an array, or an empty JsonArray when blank or invalid. */
fun String?.toJsonArray(): JsonArray =
    runCatching { if (isNullOrBlank()) null else JsonParser.parseString(this) }.getOrNull().asArr()
