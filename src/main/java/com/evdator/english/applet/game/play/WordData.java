/*
 * Wraps one word's JSON object and reads its fields with fallbacks, so callers always get a
 * non-null string. It also holds per-word play state: a disabled flag, a tip flag and a result
 * string. All of these start cleared or empty, and the only way to change them is through the
 * setters shown.
 */
package com.evdator.english.applet.game.play;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import kotlin.text.Regex;

public final class WordData {
    /**
     * Set only by disable() and never cleared here.
     */
    private boolean disabled;
    private boolean tip;
    private final JsonObject raw;

    /**
     * Starts as "" so getResult never returns null for a new word.
     */
    private String result;

    public WordData(JsonObject raw) {
        this.raw = raw;
        this.result = "";
    }

    /**
     * Reads "chinese" and falls back to "simpleChineseWx" only when the first is absent, JSON null
     * or empty, then trims surrounding whitespace. If both are missing the result is "".
     */
    public final String getChineseText() {
        CharSequence string;
        JsonElement element = this.raw.get("chinese");
        if (element == null || (element instanceof JsonNull) || (string = element.getAsString()) == null) {
            string = "";
        }
        if (string.length() == 0) {
            JsonElement element2 = this.raw.get("simpleChineseWx");
            if (element2 != null && !(element2 instanceof JsonNull) && (string = element2.getAsString()) == null) {
                string = "";
            }
        }
        return kotlin.text.StringsKt.trim(string).toString();
    }

    public final boolean isDisabled() {
        return this.disabled;
    }

    /**
     * Removes every character except ASCII letters, the CJK range 一 to 龥, apostrophes and hyphens.
     * For example, "ice cream!" becomes "icecream", and "don't-stop" is unchanged.
     */
    public final String getEnglishText() {
        CharSequence string;
        JsonElement element = this.raw.get("english");
        if (element == null || (element instanceof JsonNull) || (string = element.getAsString()) == null) {
            string = "";
        }
        return new Regex("[^a-zA-Z一-龥'-]").replace(string, "");
    }

    /**
     * Tries "contextWordId", then "seriesWordId", then the raw "english" value. Each step runs
     * only while the result so far is empty. The english fallback is not filtered like
     * getEnglishText.
     */
    public final String getContextWordId() {
        String string;
        JsonElement element = this.raw.get("contextWordId");
        if (element == null || (element instanceof JsonNull) || (string = element.getAsString()) == null) {
            string = "";
        }
        if (string.length() == 0) {
            JsonElement element2 = this.raw.get("seriesWordId");
            if (element2 != null && !(element2 instanceof JsonNull) && (string = element2.getAsString()) == null) {
                string = "";
            }
        }
        if (string.length() == 0) {
            JsonElement element3 = this.raw.get("english");
            if (element3 == null || (element3 instanceof JsonNull) || (string = element3.getAsString()) == null) {
                return "";
            }
        }
        return string;
    }

    public final String getPartSpeech() {
        String string;
        JsonElement element = this.raw.get("partSpeech");
        // A missing or JSON-null "partSpeech" yields "".
        return (element == null || (element instanceof JsonNull) || (string = element.getAsString()) == null) ? "" : string;
    }

    public final JsonObject getRaw() {
        return this.raw;
    }

    public final String getResult() {
        return this.result;
    }

    public final boolean isTip() {
        return this.tip;
    }

    public final void disable() {
        this.disabled = true;
    }

    public final void markTip() {
        this.tip = true;
    }

    /**
     * Takes any string. Passing null would break the non-null result that the constructor sets up.
     */
    public final void setResult(String str) {
        this.result = str;
    }

    // Names used by GameQuestionDialog for the members above.
    public final boolean isTipped() { return isTip(); }
    /**
     * These aliases forward directly, so the tip, result, text and raw values have one source
     * each.
     */
    public final void markTipped() { markTip(); }
    public final String getState() { return getResult(); }
    public final void setState(String state) { setResult(state); }
    public final String getEn() { return getEnglishText(); }
    public final String getCn() { return getChineseText(); }
    public final JsonObject getData() { return getRaw(); }
}
