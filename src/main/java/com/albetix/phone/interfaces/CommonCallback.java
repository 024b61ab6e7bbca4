/*
 * A single-method callback that hands back one result of type T.
 */
package com.albetix.phone.interfaces;

public interface CommonCallback<T> {
    void callback(T bean);
}
