/*
 * Value holders for one tab's look, each made through a nested builder that fills in one instance
 * and returns it. TabIcon holds the selected and normal drawable ids and the gap to the text.
 * TabTitle holds the text and its selected and normal colours.
 */
package com.obdera.zikao365.gcpj.mine.view.widget.verticaltab;

/**
 * How one tab of a {@link VerticalTabLayout} looks: its badge, its icon (selected and normal
 * drawable, 0 = none) and its title (text, selected and normal colour).
 */
public class TabStyle {

    /**
     * A tab's badge. No tab here carries one (the adapters return null).
     */
    public static class TabBadge {
    }

    public static class TabIcon {
        private int selectedIcon;
        private int normalIcon;
        /**
         * Gap in pixels between the icon and the title, which TabView passes to
         * setCompoundDrawablePadding.
         */
        private int margin;

        public int getSelectedIcon() {
            return selectedIcon;
        }

        public int getNormalIcon() {
            return normalIcon;
        }

        public int getMargin() {
            return margin;
        }

        /**
         * build() returns the same instance each time. Setter calls made after build therefore
         * also change an icon already handed out.
         */
        public static class TabIconBuilder {
            private final TabIcon icon = new TabIcon();

            public TabIconBuilder setIcon(int selectedIcon, int normalIcon) {
                icon.selectedIcon = selectedIcon;
                icon.normalIcon = normalIcon;
                return this;
            }

            public TabIconBuilder setIconMargin(int margin) {
                icon.margin = margin;
                return this;
            }

            public TabIcon build() {
                return icon;
            }
        }
    }

    public static class TabTitle {
        /**
         * Defaults are empty text, opaque black when selected and opaque grey when not. A title
         * built without setTextColor still shows both states.
         */
        private String content = "";
        private int selectedColor = 0xFF000000;
        private int normalColor = 0xFF999999;

        public String getContent() {
            return content;
        }

        public int getSelectedColor() {
            return selectedColor;
        }

        public int getNormalColor() {
            return normalColor;
        }

        public static class TabTitleBuilder {
            private final TabTitle title = new TabTitle();

            public TabTitleBuilder setContent(String content) {
                title.content = content;
                return this;
            }

            /**
             * Colours are ARGB ints, so a value with a zero alpha byte draws invisible text.
             */
            public TabTitleBuilder setTextColor(int selectedColor, int normalColor) {
                title.selectedColor = selectedColor;
                title.normalColor = normalColor;
                return this;
            }

            public TabTitle build() {
                return title;
            }
        }
    }
}
