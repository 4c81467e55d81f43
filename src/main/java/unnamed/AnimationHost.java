/*
 * Builds a lookup of scene states and constraint sets from an XML resource, or instead drives one
 * view's vertical translation from an insets animation. The XML constructor walks the parser once.
 * It stores each State by its id in states, attaches each Variant to the State read most recently,
 * and passes each ConstraintSet tag to parseConstraintSet, which fills constraintSets. The view
 * constructor reuses states to hold the view and constraintSets to hold a two-int array, and
 * applyTranslation reads currentStateIndex as the offset.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class AnimationHost {
    public Object layout;
    /**
     * Holds a SparseArray of ConstraintSetData keyed by id after the XML constructor, or an int[2]
     * after the view constructor.
     */
    public final Cloneable constraintSets;
    public int currentStateIndex;
    /**
     * Holds a SparseArray of SceneState keyed by state id, or the View that applyTranslation
     * moves.
     */
    public final Object states;

    public int startStateId;

    public AnimationHost(Context context, ConstraintLayout constraintLayout, int xmlRes) {
        startStateId = -1;
        currentStateIndex = -1;
        states = new SparseArray<>();
        constraintSets = new SparseArray<>();
        this.layout = constraintLayout;
        XmlResourceParser xml = context.getResources().getXml(xmlRes);

        try {
            int eventType = xml.getEventType();
            SceneState currentState = null;

            // 0 = START_DOCUMENT, 1 = END_DOCUMENT, 2 = START_TAG
            for (; eventType != 1; eventType = xml.next()) {
                if (eventType == 0) {
                    xml.getName();
                } else if (eventType == 2) {
                    String tag = xml.getName();
                    switch (tag) {
                        case "ConstraintSet":
                            this.parseConstraintSet(context, xml);
                            break;
                        case "State":
                            currentState = new SceneState(context, xml);
                            ((SparseArray) states).put(currentState.id, currentState);
                            break;
                        case "Variant":
                            SceneVariant variant = new SceneVariant(context, xml);
                            // A Variant that appears before any State tag is dropped.
                            if (currentState != null) {
                                currentState.variants.add(variant);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (XmlPullParserException ex) {
            // A parse or read error ends the loop, and the states and sets read so far are kept.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public AnimationHost(View view) {
        this.constraintSets = new int[2];
        this.states = view;
    }

    public final void applyTranslation(InsetsCompat insets, List list) {
        for (InsetsState animation : (List<InsetsState>) list) {
            // Only the first animation in the list with bit 8 of its type mask set is used.
            if ((animation.impl.getTypeMask() & 8) != 0) {
                int offset = this.currentStateIndex;
                ((View) this.states).setTranslationY(Interpolators.lerp(animation.impl.getInterpolatedFraction(), offset, 0));
                break;
            }
        }
    }

    public final void parseConstraintSet(Context context, XmlResourceParser parser) {
        ConstraintSetData constraintSet = new ConstraintSetData();
        int attributeCount = parser.getAttributeCount();
        for (int i = 0; i < attributeCount; i++) {
            String attributeName = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);
            // Only the first attribute named id is acted on; a tag without one stores nothing and
            // load is never called.
            if (attributeName != null && attributeValue != null && "id".equals(attributeName)) {
                int identifier = -1;
                if (attributeValue.contains("/")) {
                    // Char code 47 is '/', so "@+id/start" yields "start", which is resolved as an
                    // id in the app's package.
                    String idName = attributeValue.substring(attributeValue.indexOf(47) + 1);
                    identifier = context.getResources().getIdentifier(idName, "id", context.getPackageName());
                }
                if (identifier == -1 && attributeValue.length() > 1) {
                    // Without a slash, the text after the first character is read as a number, so
                    // "@123" gives 123.
                    identifier = Integer.parseInt(attributeValue.substring(1));
                }
                constraintSet.load(context, parser);
                ((SparseArray) this.constraintSets).put(identifier, constraintSet);
                return;
            }
        }
    }
}
