package com.evdator.english.applet.game.play.prop;

/**
 * 道具回调。
 */
public interface PropCallback {

    /**
     * 回调。
     *
     * @param cell 附带的对象。
     * @param slot 对应的道具。
     */
    void onResult(Object cell, PropItem slot);
}
