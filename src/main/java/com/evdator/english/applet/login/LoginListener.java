package com.evdator.english.applet.login;

public interface LoginListener {
}
