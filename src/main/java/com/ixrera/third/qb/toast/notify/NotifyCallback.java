/*
 * Declares one no-argument onDismiss method for implementers to supply.
 */
package com.ixrera.third.qb.toast.notify;

public interface NotifyCallback {

    public void onDismiss();
}
