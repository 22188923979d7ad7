/*
 * Parses part-of-speech strings into (part of speech, meaning) pairs.
 */
package com.evdator.english.applet.word

object WordPairParser {
    // 解析 pairs="n.["年度报告；一年级学生","年的"]v.["更年"]..."
    fun parsePairs(str: String): ArrayList<Pair<String, String>> {
        val regex = Regex("""([a-zA-Z\s&.]+\.)(\["(.*?)"\])""")
        val list = ArrayList<Pair<String, String>>()

        // Example: n.["年度报告；一年级学生","年的"]v.["更年"] gives ("n.", "年度报告；一年级学生；年的") and ("v.", "更年");
        // unmatched text is skipped.
        regex.findAll(str).forEach { match ->
            val p = match.groupValues[1].trim()
            // 将多个中文义项用全角分号连接
            val m = match.groupValues[3].split("\",\"").joinToString("；")
            list.add(p to m)
        }
        return list
    }
}
