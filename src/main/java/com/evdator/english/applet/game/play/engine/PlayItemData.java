/*
 * Wraps one play item's raw JSON and pairs it with state gathered during play. Most getters read a
 * field of the raw object anew on each call through JsonExt. The subtitle lists, bodyFrom,
 * wordSize, pause cap, narrator end and quiz flag are set from outside. getPreviewWords relies on
 * the subtitles and bodyFrom being set first, since it looks up lines by index and starts the
 * English search at bodyFrom.
 */
package com.evdator.english.applet.game.play.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.evdator.english.applet.core.JsonExt;

import kotlin.collections.EmptyList;
import kotlin.text.Regex;

public final class PlayItemData {
    private final com.google.gson.JsonObject raw;
    /**
     * Position in enSubtitles of the first body line. getPreviewWords calls subList from here, so
     * it must stay between 0 and the list size.
     */
    private int bodyFrom;
    private int wordSize;
    private List<SubtitleLine> enSubtitles;
    private List<SubtitleLine> cnSubtitles;
    private int knowledgeCount;
    /**
     * These three lists are created empty, never replaced, and returned by reference, so callers
     * fill them directly.
     */
    private final List<com.google.gson.JsonObject> locateFailed;
    private final List<com.google.gson.JsonObject> knowledgeWords;
    private final List<com.google.gson.JsonObject> kpItems;
    /**
     * Stays at Double.MAX_VALUE from the constructor until setPauseCap is called.
     */
    private double pauseCap;
    /**
     * Only turns from false to true, through markQuizTried. Nothing in this class clears it.
     */
    private boolean quizTried;
    /**
     * Stays 0.0 until setNarratorEnd is called.
     */
    private double narratorEnd;

    public PlayItemData(com.google.gson.JsonObject raw) {
        this.raw = raw;
        // Both lists start as the immutable Kotlin empty list until the setters replace them.
        // Adding to a list returned before then throws UnsupportedOperationException.
        this.cnSubtitles = this.enSubtitles = (List) EmptyList.INSTANCE;
        this.pauseCap = Double.MAX_VALUE;
        this.locateFailed = new ArrayList();
        this.knowledgeWords = new ArrayList();
        this.kpItems = new ArrayList();
    }


    public final int getEnSrtWordsSize() {

        // 先取 question.enSrtWordsSize；不大于 0 时改取第一个 segment 的 enSrtWordsSize

        com.google.gson.JsonElement _raw;
        // question is used only when it is a JSON object. A missing or non-object value leaves
        // null for the lookup.
        com.google.gson.JsonObject question_3 = null;
        if ((_raw = raw.get("question")) != null) {
            Object _obj = _raw;
            if (!(_obj instanceof com.google.gson.JsonObject)) _obj = null;
            com.google.gson.JsonObject question_2 = (com.google.gson.JsonObject) _obj;
            if (question_2 != null) {
                question_3 = question_2.getAsJsonObject();
            }
        }
        com.google.gson.JsonObject question_1 = question_3;

        int question;

        question = JsonExt.getInt(question_1, "enSrtWordsSize", 0);

        // Example: when question.enSrtWordsSize is 0 or absent and the first segment has
        // enSrtWordsSize 12, the result is 12. With no segments, firstOrNull yields null for the
        // lookup.
        return question > 0 ? question : JsonExt.getInt((com.google.gson.JsonObject) kotlin.collections.CollectionsKt.firstOrNull(JsonExt.jsonObjects(this.getSegments())), "enSrtWordsSize", 0);
    }

    // 得分（percent）低于 90 视为低分；缺省时不算低分
    public final boolean isLowScore() { return JsonExt.getDouble(this.raw, "percent", Double.MAX_VALUE) < 90.0; }

    public final int getBodyFrom() {
        return this.bodyFrom;
    }

    public final List<SubtitleLine> getCnSubtitles() {
        return this.cnSubtitles;
    }

    public final String getDataId() {
        return JsonExt.getStr(this.raw, "dataId");
    }

    public final float getGradeRatio() {

        Double _grade;

        int _intGrade;
        // grade is parsed as a double and truncated. "3.7" gives 3, so grades 1 through 5.9 give
        // 0.75. Zero, negatives, 6 and above, and non-numeric text give 1.0.
        if ((_grade = kotlin.text.StringsKt.toDoubleOrNull(JsonExt.getStr(this.raw, "grade"))) != null) _intGrade = (int) _grade.doubleValue();
        else _intGrade = 0;

        return (1 <= _intGrade) && (_intGrade < 6) ? 0.75F : 1.0F;
    }

    public final List<SubtitleLine> getEnSubtitles() {
        return this.enSubtitles;
    }

    public final String getId() {
        return JsonExt.getStr(this.raw, "id");
    }

