package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit: a service started by Fabric.with.
 */
public abstract class Kit {
    /**
     * Only getIdentifier is abstract here, unlike Fabric's Kit, which also requires getVersion and
     * doInBackground.
     */
    public abstract String getIdentifier();
}
