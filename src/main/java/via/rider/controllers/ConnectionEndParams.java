/*
 * Builds an analytics attribute map for a chat connection ending, holding the status's enum
 * constant name, for example CLOSED, under end_type.
 */
package via.rider.controllers;

import com.zopim.android.sdk.model.Connection;

import java.util.HashMap;

class ConnectionEndParams extends HashMap<String, String> {

    final ZendeskSupportActionsController controller;

    final Connection connection;

    ConnectionEndParams(ZendeskSupportActionsController controller, Connection connection) {
        this.controller = controller;
        this.connection = connection;

        put("end_type", connection.getStatus().name());
    }
}
