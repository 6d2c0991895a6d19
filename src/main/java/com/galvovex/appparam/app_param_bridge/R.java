package com.galvovex.appparam.app_param_bridge;

public final class R {
    private R() {
    }
}
