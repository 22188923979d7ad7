/*
 * Turns a reward JSON node into RewardCell entries with parseItems, and trims such a list to a
 * slot limit with fitCapacity. parseItems reduces null, array, single-object and other node shapes
 * to one iterable before a shared loop, and fitCapacity keeps the total count unchanged by folding
 * overflow into the last kept cell.
 */
package com.evdator.english.applet.game.play.prop;

import java.util.ArrayList;
import java.util.List;

import com.evdator.english.applet.core.JsonExt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

/**
 * 道具业务层：把道具 JSON 解析成 {@link RewardCell}，超过容量时把溢出的折叠进最后一格。
 */
public final class PropListUtils {

    private static final int BOX_MAX = 8;
    private static final int MODAL_MAX = 3;

    /** 单例实例。 */
    public static final PropListUtils INSTANCE = new PropListUtils();

    // ===== fitCapacity：超容量折叠进最后一格 =====

    /**
     * 把 list 折到 max 格：若 size ≤ max 原样返回；否则保留前 max 项，把其余各项的 count 累加到最后一项。
     */
    public static List<RewardCell> fitCapacity(ArrayList<RewardCell> list, int max) {
        // When the list already fits, the caller's own list is returned rather than a new one, so
        // later changes to the result also change the input.
        if (list.size() <= max) return list;
        ArrayList<RewardCell> result = new ArrayList<>(CollectionsKt.take(list, max));

        int restCount = 0;
        for (RewardCell e : (Iterable<RewardCell>) CollectionsKt.drop(list, max)) {
            restCount += e.getCount();
        }
        // Example: counts 1, 2, 3, 4 with max 2 keep the first two cells, restCount is 7, and the
        // last kept cell becomes 9, so the total of 10 is kept. An overflowing list needs max of
        // at least 1, since with max 0 result is empty and the last index is -1.
        RewardCell last = result.remove(CollectionsKt.getLastIndex(result));
        RewardCell merged = last.copyWithCount(last.getCount() + restCount);
        result.add(merged);
        return result;
    }

    // ===== parseItems：JSON → List<RewardCell> =====

    /**
     * 把奖励节点解析为 {@link RewardCell} 列表。
     *
     * 节点可能是单个 JsonObject 或 JsonArray，其余情况得到空列表；id 与 type 都为空的项跳过，count 至少为 1。
     *
     * @param node 节点 JSON。
     * @return 解析出的 RewardCell 列表。
     */
    public static ArrayList<RewardCell> parseItems(JsonElement node) {
        Iterable arr;
        if (node == null || (node instanceof JsonNull)) {
            arr = EmptyList.INSTANCE;
        } else if (node instanceof JsonArray) {
            arr = JsonExt.jsonObjects(JsonExt.asArr(node));
        } else if (node instanceof JsonObject) {
            arr = CollectionsKt.listOf(node.getAsJsonObject());
        } else {
            arr = EmptyList.INSTANCE;
        }
        ArrayList<RewardCell> out = new ArrayList<>();
        for (JsonObject o : (Iterable<JsonObject>) arr) {
            String typeId = JsonExt.getStr(o, "id");
            String type = JsonExt.getStr(o, "type");
            // Count defaults to 0 when absent and is raised to at least 1, so a missing or zero
            // count still gives one; an entry is kept when either id or type is non-empty.
            RewardCell it = (typeId.length() == 0 && type.length() == 0) ? null
                    : new RewardCell(typeId, type,
                                     JsonExt.getStr(o, "name"),
                                     Math.max(1, JsonExt.getInt(o, "count", 0)));
            if (it != null) out.add(it);
        }
        return out;
    }
}
