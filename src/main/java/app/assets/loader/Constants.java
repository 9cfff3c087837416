package app.assets.loader;

// Store keys for the attribution values (com.lordanor.tolwee). Their original values are not in the
// tree; these names follow the values stored under them.
public final class Constants {
    public static final String ADGROUP_ID = "adgroup_id";
    public static final String ADGROUP_NAME = "adgroup_name";
    public static final String PLAN_ID = "plan_id";

    private Constants() {
    }
}
