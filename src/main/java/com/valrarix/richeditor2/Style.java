/*
 * Describes a toolbar choice as a StyleType plus, for the kinds that carry a value, a subclass
 * holding that value. Each subclass passes its own fixed type to the super constructor, so a
 * FontSize always reports FONT_SIZE, a FontColor FONT_COLOR, a BackgroundColor BACKGROUND and a
 * CustomBullet LIST_BULLET_CUSTOM. Code that reads styleType can therefore cast to the matching
 * subclass to get the value. The plain constructor takes any type and carries no value.
 */
package com.valrarix.richeditor2;

import com.valrarix.richeditor2.style.listStyle.BulletStyle;

/**
 * A style the user picks on the rich toolbar; the kinds with a value (size, colours, a custom
 * bullet) carry it in their subclass.
 */
public class Style {
    public enum StyleType {
        BOLD, ITALIC, UNDERLINE, STRIKE, QUOTE, LIST_NUMBER, LIST_BULLET, LIST_BULLET_CUSTOM,
        BACKGROUND, FONT_SIZE, FONT_COLOR
    }

    public final StyleType styleType;

    public Style(StyleType styleType) {
        this.styleType = styleType;
    }

    public static class FontSize extends Style {
        private final int size;

        public FontSize(int size) {
            super(StyleType.FONT_SIZE);
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    public static class FontColor extends Style {
        private final int color;

        public FontColor(int color) {
            super(StyleType.FONT_COLOR);
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    public static class BackgroundColor extends Style {
        private final int color;

        public BackgroundColor(int color) {
            super(StyleType.BACKGROUND);
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    public static class CustomBullet extends Style {
        private final BulletStyle bulletStyle;

        public CustomBullet(BulletStyle bulletStyle) {
            super(StyleType.LIST_BULLET_CUSTOM);
            this.bulletStyle = bulletStyle;
        }

        public BulletStyle getBulletStyle() {
            return bulletStyle;
        }
    }
}
