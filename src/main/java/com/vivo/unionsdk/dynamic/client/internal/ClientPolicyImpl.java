package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.client.OfflineSdkImpl;
import com.vivo.unionsdk.client.RemoteSdkProxy;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in clients: the one that talks to the vendor client, and the offline one it falls back to.
 */
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new OfflineSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int line) {
        ActivityTracker.getInstance().restoreActivities(context, activities);
        return new RemoteSdkProxy();
    }
}
