/*
 * Runnable that makes the host's drawer layout announce the menu-exit message to accessibility
 * services when run.
 */
package via.rider.components;

import tours.tpmr.R;

class MenuExitAnnouncer implements Runnable {
    final NavigationDrawerToggle host;

    MenuExitAnnouncer(NavigationDrawerToggle host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.mDrawerLayout.announceForAccessibility(host.activity.getString(R.string.talkback_menu_exit));
    }
}
