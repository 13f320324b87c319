/*
 * Passes an error description to the client's reportError when run, provided the proxy is active
 * then.
 */
package sdk.client;

class ErrorTask implements Runnable {
    final SdkClientProxy client;
    final String value;

    ErrorTask(SdkClientProxy c, String details) {
        this.client = c;
        this.value = details;
    }

    @Override
    public void run() {
        if (client.isActive()) {
            client.getClient().reportError(value);
        }
    }
}