    public final List<com.google.gson.JsonObject> getKnowledgeWords() {
        return this.knowledgeWords;
    }

    public final List<com.google.gson.JsonObject> getKpItems() {
        return this.kpItems;
    }

    public final List<com.google.gson.JsonObject> getLocateFailed() {
        return this.locateFailed;
    }

    public final double getNarratorEnd() {
        return this.narratorEnd;
    }

    public final double getPauseCap() {
        return this.pauseCap;
    }

    public final String getPoster() {
        return JsonExt.getStr(this.raw, "poster");
    }

    public final boolean isQuizTried() {
        return this.quizTried;
    }

    public final com.google.gson.JsonObject getRaw() {
        return this.raw;
    }

    public final com.google.gson.JsonArray getSegments() {
        return JsonExt.getArr(this.raw, "segments");
    }

    public final String getType() {
        return JsonExt.getStr(this.raw, "type");
    }

    public final String getTypeId() {
        return JsonExt.getStr(this.raw, "typeId");
    }

    public final String getVideoUrl() {
        return JsonExt.getStr(this.raw, "videoUrl");
    }

    public final int getWordSize() {
        return this.wordSize;
    }

    public final List<com.google.gson.JsonObject> getQuestionWords() {

        com.google.gson.JsonElement _raw;
        com.google.gson.JsonObject question_3 = null;
        if ((_raw = this.raw.get("question")) != null) {
            Object _obj = _raw;
            if (!(_obj instanceof com.google.gson.JsonObject)) _obj = null;
            com.google.gson.JsonObject question_2 = (com.google.gson.JsonObject) _obj;
            if (question_2 != null) {
                question_3 = question_2.getAsJsonObject();
            }
        }

        // Returns the objects in question.words. An absent or non-object question reaches getArr
        // as null.
        return JsonExt.jsonObjects(JsonExt.getArr(question_3, "words"));
    }

    public final double getEndSeconds(int segment) {
        double result;

        // getOrNull gives null for an out-of-range or negative segment index instead of throwing.
        // The fallback for a missing endSeconds is Double.MAX_VALUE.
        result = JsonExt.getDouble((com.google.gson.JsonObject) kotlin.collections.CollectionsKt.getOrNull(JsonExt.jsonObjects(this.getSegments()), segment), "endSeconds", Double.MAX_VALUE);

        return result;
    }

    public final void setBodyFrom(int v) {
        this.bodyFrom = v;
    }

    public final void setCnSubtitles(java.util.ArrayList<SubtitleLine> v) {
        this.cnSubtitles = v;
    }

    public final void setEnSubtitles(ArrayList<SubtitleLine> v) { this.enSubtitles = v; }

    public final void setKnowledgeCount(int count) { this.knowledgeCount = count; }

    public final void setNarratorEnd(double end) { this.narratorEnd = end; }

    public final void setPauseCap(double cap) { this.pauseCap = cap; }

    public final void markQuizTried() { this.quizTried = true; }

    public final void setWordSize(int size) { this.wordSize = size; }

