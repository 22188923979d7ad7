package com.evdator.english.applet.game.play.core;

import com.evdator.english.applet.core.ExpiringCache;
import com.evdator.english.applet.net.Tracker;

/**
 * Grants a daily reward. STAR stores the starProp flag, and any other award stores the shieldProp
 * flag.
 */
public final class DailyRewardAction implements callbacks.ClickCallback {
    final DailyRewardGate.Award award;
    final DailyRewardGate gate;
    final kotlinx.coroutines.i cont;

    public DailyRewardAction(DailyRewardGate.Award award, DailyRewardGate gate, kotlinx.coroutines.j continuation) {
        this.award = award;
        this.gate = gate;
        this.cont = continuation;
    }

    @Override
    public final Object get() {
        if (this.award == DailyRewardGate.Award.STAR) {
            GameStorage.INSTANCE.getClass();
            ExpiringCache.INSTANCE.getClass();
            ExpiringCache.put("starProp", "true", ExpiringCache.secondsUntilTomorrow());
            AppStrings appStrings = AppStrings.INSTANCE;
            String mode = DailyRewardGate.getModeName(this.gate);
            appStrings.getClass();
            Tracker tracker = Tracker.INSTANCE;
            // A null mode name falls back to AppStrings.defaultModeName() in the tracked label.
            String str = (mode == null ? AppStrings.defaultModeName() : mode) + "-领取升级星";
            tracker.getClass();
            Tracker.track("每日奖励", str);
        } else {
            GameStorage.INSTANCE.getClass();
            ExpiringCache.INSTANCE.getClass();
            ExpiringCache.put("shieldProp", "true", ExpiringCache.secondsUntilTomorrow());
            AppStrings appStrings = AppStrings.INSTANCE;
            String mode = DailyRewardGate.getModeName(this.gate);
            appStrings.getClass();
            Tracker tracker = Tracker.INSTANCE;
            String str = (mode == null ? AppStrings.defaultModeName() : mode) + "-使用护盾";
            tracker.getClass();
            Tracker.track("每日奖励", str);
        }
        // The continuation is touched only while it is still active, so a waiter that was
        // cancelled is left alone.
        boolean active = this.cont.isActive();
        runtime.UnitValue unit = runtime.UnitValue.INSTANCE;
        if (active) {
            this.cont.j(unit);
        }
        return unit;
    }
}
