package app.injector.hooks;

// A ComponentRegistry lookup key; no component registers under it and no caller uses a member.
public interface CryptoHelper {
}
