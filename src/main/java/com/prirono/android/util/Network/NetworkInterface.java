/*
 * Callbacks that receive a NetworkJob once it has completed or failed.
 */
package com.prirono.android.util.Network;

public interface NetworkInterface {

    public void didCompleteNetworkJob(NetworkJob job);
    public void didFailNetworkJob(NetworkJob job);
}
