// Stand-in for the Zendesk support SDK (zendesk.support.Support, not served): set up on an
// initialised Zendesk.
package zendesk.support;

import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    public void init(Zendesk zendesk) {
        if (!zendesk.isInitialized()) {
            throw new IllegalStateException("Zendesk is not initialised");
        }
    }
}
