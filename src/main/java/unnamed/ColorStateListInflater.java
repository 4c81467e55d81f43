/*
 * Builds a ColorStateList from a selector XML resource by walking the item elements one level
 * below the selector tag. For each item it resolves a base color, following a reference into
 * another color state list when the value is not a plain color. It then reads optional alpha and
 * lStar modifiers, collects the remaining boolean attributes as a state spec, and applies the
 * modifiers through modulateColor. An L* target triggers a search over chroma and tone for a color
 * with that lightness at the input's hue.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import com.velnebex.app.R;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ColorStateListInflater {
    /**
     * Reused per thread so resolving each item's color resource does not allocate a new
     * TypedValue; it is created lazily on first use.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    /**
     * Skips anything before the first start tag, then hands the root element to
     * createFromXmlInner; a document with no element at all throws.
     */
    public static ColorStateList createFromXml(Resources r,
            XmlResourceParser parser,
            Resources.Theme theme) throws IOException, XmlPullParserException {
        final AttributeSet attrs = Xml.asAttributeSet(parser);

        int type;
        // Seek parser to start tag.
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return createFromXmlInner(r, parser, attrs, theme);
    }

    public static ColorStateList createFromXmlInner(Resources r,
            XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {

        final String name = parser.getName();
        if (!name.equals("selector")) {
            throw new XmlPullParserException(
                    parser.getPositionDescription() + ": invalid color state list tag " + name);
        }

        // Items are direct children, so only start tags exactly one level below the selector
        // count; tags nested inside an item are skipped.
        final int innerDepth = parser.getDepth() + 1;
        int depth;
        int type;

        int[][] stateSpecList = new int[20][];
        int[] colorList = new int[stateSpecList.length];
        int listSize = 0;

        // Runs until the document ends or the selector's own end tag is reached, which is the
        // first end tag found at a depth below innerDepth.
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && ((depth = parser.getDepth()) >= innerDepth
                || type != XmlPullParser.END_TAG)) {
            if (type != XmlPullParser.START_TAG || depth > innerDepth
                    || !parser.getName().equals("item")) {
                continue;
            }
            TypedArray a;
            // With a theme, theme attribute references in the item can be resolved; without one
            // only plain resource values are read.
            if (theme == null) {
                a = r.obtainAttributes(attrs, StyleableAttrs.COLOR_STATE_LIST_ITEM);
            } else {
                a = theme.obtainStyledAttributes(attrs, StyleableAttrs.COLOR_STATE_LIST_ITEM, 0, 0);
            }

            // Fallback color kept when the item supplies no color value at all.
            int baseColor = -65281;
            final int baseColorResId = a.getResourceId(0, -1);
            if (baseColorResId != -1) {
                final ThreadLocal<TypedValue> typedValueLocal = typedValueCache;
                TypedValue value = typedValueLocal.get();
                if (value == null) {
                    value = new TypedValue();
                    typedValueLocal.set(value);
                }
                // Passing true resolves reference chains, so value.type describes the final value
                // rather than another reference.
                r.getValue(baseColorResId, value, true);
                boolean isColorType = value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                        && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
                if (isColorType) {
                    baseColor = a.getColor(0, baseColor);
                } else {
                    // Not a plain color: inflate the referenced ColorStateList and
                    // fall back to the color attribute if that fails
                    try {
                        // If inflating the reference fails for any reason, the exception is
                        // swallowed and the plain attribute value is used instead.
                        baseColor = createFromXml(r, r.getXml(baseColorResId), theme).getDefaultColor();
                    } catch (Exception e) {
                        baseColor = a.getColor(0, baseColor);
                    }
                }
            } else {
                baseColor = a.getColor(0, baseColor);
            }

            float alphaMod = 1.0f;
            // The attribute at index 1 wins over index 3; if neither is present, alpha stays
            // unchanged at 1.0.
            if (a.hasValue(1)) {
                alphaMod = a.getFloat(1, 1.0f);
            } else if (a.hasValue(3)) {
                alphaMod = a.getFloat(3, 1.0f);
            }

            float lStarMod;
            // Below API 31, index 2 is ignored and index 4 is read; -1 means no L* target, which
            // modulateColor treats as out of range.
            if (Build.VERSION.SDK_INT >= 31 && a.hasValue(2)) {
                lStarMod = a.getFloat(2, -1);
            } else {
                lStarMod = a.getFloat(4, -1);
            }

            a.recycle();

            // Every attribute other than color, alpha and lStar is a state;
            // states set to false are stored negated.
            int j = 0;
            final int numAttrs = attrs.getAttributeCount();
            int[] stateSpec = new int[numAttrs];
            for (int i = 0; i < numAttrs; i++) {
                final int stateResId = attrs.getAttributeNameResource(i);
                // Color, both alpha attributes and lStar are modifiers rather than states, so they
                // never enter the spec.
                if (stateResId != android.R.attr.color && stateResId != android.R.attr.alpha
                        && stateResId != R.attr.alpha && stateResId != R.attr.lStar) {
                    final boolean hasState = attrs.getAttributeBooleanValue(i, false);
                    // A state written as false is stored as the negated id, so an id n set to
                    // false becomes -n, which StateSet matches only when that state is absent.
                    stateSpec[j++] = hasState ? stateResId : -stateResId;
                }
            }
            // Cuts the array down to the j entries actually written, dropping the slots reserved
            // for skipped attributes.
            stateSpec = StateSet.trimStateSet(stateSpec, j);

            baseColor = modulateColor(baseColor, alphaMod, lStarMod);

            // Both arrays start with 20 slots and, once full, grow to twice listSize, so the 21st
            // item grows them from 20 to 40; the 8-slot branch applies only when listSize is 4 or
            // less.
            if (listSize + 1 > colorList.length) {
                int[] grownColors = new int[listSize <= 4 ? 8 : listSize * 2];
                System.arraycopy(colorList, 0, grownColors, 0, listSize);
                colorList = grownColors;
            }
            colorList[listSize] = baseColor;
            if (listSize + 1 > stateSpecList.length) {
                int[][] grownSpecs = (int[][]) Array.newInstance(
                        stateSpecList.getClass().getComponentType(), listSize <= 4 ? 8 : listSize * 2);
                System.arraycopy(stateSpecList, 0, grownSpecs, 0, listSize);
                stateSpecList = grownSpecs;
            }
            stateSpecList[listSize] = stateSpec;
            listSize++;
        }

        // Drops spare capacity so the ColorStateList gets exactly one state spec per color, kept
        // in document order.
        colorList = Arrays.copyOf(colorList, listSize);
        stateSpecList = Arrays.copyOf(stateSpecList, listSize);
        return new ColorStateList(stateSpecList, colorList);
    }

    /**
     * Returns the color untouched when alpha is exactly 1 and no L* target between 0 and 100 is
     * set; otherwise it scales alpha, optionally swaps in an L*-adjusted RGB, and recombines them.
     */
    private static int modulateColor(int color, float alphaMod, float lStarMod) {
        boolean hasLStar = lStarMod >= 0 && lStarMod <= 100;
        if (alphaMod == 1.0f && !hasLStar) {
            return color;
        }
        // The alpha is taken from the original color, before any L* change
        final int colorAlpha = o61.e(
                (int) ((Color.alpha(color) * alphaMod) + 0.5f), 0, 255);
        int modulatedColor = color;
        if (hasLStar) {
            // Look for a color with the requested L* that keeps the hue and
            // as much of the chroma as possible.
            modulatedColor = optimizeColorForModulatedLStar(color, lStarMod);
        }
        // Keeps the low 24 RGB bits and puts the scaled alpha in the top byte; for example, alpha
        // 255 with alphaMod 0.5 gives (int)(127.5 + 0.5) = 128.
        return (modulatedColor & 0x00FFFFFF) | (colorAlpha << 24);
    }

    /**
     * Searches for a color at the input's hue whose L* lies within 0.2 of the target, trying the
     * full chroma first and otherwise bisecting chroma toward the largest value that still
     * matches.
     */
    private static int optimizeColorForModulatedLStar(int color, float targetLStar) {
        ColorModel colorModel = ColorModel.fromColor(color);
        float hue = colorModel.hue;
        float chromaUpperBound = colorModel.chroma;
        final u22 viewingConditions = u22.k;

        if (chromaUpperBound < 1.0 || Math.round(targetLStar) <= 0.0 || Math.round(targetLStar) >= 100.0) {
            // Desaturated colors and L* at the ends of the range map straight to a gray
            return uu0.v(targetLStar);
        }

        // Hue is clamped to 0 through 360 before candidates are built from it.
        final float targetHue = hue < 0.0f ? 0.0f : Math.min(360.0f, hue);
        float chromaLowerBound = 0.0f;
        float chroma = chromaUpperBound;
        boolean firstPass = true;
        ColorModel closestColorModel = null;

        // Binary search over chroma; each step binary-searches the tone that hits the target L*
        while (Math.abs(chromaLowerBound - chromaUpperBound) >= 0.4f) {
            // The chroma search stops once its bounds are within 0.4; each pass restarts the tone
            // search over 0 to 100 with sentinel best values of 1000.
            float bestLStarDelta = 1000.0f;
            float toneUpperBound = 100.0f;
            float toneLowerBound = 0.0f;
            float bestDistance = 1000.0f;
            ColorModel closestColorModelInSearch = null;
            // Tone bisection ends once the interval is no wider than 0.01, which takes about 14
            // halvings of the full 0 to 100 range.
            while (Math.abs(toneLowerBound - toneUpperBound) > 0.01f) {
                float tone = (toneUpperBound - toneLowerBound) / 2.0f + toneLowerBound;
                int candidateColor = ColorModel.fromJch(tone, chroma, targetHue).toColor(u22.k);

                // L* of the candidate, from the Y component of its linear RGB
                float red = uu0.w(Color.red(candidateColor));
                float green = uu0.w(Color.green(candidateColor));
                float blue = uu0.w(Color.blue(candidateColor));
                float[] yRow = uu0.d[1];
                float y = (blue * yRow[2] + (green * yRow[1] + red * yRow[0])) / 100.0f;
                float lStar;
                // Standard CIE L* from luminance Y: linear below the 0.008856 threshold and cube
                // root above it, so Y = 0.18 gives 116 × 0.5646 − 16 ≈ 49.5.
                if (y <= 0.008856452f) {
                    lStar = y * 903.2963f;
                } else {
                    lStar = (float) Math.cbrt(y) * 116.0f - 16.0f;
                }

                float lStarDelta = Math.abs(targetLStar - lStar);
                // Only candidates within 0.2 L* of the target are scored, against a color rebuilt
                // from their own lightness and chroma at the target hue.
                if (lStarDelta < 0.2f) {
                    ColorModel candidateModel = ColorModel.fromColor(candidateColor);
                    ColorModel referenceModel = ColorModel.fromJch(candidateModel.j,
                            candidateModel.chroma, targetHue);
                    float deltaJ = candidateModel.jStar - referenceModel.jStar;
                    float deltaA = candidateModel.aStar - referenceModel.aStar;
                    float deltaB = candidateModel.bStar - referenceModel.bStar;
                    // The Euclidean distance d over jStar, aStar and bStar is scaled as 1.41 ×
                    // d^0.63, so the limit of 1.0 accepts raw distances up to about 0.58, and d =
                    // 1 gives 1.41 and is rejected.
                    float distance = (float) (Math.pow(
                            Math.sqrt(deltaB * deltaB + (deltaA * deltaA + deltaJ * deltaJ)), 0.63) * 1.41);
                    // Any accepted candidate replaces the one held before it, so the latest
                    // accepted candidate is the one kept.
                    if (distance <= 1.0f) {
                        bestDistance = distance;
                        bestLStarDelta = lStarDelta;
                        closestColorModelInSearch = candidateModel;
                    }
                }

                if (bestLStarDelta == 0.0f && bestDistance == 0.0f) {
                    break;
                }
                // Moves the tone interval toward the target, relying on L* rising as tone rises.
                if (lStar < targetLStar) {
                    toneLowerBound = tone;
                } else {
                    toneUpperBound = tone;
                }
            }

            // A match at full chroma on the first pass is returned at once; otherwise chroma drops
            // to the midpoint, so an upper bound of 40 tries 20 next.
            if (firstPass) {
                if (closestColorModelInSearch != null) {
                    return closestColorModelInSearch.toColor(viewingConditions);
                }
                chroma = (chromaUpperBound - chromaLowerBound) / 2.0f + chromaLowerBound;
                firstPass = false;
            } else {
                // Later passes bisect chroma: no match lowers the upper bound, while a match
                // raises the lower bound and becomes the current answer.
                if (closestColorModelInSearch == null) {
                    chromaUpperBound = chroma;
                } else {
                    closestColorModel = closestColorModelInSearch;
                    chromaLowerBound = chroma;
                }
                chroma = (chromaUpperBound - chromaLowerBound) / 2.0f + chromaLowerBound;
            }
        }

        // When no chroma level matched, the result is the same uu0.v value used by the early exit.
        if (closestColorModel == null) {
            return uu0.v(targetLStar);
        }
        return closestColorModel.toColor(viewingConditions);
    }
}
