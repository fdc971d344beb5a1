/*
 * Stand-in for the share SDK's record of a share service (com.umeng.socialize): it names the
 * service descriptor a post went through.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
