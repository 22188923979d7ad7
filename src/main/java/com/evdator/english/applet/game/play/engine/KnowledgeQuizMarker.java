/*
 * Builds the mark list for one located match in a subtitle line. The match's range, with the given
 * kind and an empty string, goes in as the first mark. Each of the line's base marks is then
 * passed to SubtitleText.addNonOverlapping along with the growing list.
 */
package com.evdator.english.applet.game.play.engine;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 构建标记列表：先放入匹配词的标记，再逐个并入该行已有的标记。
 */
public final class KnowledgeQuizMarker {

    public static final KnowledgeQuizMarker INSTANCE = new KnowledgeQuizMarker();

    public static final ArrayList<SubtitleMark> buildMarkList(LocatedMatch match, SubtitleLine line, SubtitleHtml.MarkKind kind) {

        // A fresh ArrayList is made on each call and returned, so the caller owns it.
        ArrayList _elements = kotlin.collections.CollectionsKt.arrayListOf(new SubtitleMark[]{new SubtitleMark(match.getRange(), kind, "")});

        Iterator _iterator = line.getBaseMarks().iterator();

        while (_iterator.hasNext()) {

            SubtitleMark mark = (SubtitleMark) _iterator.next();

            SubtitleText.INSTANCE.addNonOverlapping(_elements, mark);
        }

        return _elements;

    }

    private static final String TAG = "KnowledgeQuiz";

}
