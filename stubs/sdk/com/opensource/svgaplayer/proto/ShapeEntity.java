package com.opensource.svgaplayer.proto;

/**
 * Stand-in for SVGAPlayer's protobuf shape message, reduced to the enums the app switches over:
 * the shape type and the stroke's line cap and line join.
 */
public final class ShapeEntity {
    private ShapeEntity() {
    }

    public enum ShapeType {
        SHAPE, RECT, ELLIPSE, KEEP
    }

    public static final class ShapeStyle {
        private ShapeStyle() {
        }

        public enum LineCap {
            LineCap_BUTT, LineCap_ROUND, LineCap_SQUARE
        }

        public enum LineJoin {
            LineJoin_MITER, LineJoin_ROUND, LineJoin_BEVEL
        }
    }
}
