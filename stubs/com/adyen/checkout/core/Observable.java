// Stand-in for Adyen checkout 2.x (com.adyen.checkout.core, not served): a value observers get.
package com.adyen.checkout.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Observable<T> {
    private final List<Observer<T>> observers = new ArrayList<>();

    /**
     * Observers are kept but never called; the library delivers values to them.
     */
    public synchronized void observe(Activity activity, Observer<T> observer) {
        observers.add(observer);
    }
}
