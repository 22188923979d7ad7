/*
 * Holds a flat table of named int identifiers, grouped under the block comments. Callers read the
 * values straight from the static fields; nothing here loads, checks or maps them. Every value
 * shown is distinct, so no two names share an id.
 */
package com.tortator.applet;

/**
 * Declared abstract, so it cannot be created with new directly; the public constructor only serves
 * subclasses, and all data lives in static fields.
 */
public abstract class LayoutId {
    public LayoutId() {
    }

    /** 层级 */
    public static int activity_level       = 2131558438;
    /** 数据 */
    public static int activity_data_detail       = 2131558431;
    /**
     * Fields are not sorted by value. item_gain_word is 2131558490 yet is listed after
     * item_game_video at 2131558491, so look an id up by name, not by position.
     */
    public static int activity_data_introduction       = 2131558432;
    public static int activity_data_list       = 2131558433;
    public static int activity_sub_index       = 2131558445;
    public static int item_feedback_media       = 2131558489;
    public static int item_game_video       = 2131558491;
    public static int item_gain_word       = 2131558490;
    public static int item_media_preview       = 2131558492;

    /**
     * The fields are static but not final, so they are not compile-time constants. Each read
     * fetches the current value, and an assignment anywhere changes it for every reader.
     */
    public static int activity_word_table       = 2131558448;
    public static int activity_gain       = 2131558436;
    public static int activity_game       = 2131558437;
    public static int activity_video_list       = 2131558447;
    public static int activity_questionnaire       = 2131558442;
    public static int activity_feedback       = 2131558435;
    public static int activity_delete_account       = 2131558434;
    public static int activity_login       = 2131558439;
    public static int activity_main       = 2131558440;
    public static int activity_protocol       = 2131558441;
    public static int activity_search       = 2131558443;
    public static int activity_search_list       = 2131558444;

    /** 书籍 */
    public static int activity_book_index       = 2131558429;
    public static int activity_book_detail       = 2131558428;
    /**
     * dialog_word_modal_kp is one above dialog_word_modal although it is listed first. A new entry
     * needs a value not used here, or two names would refer to the same id.
     */
    public static int dialog_word_modal_kp       = 2131558476;
    public static int dialog_word_modal       = 2131558475;
    public static int activity_book_list       = 2131558430;

    //其他私有模块
    public static int dialog_kp_card       = 2131558470;
    public static int dialog_media_preview       = 2131558471;
    public static int dialog_game_question       = 2131558468;
    public static int dialog_knowledge_modal       = 2131558469;//知识点
    public static int dialog_protocol       = 2131558472;//协议
    public static int dialog_feedback_tip       = 2131558467;//提示
    public static int dialog_vip_modal       = 2131558473;//VIP
    public static int dialog_vip_refund       = 2131558474;//vip退款提示
    //全局必要组件
    public static int view_sub_card       = 2131558573;//订阅卡片
    public static int view_speed_bubble       = 2131558572;//倍速气泡
    public static int view_subtitle_block       = 2131558574;//字幕组件
    public static int view_subtitle_bubble       = 2131558575;//字幕组件气泡模式
    public static int view_subtitle_stack       = 2131558576;//字幕组件栈模式
    public static int view_onekey_auth_body       = 2131558571;//一键登录-授权面板
    public static int view_nav_bar       = 2131558570;//全局通用导航栏
    public static int view_game_bottom_common       = 2131558564;// 游戏底部公共模块
    public static int view_game_top_segment       = 2131558569;// 游戏-段头
    public static int view_game_top_blank       = 2131558567;// 游戏-顶部空白
    public static int view_game_top_mid       = 2131558568;// 游戏-顶部中间
    public static int view_game_control_bar       = 2131558565; // 播放器控制条
    public static int view_game_correct_banner     = 2131558566; // 正确提示条
    public static int view_video_stage       = 2131558578; // 视频区
    public static int view_video_empty       = 2131558577; // 空态
    public static int view_game_bottom_blank       = 2131558563; // 游戏-底部空白
}
