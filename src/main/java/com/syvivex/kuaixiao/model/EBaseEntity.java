/*
 * Requires implementers to expose an identifier as a boxed Long, which may be null.
 */
package com.syvivex.kuaixiao.model;

public interface EBaseEntity {
    Long getId();

}
