package com.adyen.checkout.util;

// Intentionally empty.
class EmptyPlaceholder {
}
