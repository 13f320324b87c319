// Stand-in for the Zendesk support SDK (zendesk.support, not served): a screen configuration.
package zendesk.support;

import java.io.Serializable;

public interface UiConfig extends Serializable {
}
