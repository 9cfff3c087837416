package app.assets.loader;

// Store keys for the attribution values (com.lordanor.tolwee). Their original values are not in the
// tree; these names follow the values stored under them.
public final class Constants {
    public static final String constantFive = "adgroup_id";
    public static final String constantSix = "adgroup_name";
    public static final String constantSeven = "plan_id";

    private Constants() {
    }
}
