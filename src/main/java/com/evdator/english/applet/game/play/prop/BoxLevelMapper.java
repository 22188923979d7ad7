package com.evdator.english.applet.game.play.prop;

import com.tortator.applet.DrawableResources;

/**
 * 宝箱等级 → 图片资源 id。
 */
public final class BoxLevelMapper {

    /** 单例实例。 */
    public static final BoxLevelMapper INSTANCE = new BoxLevelMapper();

    /**
     * 根据宝箱等级返回对应的图片 resId，未知等级按 level1 处理。
     *
     * @param level 宝箱等级（level1 ~ level5）。
     * @return 对应的图片资源 id。
     */
    public static int boxForLevel(String level) {
        // A null level throws NullPointerException from the string switch; matching is exact, so
        // "Level2" or an empty string falls back to level1.
        switch (level) {
            case "level2": return DrawableResources.box_level2;
            case "level3": return DrawableResources.box_level3;
            case "level4": return DrawableResources.box_level4;
            case "level5": return DrawableResources.box_level5;
            default:       return DrawableResources.box_level1;
        }
    }
}
