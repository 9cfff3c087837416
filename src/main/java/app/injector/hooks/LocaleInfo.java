package app.injector.hooks;

// Says whether an ad of the given source and template may be shown.
public interface LocaleInfo {
    boolean isAllowed(String source, String templateType, boolean first, boolean second, boolean third);
}
