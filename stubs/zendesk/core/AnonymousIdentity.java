// Stand-in for the Zendesk core SDK (zendesk.core, not served): an anonymous identity with an
// optional name and e-mail.
package zendesk.core;

public class AnonymousIdentity implements Identity {
    private String name;
    private String email;

    @Override
    public String toString() {
        return "AnonymousIdentity{" + name + ", " + email + "}";
    }

    public static class Builder {
        private final AnonymousIdentity identity = new AnonymousIdentity();

        public Builder withNameIdentifier(String name) {
            identity.name = name;
            return this;
        }

        public Builder withEmailIdentifier(String email) {
            identity.email = email;
            return this;
        }

        public Identity build() {
            return identity;
        }
    }
}
