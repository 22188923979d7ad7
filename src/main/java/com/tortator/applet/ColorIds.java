/*
 * Keeps named integer identifiers as public static fields and has no methods. Every value is
 * distinct, and the values rise strictly in declaration order, which is also the alphabetical
 * order of the names.
 */
package com.tortator.applet;

/**
 * Abstract, so it cannot be instantiated with new; callers use it through its statics.
 */
public abstract class ColorIds {

    /**
     * None of these fields is final, so any code can reassign one at run time and later readers
     * see the new value. None is a compile-time constant, so none can serve as a switch case
     * label.
     */
    public static int amber = 2131099675;

    public static int azure_blue = 2131099678;

    public static int black = 2131099683;

    public static int book_card_bg = 2131099684;

    public static int book_info_overlay = 2131099685;

    public static int border_lilac = 2131099686;

    public static int brand_blue = 2131099687;

    public static int brand_pink = 2131099688;

    /**
     * Values are not contiguous: brand_purple is 2131099689 and the next field, checkbox_border,
     * is 2131099704, 15 higher, so no identifier can be derived by adding an offset to a
     * neighbour.
     */
    public static int brand_purple = 2131099689;

    public static int checkbox_border = 2131099704;

    public static int da_warning_red = 2131099705;

    public static int devtip_text = 2131099744;

    public static int divider_lilac = 2131099749;

    public static int fb_sub_text = 2131099759;

    public static int gain_divider = 2131099762;

    public static int gain_score = 2131099763;

    public static int gain_sub_text = 2131099764;

    public static int gain_word_right = 2131099765;

    public static int gain_word_wrong = 2131099766;

    public static int game_bubble_action = 2131099767;

    public static int game_bubble_current = 2131099768;

    public static int game_bubble_text = 2131099769;

    public static int game_ctrl_label = 2131099770;

    public static int game_opt_text = 2131099771;

    public static int game_panel_bg = 2131099772;

    public static int game_sub_card_bg = 2131099773;

    public static int game_sub_card_stroke = 2131099774;

    public static int gold = 2131099775;

    public static int index_title_text = 2131099778;

    public static int input_hint = 2131099779;

    public static int item_text = 2131099780;

    public static int lavender = 2131099781;

    public static int login_btn_disabled = 2131099782;

    public static int login_btn_grad_end = 2131099783;

    public static int login_btn_grad_start = 2131099784;

    public static int login_btn_shadow = 2131099785;

    public static int login_input_bg = 2131099786;

    public static int login_link_blue = 2131099787;

    public static int login_page_bg = 2131099788;

    public static int login_protocol_text = 2131099789;

    /**
     * This is the largest jump in the class: login_protocol_text is 2131099789 and
     * modal_btn_border is 2131100389, 600 higher.
     */
    public static int modal_btn_border = 2131100389;

    public static int modal_cancel_text = 2131100390;

    public static int modal_info_text = 2131100391;

    public static int modal_title_text = 2131100392;

    public static int onekey_slogan = 2131100451;

    public static int protocol_meta = 2131100461;

    public static int protocol_para = 2131100462;

    public static int protocol_text = 2131100463;

    public static int search_clear = 2131100466;

    public static int shadow_blue = 2131100471;

    public static int shadow_indigo = 2131100472;

    public static int shadow_lilac = 2131100473;

    public static int shadow_periwinkle = 2131100474;

    public static int shadow_violet = 2131100475;

    public static int sky_blue = 2131100476;

    public static int splash_backdrop = 2131100477;

    public static int sub_bubble_text = 2131100478;

    public static int sub_gold_grad_end = 2131100479;

    public static int sub_gold_grad_start = 2131100480;

    public static int sub_level_btn_text = 2131100481;

    public static int sub_page_bg = 2131100482;

    public static int sub_percent_text = 2131100483;

    public static int sub_title_text = 2131100484;

    public static int sub_vol_done_text = 2131100485;

    public static int sub_vol_text = 2131100486;

    public static int surface_ice = 2131100487;

    public static int surface_lilac = 2131100488;

    public static int surface_pale = 2131100489;

    public static int surface_panel = 2131100490;

    /**
     * Contiguous runs do occur, such as text_muted through text_tertiary at 2131100497 to
     * 2131100501, but each name sits one above the previous only within such a run.
     */
    public static int text_muted = 2131100497;

    public static int text_primary = 2131100498;

    public static int text_secondary = 2131100499;

    public static int text_strong = 2131100500;

    public static int text_tertiary = 2131100501;

    public static int version_text = 2131100504;

    public static int violet = 2131100505;

    public static int vip_input_border = 2131100506;

    public static int vip_logout_link = 2131100507;

    public static int vip_num_grad_end = 2131100508;

    public static int vip_num_grad_start = 2131100509;

    public static int vip_refund_active = 2131100510;

    public static int vip_tip_text = 2131100511;

    /**
     * white is the highest value here, 2131100512, and the last field declared.
     */
    public static int white = 2131100512;
}
