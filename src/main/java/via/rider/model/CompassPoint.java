/*
 * Eight directions in 45-degree steps, clockwise from north.
 */
package via.rider.model;

/**
 * Street corners by compass direction, with the bearing in degrees to look from.
 */
public enum CompassPoint {
    N(0), NE(45), E(90), SE(135), S(180), SW(225), W(270), NW(315);

    private final double bearing;

    CompassPoint(double bearing) {
        this.bearing = bearing;
    }

    public double getBearing() {
        return bearing;
    }

    /**
     * Exact, case-sensitive match on the constant name, so "NE" gives true while "ne" or null give
     * false.
     */
    public static boolean contains(String name) {
        for (CompassPoint point : values()) {
            if (point.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
