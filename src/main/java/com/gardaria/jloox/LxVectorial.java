package com.gardaria.jloox;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * A component drawn as vector shapes (lines, paths, ellipses) rather than as a filled box; its
 * hit and intersection tests follow its shapes.
 */
public interface LxVectorial {

    /** A shape of a component, relative to the component's centre, and how it is painted. */
    public static abstract class ShapeData {

        /**
         * Coordinates are relative to the component's centre, so the shape stays the same when the
         * component moves.
         */
        protected final Shape _shape;

        protected ShapeData(Shape shape) {
            _shape = shape;
        }

        public Shape getShape() {
            return _shape;
        }

        /** Paints the shape, the origin being at the component's centre. */
        public abstract void paint(Graphics2D g);
    }

    /** A shape filled and stroked with the fill paint, line colour and thickness of its
        component. */
    public static class StandardShapeData extends ShapeData {

        private final LxComponent _component;

        public StandardShapeData(LxComponent component, Shape shape) {
            super(shape);
            // The component is kept rather than its paint settings, so its fill, line colour and
            // thickness are read each time the shape is painted.
            _component = component;
        }

        public void paint(Graphics2D g) {
            _component.paintShape(g, _shape, true);
        }
    }
}
