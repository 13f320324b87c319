/*
 * Forwards an account id and its attribute type to the wrapped client's setAccountId when run, but
 * only if the proxy reports itself active at that moment.
 */
package sdk.client;

import sdk.mobile.core.internal.model.AttributeKeys;

class AccountIdTask implements Runnable {
    final SdkClientProxy client;
    final AttributeKeys idType;
    final String value;

    AccountIdTask(SdkClientProxy c, AttributeKeys attributeKeys, String accountId) {
        this.client = c;
        this.idType = attributeKeys;
        this.value = accountId;
    }

    @Override
    public void run() {
        if (client.isActive()) {
            client.getClient().setAccountId(idType, value);
        }
    }
}
