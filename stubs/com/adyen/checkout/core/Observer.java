// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core, not served): an observer of a value.
package com.adyen.checkout.core;

public interface Observer<T> {
    void onChanged(T value);
}
