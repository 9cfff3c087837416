package app.pay.order.model;

// The order server's answer to a query or a consume: whether it confirms the order, and its body.
public class ApiResponse {
    private final boolean enabled;
    private final String body;

    public ApiResponse(boolean enabled, String body) {
        this.enabled = enabled;
        this.body = body;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getBody() {
        return body;
    }
}
