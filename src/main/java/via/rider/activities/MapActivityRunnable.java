/*
 * Runnable that, when run, calls openFavorites on the map activity it was built with.
 */
package via.rider.activities;

class MapActivityRunnable implements Runnable {
    final MapActivity mapActivity;

    MapActivityRunnable(MapActivity mapActivity1) {
        mapActivity = mapActivity1;
    }

    @Override
    public void run()
    {
        this.mapActivity.openFavorites();
    }
}
