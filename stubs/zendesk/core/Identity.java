// Stand-in for the Zendesk core SDK (zendesk.core, not served): a user identity.
package zendesk.core;

public interface Identity {
}
