package com.vivo.mobilead.player;

/** Names the players' log tag. */
public final class PlayerTag {
    private PlayerTag() {
    }
}
