// Stand-in for GalleryFinal's ThemeConfig (cn.finalteam:galleryfinal is not served by any registry).
package cn.finalteam.galleryfinal;

/** Colour theme of GalleryFinal's screens. The platform picker the stand-in uses keeps its own look. */
public class ThemeConfig {

    public static final ThemeConfig DARK = new ThemeConfig();

    private ThemeConfig() {
    }
}
