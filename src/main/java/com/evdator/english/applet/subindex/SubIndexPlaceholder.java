package com.evdator.english.applet.subindex;

public final class SubIndexPlaceholder {
}
