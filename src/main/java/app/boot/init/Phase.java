package app.boot.init;

// How far an SdkManager feature has got.
public enum Phase {
    COMPLETE,
    COMPLETED
}
