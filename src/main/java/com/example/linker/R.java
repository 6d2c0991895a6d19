package com.example.linker;

public final class R {

    private R() {
    }
}
