package app.event.common.core.ui.box;

// The game's box callback, handed to AdManager.registerBoxCallback; the code uses the type only.
public interface BoxCallback {
}
