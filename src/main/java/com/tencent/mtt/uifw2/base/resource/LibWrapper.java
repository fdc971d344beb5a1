package com.tencent.mtt.uifw2.base.resource;

/**
 * Hands the framework the host app's LibWebPInterface, which the host may create on first use.
 */
public abstract class LibWrapper {
    protected LibWebPInterface mLibWebPInstance;

    public abstract LibWebPInterface getLibWebPInstance();
}
