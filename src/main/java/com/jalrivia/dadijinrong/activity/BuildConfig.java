package com.jalrivia.dadijinrong.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
