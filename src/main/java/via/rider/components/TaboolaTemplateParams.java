/*
 * String map for one feed, holding the single entry useOnlineTemplate set to true.
 */
package via.rider.components;

import java.util.HashMap;

class TaboolaTemplateParams extends HashMap<String, String>
{
    final InRideTaboolaFeed feed;

    TaboolaTemplateParams(InRideTaboolaFeed feed) {
        this.feed = feed;

        put("useOnlineTemplate", "true");
    }
}
