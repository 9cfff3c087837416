package app.injector.callback;

// Marker type of the stored login info (app.jaldedor.login.LoginInfo).
public interface LoginInfoBase {
}
