/*
 * Grants the daily reward chosen at construction, then wakes a suspended coroutine. For a star
 * award it caches "starProp", and for any other award it caches "shieldProp". Either entry expires
 * at ExpiringCache's secondsUntilTomorrow, and a tracking event is sent labelled with the gate's
 * mode. The continuation is resumed after the cache write and tracking, so the caller continues
 * only once the prop has been stored.
 */
package com.evdator.english.applet.game.play.core;

import com.evdator.english.applet.core.ExpiringCache;
import com.evdator.english.applet.net.Tracker;

public final class DailyRewardAction implements kotlin.jvm.functions.Function0<Object> {
    final DailyRewardGate.Award award;
    final DailyRewardGate gate;
    final kotlinx.coroutines.CancellableContinuation<? super kotlin.Unit> cont;

    public DailyRewardAction(DailyRewardGate.Award award, DailyRewardGate gate, kotlinx.coroutines.CancellableContinuation<? super kotlin.Unit> continuation) {
        this.award = award;
        this.gate = gate;
        this.cont = continuation;
    }

    @Override
    public final Object invoke() {
        // Any award other than STAR takes the shield path.
        if (this.award == DailyRewardGate.Award.STAR) {
            GameStorage.INSTANCE.getClass();
            ExpiringCache.INSTANCE.getClass();
            // The TTL comes from secondsUntilTomorrow, so the prop lasts until the next day.
            ExpiringCache.put("starProp", "true", ExpiringCache.secondsUntilTomorrow());
            String mode = this.gate.getModeName();
            Tracker tracker = Tracker.INSTANCE;
            // A null mode name falls back to the current mode (RewardLogger) in the tracked label.
            String str = (mode == null ? RewardLogger.INSTANCE.getModeKey() : mode) + "-领取升级星";
            tracker.getClass();
            Tracker.track("每日奖励", str);
        } else {
            GameStorage.INSTANCE.getClass();
            ExpiringCache.INSTANCE.getClass();
            ExpiringCache.put("shieldProp", "true", ExpiringCache.secondsUntilTomorrow());
            String mode = this.gate.getModeName();
            Tracker tracker = Tracker.INSTANCE;
            String str = (mode == null ? RewardLogger.INSTANCE.getModeKey() : mode) + "-使用护盾";
            tracker.getClass();
            Tracker.track("每日奖励", str);
        }
        // Resuming only while active avoids resuming a cancelled continuation. Resuming one that
        // has already been resumed throws IllegalStateException.
        boolean active = this.cont.isActive();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (active) {
            this.cont.resumeWith(unit);
        }
        return unit;
    }

    /** The star button of the reward dialog. */
    public final void claimUpgradeStar() {
        // This method and useShield both run invoke, so the award field, not the button, decides
        // which prop is stored.
        invoke();
    }

    /** The shield button of the reward dialog. */
    public final void useShield() {
        invoke();
    }
}
