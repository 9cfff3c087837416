/*
 * Parses a rule's position, mode and label from a JSONObject. Only when mode is 2 does it also
 * read a list of colour strings and turn them into ints with ColorUtils.parseColor. In every other
 * mode values stays null unless setValues replaces it.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.List;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

import com.vivo.mobilead.util.color.ColorUtils;

import org.json.JSONObject;

public class ExposureRule implements Serializable {

    private int mode;
    private int position;
    private String label;
    private int[] values;

    public ExposureRule(JSONObject exposureRuleJson) {
        position = JsonParserUtil.getInt(StringDecoder2.decode(new byte[]{}, 89), exposureRuleJson);
        mode = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 93), exposureRuleJson);
        label = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 22), exposureRuleJson);

        // Only mode 2 reads the list. A missing or empty list also leaves values null, so
        // getValues can return null in any mode.
        if (mode == 2) {
            List<String> valuesStr = JsonParserUtil.getStringArray(StringDecoder2.decode(new byte[]{}, 41), exposureRuleJson);
            if ((valuesStr == null) || valuesStr.isEmpty()) {
                return;
            }
            // The array is sized from the list and filled in list order, so a list of three
            // strings yields three parsed ints at indexes 0, 1 and 2.
            values = new int[valuesStr.size()];
            int i = 0;
            for (String valueStr : valuesStr) {
                values[i++] = ColorUtils.parseColor(valueStr);
            }
        }
    }

    public int[] getValues() {
        return values;
    }

    public int getMode() {
        return mode;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public void setValues(int[] values) {
        this.values = values;
    }
}
