package com.example.fz_umeng_plugin;

public final class R {
    private R() {
    }
}
