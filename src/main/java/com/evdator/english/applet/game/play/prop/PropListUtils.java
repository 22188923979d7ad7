package com.evdator.english.applet.game.play.prop;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.media.session.b_2;
import com.bumptech.glide.d_2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import kotlin.collections.EmptyList;
import kotlin.collections.j;
import kotlin.collections.p_2;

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
        // When nothing overflows, the caller's own list is returned, not a copy; only the overflow
        // path builds a new list.
        if (list.size() <= max) return list;
        ArrayList<RewardCell> result = p_2.T0(p_2.Q0(list, max));

        // Overflow counts are summed into an int; the merged cell replaces the removed last cell
        // at the end of the result.
        int restCount = 0;
        for (RewardCell e : (Iterable<RewardCell>) p_2.E0(list, max)) {
            restCount += e.getCount();
        }
        RewardCell last = result.remove(j.w0(result));
        RewardCell merged = RewardCell.copyWithCount(last, last.getCount() + restCount);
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
        // Null, JSON null and any JSON primitive all give an empty list.
        if (node == null || (node instanceof JsonNull)) {
            arr = EmptyList.INSTANCE;
        } else if (node instanceof JsonArray) {
            arr = d_2.N(d_2.c(node));
        } else if (node instanceof JsonObject) {
            arr = b_2.W(node.f());
        } else {
            arr = EmptyList.INSTANCE;
        }
        ArrayList<RewardCell> out = new ArrayList<>();
        for (JsonObject o : (Iterable<JsonObject>) arr) {
            String typeId = d_2.g0(o, "id");
            String type = d_2.g0(o, "type");
            // An entry is skipped only when both id and type are empty; either one alone is enough
            // to keep it.
            RewardCell it = (typeId.length() == 0 && type.length() == 0) ? null
                    : new RewardCell(typeId, type,
                                     d_2.g0(o, "name"),
                                     Math.max(1, d_2.I(o, "count", 0)));
            if (it != null) out.add(it);
        }
        return out;
    }
}
