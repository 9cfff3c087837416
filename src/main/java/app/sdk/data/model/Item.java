package app.sdk.data.model;

// Type only: AppBridge.matches(Item) takes it; nothing in the tree builds or reads one.
public class Item {
}
