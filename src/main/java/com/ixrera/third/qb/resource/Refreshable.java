/*
 * Single-method contract: an implementer does its work whenever refresh() is called on it.
 */
package com.ixrera.third.qb.resource;

public interface Refreshable {

    void refresh();

}
