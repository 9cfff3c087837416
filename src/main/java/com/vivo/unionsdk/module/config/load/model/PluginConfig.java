package com.vivo.unionsdk.module.config.load.model;

import com.vivo.unionsdk.request.DataResponse;

/**
 * The server's answer to a plugin update check.
 */
public class PluginConfig extends DataResponse {
    public boolean update;
    public String packageName;
    public int version;
    public String downloadUrl;
    public String checksum;
    public String name;
}
