/*
 * Names the product that an editor result reports in its PRODUCT extra.
 */
package ly.img.android

public enum class IMGLYProduct { PESDK }
