package com.vivo.mobilead.parser;

/** Constants shared by the parsers and the request code. */
public class ConfigConstants {

    /** Kind of extra parameter an ad needs (AdLoadTask). */
    public enum ExtraType {
        BASE(0), FIRST(1), SECOND(2), THIRD(3);

        private final int value;

        ExtraType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    /** Tags of the per-source lines of a selection report. */
    public static class Messages {
        public static final String ERROR_TAG = "error";
        public static final String SUCCESS_TAG = "success";
    }

    public static class AdConfig {
        /** Id of the SDK's own ad source. */
        public static final Integer PRIMARY_ID = 1;
        public static final int defaultButtonStyle = 1;
    }
}
