/*
 * Computes a box's height, min-height and max-height from its CSS styles and measures its content
 * height. An explicit height becomes both content extents directly. Otherwise, when the inherited
 * check reports an auto height, the renderer is laid out once in a very tall area of the given
 * width, and the occupied height is used.
 */
package com.itextpdf.html2pdf.attach.impl.layout;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.layout.layout.LayoutArea;
import com.itextpdf.layout.layout.LayoutContext;
import com.itextpdf.layout.layout.LayoutResult;
import com.itextpdf.layout.renderer.IRenderer;
import com.itextpdf.styledxmlparser.css.CssContextNode;

class HeightDimensionContainer extends DimensionContainer {
    /**
     * Height of the trial layout area used to measure content in the auto case.
     */
    private static final float infHeight = 1e6f;

    HeightDimensionContainer(CssContextNode node, float availableWidth, float em, IRenderer renderer, float rem) {
        String property = node.getStyles().get("height");
        // A missing height or the keyword auto leaves dimension untouched, so the auto branch
        // below measures the content instead.
        if (property != null && !"auto".equals(property)) {
            dimension = parseDimension(node, property, em, rem);
        }
        minDimension = getMinHeight(node, em, rem);
        maxDimension = getMaxHeight(node, em, rem);

        if (!isAutoDimension()) {
            minContentDimension = maxContentDimension = dimension;
        } else {
            LayoutArea area = new LayoutArea(1, new Rectangle(0, 0, availableWidth, infHeight));
            LayoutResult result = renderer.layout(new LayoutContext(area));
            // If the layout places nothing, both content extents keep the values they already had.
            if (result.getStatus() != LayoutResult.NOTHING) {
                minContentDimension = maxContentDimension = result.getOccupiedArea().getBBox().getHeight();
            }
        }
    }

    private float getMaxHeight(CssContextNode node, float em, float rem) {
        String prop = node.getStyles().get("max-height");
        if (prop == null) {
            return Float.MAX_VALUE;
        }
        float val = parseDimension(node, prop, em, rem);
        // A max-height that parses to zero means no limit, so max-height: 0 yields
        // Float.MAX_VALUE.
        return val == 0 ? Float.MAX_VALUE : val;
    }

    private float getMinHeight(CssContextNode node, float em, float rem) {
        String prop = node.getStyles().get("min-height");
        if (prop == null) {
            // Without min-height the lower bound is zero.
            return 0;
        }
        return parseDimension(node, prop, em, rem);
    }
}
