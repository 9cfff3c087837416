package app.pay.order.model;

// A paid order as the pay SDK answered it: the app's order id (token) and the SDK's transaction number (secret).
public class Session {
    private String token;
    private String secret;

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public static class Builder {
        private final Session session = new Session();

        public Builder setToken(String token) {
            session.token = token;
            return this;
        }

        public Builder setSecret(String secret) {
            session.secret = secret;
            return this;
        }

        public Session build() {
            return session;
        }
    }
}
