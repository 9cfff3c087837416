package app.sdk.ui.web.client.event;

// Type only: AppBridge.setCallback(Callback) takes it; nothing in the tree implements or calls one.
public interface Callback {
}