    // 预览用词条：去掉 contextWordId 以 "kq:" 开头的词，复制后补上中英字幕、清洗后的 en/cn、grade 等字段
    public final ArrayList<com.google.gson.JsonObject> getPreviewWords() {

        List learnWords;
        // blank and knowledge items take the raw objects of the words carried by English subtitle
        // lines, in line order. Lines with no word are skipped.
        if (this.getType().equals("blank") || this.getType().equals("knowledge")) {
            Collection _dest = new ArrayList();
            Iterator _iterator_1 = this.enSubtitles.iterator();
            while (_iterator_1.hasNext()) {
                SubtitleLine it = (SubtitleLine) _iterator_1.next();
                SubtitleWord word_2;
                com.google.gson.JsonObject invoke_1 = (word_2 = it.getWord()) != null ? word_2.getRaw() : null;
                if (invoke_1 != null) {
                    _dest.add(invoke_1);
                }
            }
            learnWords = (List) _dest;

        } else {

            com.google.gson.JsonElement _raw;
            com.google.gson.JsonObject question_3 = null;
            if ((_raw = this.raw.get("question")) != null) {
                Object _obj = _raw;
                if (!(_obj instanceof com.google.gson.JsonObject)) _obj = null;
                com.google.gson.JsonObject question_2 = (com.google.gson.JsonObject) _obj;
                if (question_2 != null) {
                    question_3 = question_2.getAsJsonObject();
                }
            }
            List words;
            // Other types use question.words when that list is not empty.
            if (!(words = JsonExt.jsonObjects(JsonExt.getArr(question_3, "words"))).isEmpty()) learnWords = words;
            else {
                // 题目没有词时，合并各 segment 的 words
                Collection _dest = new ArrayList();
                Iterator _iterator_3 = JsonExt.jsonObjects(this.getSegments()).iterator();
                while (_iterator_3.hasNext()) {

                    com.google.gson.JsonObject segment = (com.google.gson.JsonObject) _iterator_3.next();
                    kotlin.collections.CollectionsKt.addAll(_dest, JsonExt.jsonObjects(JsonExt.getArr(segment, "words")));
                }
                learnWords = (List) _dest;
            }
        }

        // The kq: prefix test is case-sensitive, since ignoreCase is false.
        List nonKp = new ArrayList();
        Iterator _iterator = learnWords.iterator();

        while (_iterator.hasNext()) {

            Object _element = _iterator.next();
            com.google.gson.JsonObject word = (com.google.gson.JsonObject) _element;

            if (!kotlin.text.StringsKt.startsWith(JsonExt.getStr(word, "contextWordId"), "kq:", false)) {
                nonKp.add(_element);
            }
        }

        List _dest = new ArrayList(nonKp.size());
        Iterator iterator = nonKp.iterator();

        com.google.gson.JsonObject word;
        String invoke_1;

        while (iterator.hasNext()) {

            word = (com.google.gson.JsonObject) iterator.next();

            // Each kept word is deep-copied, so the fields added below never change the objects
            // held in raw or in the subtitle words.
            com.google.gson.JsonObject word_2 = word.deepCopy();
            int indexPos;
            indexPos = JsonExt.getInt(word_2, "indexPos", 0);

            SubtitleLine obj_0;
            // The first English line whose index equals indexPos wins. With no match, enSubtitle
            // is stored as an empty string. Narrator lines (before bodyFrom) reuse SRT indices, so
            // the search starts at the body.
            Iterator<SubtitleLine> iterator_2 = this.enSubtitles.subList(this.bodyFrom, this.enSubtitles.size()).iterator();

            // Example: with bodyFrom 2 and indexPos 1, a narrator line at position 0 with index 1
            // is passed over, and the first body line with index 1 is used.
            while (true) {

                if (iterator_2.hasNext()) {

                    if ((obj_0 = iterator_2.next()).getIndex() != indexPos) continue;
                } else obj_0 = null;

                break;
            }
            SubtitleLine match = obj_0;

            String rawText;

            word_2.addProperty("enSubtitle", (rawText = match != null ? match.getRawText() : null) != null ? rawText : "");

            // Unlike the English search, this one scans all of cnSubtitles from the start, so its
            // first line with the index wins.
            Iterator<SubtitleLine> iterator_3 = this.cnSubtitles.iterator();

            SubtitleLine cobj;

            while (true) {

                if (iterator_3.hasNext()) {

                    if ((cobj = iterator_3.next()).getIndex() != indexPos) continue;
                } else cobj = null;

                break;
            }
            SubtitleLine cnMatch = cobj;

            String cnRaw;
            word_2.addProperty("cnSubtitle", (cnRaw = cnMatch != null ? cnMatch.getRawText() : null) != null ? cnRaw : "");

            // 清洗英文，再把连续空白压成一个空格并去掉首尾空白

            String english;
            // english is first cleaned with WORD_CLEAN_KEEP_SPACE and then tidied. For instance, a
            // cleaned value of "  look   up " ends as "look up".
            String en = GameDataParser.INSTANCE.getWORD_CLEAN_KEEP_SPACE().replace((english = JsonExt.getStr(word_2, "english")), "");

            Regex regex;
            String _afterWordClean = (regex = new Regex("\\s+")).replace(en, " ");

            word_2.addProperty("en", kotlin.text.StringsKt.trim((CharSequence) _afterWordClean).toString());

            // cn uses WORD_CLEAN, a different pattern from the one used for en. It is applied to
            // the text chineseText returns for the copy.
            String cnText = GameDataParser.INSTANCE.chineseText(word_2);

            word_2.addProperty("cn", GameDataParser.INSTANCE.getWORD_CLEAN().replace(cnText, ""));

            Double _voff = null;
            // Every preview word gets the item's grade, parsed from its string, rather than any
            // grade of its own. Non-numeric text gives 0.0.
            Double offset = (_voff = kotlin.text.StringsKt.toDoubleOrNull(JsonExt.getStr(this.raw, "grade"))) != null ? _voff : 0.0;

            word_2.addProperty("grade", offset.doubleValue());

            // type is overwritten with preview, and word is set to the uncleaned english value, so
            // the copy's earlier type and word fields are lost.
            word_2.addProperty("type", "preview");
            invoke_1 = JsonExt.getStr(word_2, "english");

            word_2.addProperty("word", invoke_1);

            _dest.add(word_2);
        }

        // The result has one copy per kept word, in the order of the filtered source words.
        return (ArrayList) _dest;
    }
}
