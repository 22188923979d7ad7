/*
 * Holds named integer identifiers as non-final public static fields.
 */
package com.tortator.applet;

public abstract class LayoutIds {

    public static int book_detail_tabs = 2130903040;

    /**
     * The seven copies are consecutive: sub_level_copy_n holds 2130903042 plus n, so copy_3 is
     * 2130903045.
     */
    public static int sub_level_copy_0 = 2130903042;

    public static int sub_level_copy_1 = 2130903043;

    public static int sub_level_copy_2 = 2130903044;

    public static int sub_level_copy_3 = 2130903045;

    public static int sub_level_copy_4 = 2130903046;

    public static int sub_level_copy_5 = 2130903047;

    public static int sub_level_copy_6 = 2130903048;
}
