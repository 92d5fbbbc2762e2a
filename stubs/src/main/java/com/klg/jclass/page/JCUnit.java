/* Replacement of the commercial page layout component com.klg.jclass.page, written from the project's calls to it. */
package com.klg.jclass.page;

/** A unit of length, known by how many points (1/72 inch) it holds. */
public class JCUnit implements java.io.Serializable {
    public static final JCUnit INCHES = new JCUnit(72), POINTS = new JCUnit(1), CM = new JCUnit(72 / 2.54);
    final double points;

    private JCUnit(double points) {
        this.points = points;
    }

    /** The unit of a template's UNIT attribute: inches (the default), points or cm. */
    static JCUnit forName(String name) {
        if ("points".equalsIgnoreCase(name)) return POINTS;
        if ("cm".equalsIgnoreCase(name)) return CM;
        return INCHES;
    }

    /** A length in a unit. */
    public static class Measure implements java.io.Serializable {
        final double points;

        public Measure(JCUnit unit, double value) {
            points = value * unit.points;
        }
    }

    /** A position in the unit of the frame it is given to. */
    public static class Point implements java.io.Serializable {
        final double x, y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    /** A size in a unit. */
    public static class Dimension implements java.io.Serializable {
        final double width, height;

        public Dimension(JCUnit unit, double width, double height) {
            this.width = width * unit.points;
            this.height = height * unit.points;
        }
    }
}
