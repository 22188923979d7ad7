package com.evdator.english.applet.game.play.modes;

import com.evdator.english.applet.game.play.engine.SubtitleWord;
import com.evdator.english.applet.word.WordModalDialog;
import com.evdator.english.applet.word.WordParam;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 弹出 KP_RIGHT 样式的词卡；词卡回调时以 true 调用 onClose。
 */
public final class ModeWordCardAction implements Function1<Function1<Boolean, Unit>, Unit> {

    /** 所属 KnowledgeModePlugin 实例。 */
    public final KnowledgeModePlugin owner;
    /** 提供英文单词的 SubtitleWord。 */
    public final SubtitleWord engine;
    /** 词卡参数。 */
    public final String question;
    /** 词卡参数。 */
    public final String answer;

    /**
     * 创建词卡回调。
     *
     * @param owner    所属 KnowledgeModePlugin。
     * @param engine   提供英文单词的 SubtitleWord。
     * @param question 词卡参数。
     * @param answer   词卡参数。
     */
    public ModeWordCardAction(KnowledgeModePlugin owner, SubtitleWord engine, String question, String answer) {
        this.owner = owner;
        this.engine = engine;
        this.question = question;
        this.answer = answer;
    }

    /**
     * 显示词卡弹窗。
     *
     * @param onClose 外层传入的关闭回调。
     */
    @Override
    public final Unit invoke(Function1<Boolean, Unit> onClose) {
        // onClose is wrapped in ModeActionAdapter kind 1, so it always receives TRUE when the card
        // calls back, whatever question or answer hold; the second WordParam argument is the fixed
        // literal "question".
        owner.getHost().showWordCard(new WordParam(engine.getEnglish(), "question",
                question, answer, WordModalDialog.Skin.KP_RIGHT), new ModeActionAdapter(1, onClose));
        return Unit.INSTANCE;
    }
}
