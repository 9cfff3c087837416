/*
 * Obtains a device identifier by reflection: fetchId loads a class by a decoded name and creates
 * it with its no-argument constructor. It then invokes a decoded method taking a Context and
 * returns that String, or an empty string when any step throws.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import util.strings.StringDecoder2;

public final class ReflectionIdReader extends DeviceIdFetcher {
    private Context context;

    public ReflectionIdReader(Context context) {
        super();
        this.context = context;
    }

    @Override
    public final String fetchId() {
        String id = "";
        try {
            Class clz = Class.forName(StringDecoder2.decode(new byte[]{}, 229));
            Object instance = clz.newInstance();
            id = (String) clz.getMethod(StringDecoder2.decode(new byte[]{}, 78), Context.class).invoke(instance, context);
        } catch (Exception ex) {
            return id;
        }
        return id;
    }
}
