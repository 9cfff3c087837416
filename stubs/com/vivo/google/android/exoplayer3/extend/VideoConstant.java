// Stand-in for the vendor ExoPlayer build's constants (com.vivo.google.android.exoplayer3, a player library not in this
// tree): only the player type VideoPlayerView names.
package com.vivo.google.android.exoplayer3.extend;

public class VideoConstant {
    public enum PlayerType {
        EXO
    }
}
