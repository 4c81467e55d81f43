package unnamed;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Groups child transitions and passes most settings on to every child: duration, interpolator,
 * propagation, path motion, targets and cancel. Bits in flags record which settings were already
 * applied to the set, so addTransition can replay them onto children added later. runAnimators
 * starts every child at once when playTogether is set and otherwise chains them so each one
 * follows the previous one. createAnimators adds the set's start delay to the children that start
 * first.
 */
public final class TransitionSet extends BaseTransition {
    /**
     * Bit 1 interpolator, 2 createAnimatorsFlag, 4 propagation, 8 path motion; each bit is set
     * when that setting is pushed down to the children.
     */
    public int flags;
    public ArrayList transitions = new ArrayList();
    public boolean ordering;
    public int startIndex;
    /**
     * True starts every child at once; false runs them one after another in list order.
     */
    public boolean playTogether;

    @Override
    public final void setPropagation(TaskFailureHandler taskFailureHandler) {
        super.setPropagation(taskFailureHandler);
        // Recorded so that children added later also get this propagation.
        this.flags |= 4;
        if (this.transitions != null) {
            for (int pos = 0; pos < this.transitions.size(); ++pos) {
                ((BaseTransition) this.transitions.get(pos)).setPropagation(taskFailureHandler);
            }
        }
    }

    @Override
    public final void createAnimatorsFlag() {
        this.flags |= 2;
        final int size = this.transitions.size();

        for (int i = 0; i < size; i++) {
            ((BaseTransition) this.transitions.get(i)).createAnimatorsFlag();
        }
    }

    @Override
    public final void setStartDelay(long startDelay) {
        // Only the set's own delay is stored here; createAnimators later adds it to the children
        // that start first.
        this.startDelay = startDelay;
    }

    @Override
    public final String toIndentedString(final String s) {
        // Each child goes on its own line, indented two spaces more than its parent: with s empty,
        // children get two spaces and their children four.
        String s2 = super.toIndentedString(s);

        for (int i = 0; i < this.transitions.size(); ++i) {
            s2 = s2 + "\n" + ((BaseTransition) this.transitions.get(i)).toIndentedString(s + "  ");
        }

        return s2;
    }

    /**
     * Appends a child, makes this set its parent and copies over the settings already applied to
     * the set, so a child added late behaves like the earlier ones.
     */
    public final void addTransition(BaseTransition transition) {
        this.transitions.add(transition);
        transition.parent = this;
        long duration = this.duration;
        // A negative set duration is not copied, so the child keeps its own.
        if (duration >= 0L) {
            transition.setDuration(duration);
        }

        if ((0x1 & this.flags) != 0) {
            transition.setInterpolator(this.interpolator);
        }

        if ((0x2 & this.flags) != 0) {
            transition.createAnimatorsFlag();
        }

        if ((0x4 & this.flags) != 0) {
            transition.setPropagation(this.propagation);
        }

        if ((0x8 & this.flags) != 0) {
            transition.setPathMotion((Intrinsics) null);
        }

    }

    @Override
    public final void cancel() {
        // The set cancels itself first, then each child in list order.
        super.cancel();
        final int size = this.transitions.size();

        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).cancel();
        }
    }

    @Override
    public final void captureStartValues(ViewValues transitionValues) {
        View view = transitionValues.view;
        // If the set rejects the view, no child sees it. Otherwise each child that accepts the
        // view captures its values and is added to the targets list.
        if (this.isValidTarget(view)) {
            Iterator iterator = this.transitions.iterator();

            while (true) {
                BaseTransition transition;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    transition = (BaseTransition) iterator.next();
                } while (!transition.isValidTarget(view));

                transition.captureStartValues(transitionValues);
                transitionValues.targets.add(transition);
            }
        }
    }

    @Override
    public final void capturePropagationValues(ViewValues transitionValues) {
        int size = this.transitions.size();

        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).capturePropagationValues(transitionValues);
        }

    }

    @Override
    public final void setDuration(long duration) {
        this.duration = duration;
        if (duration >= 0L) {
            ArrayList transitions = this.transitions;
            if (transitions != null) {
                int size = transitions.size();

                for (int i = 0; i < size; ++i) {
                    ((BaseTransition) this.transitions.get(i)).setDuration(duration);
                }
            }
        }

    }

    @Override
    public final void captureEndValues(ViewValues transitionValues) {
        View view = transitionValues.view;
        // Same filtering as captureStartValues, applied to end values.
        if (this.isValidTarget(view)) {
            Iterator iterator = this.transitions.iterator();

            while (true) {
                BaseTransition transition;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    transition = (BaseTransition) iterator.next();
                } while (!transition.isValidTarget(view));

                transition.captureEndValues(transitionValues);
                transitionValues.targets.add(transition);
            }
        }
    }

    @Override
    public final BaseTransition clone() {
        TransitionSet transitionsOrig = (TransitionSet) super.clone();
        // A fresh list, so the clone owns its own copies of the children, each one reparented to
        // the clone, rather than sharing them with the original.
        transitionsOrig.transitions = new ArrayList();
        ArrayList transitions = transitionsOrig.transitions;
        int size = this.transitions.size();

        for (int i = 0; i < size; ++i) {
            BaseTransition transition = ((BaseTransition) this.transitions.get(i)).clone();
            transitions.add(transition);
            transition.parent = transitionsOrig;
        }

        return transitionsOrig;
    }

    @Override
    public final void createAnimators(final ViewGroup group, ImageHolder iImageHolder, ImageHolder imageHolder, ArrayList arrayList, ArrayList arrayList2) {
        // The set's start delay is added onto children; for example, with a set delay of 100, a
        // child with delay 50 gets 150 and a child with delay 0 gets 100.
        long total = this.startDelay;
        final int size = this.transitions.size();

        for (int i = 0; i < size; ++i) {
            BaseTransition transition = (BaseTransition) this.transitions.get(i);
            // In sequence only the first child is shifted, because later children wait for the one
            // before; together, every child is shifted. The child's own startDelay field is
            // overwritten.
            if (total > 0L && (this.playTogether || i == 0)) {
                long delay = transition.startDelay;
                if (delay > 0L) {
                    transition.setStartDelay(delay + total);
                } else {
                    transition.setStartDelay(total);
                }
            }

            transition.createAnimators(group, iImageHolder, imageHolder, arrayList, arrayList2);
        }
    }

    @Override
    public final void setPathMotion(Intrinsics motion) {
        this.flags |= 8;
        final int size = this.transitions.size();

        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).setPathMotion(motion);
        }
    }

    @Override
    public final void setInterpolator(TimeInterpolator timeInterpolator) {
        this.flags |= 1;
        ArrayList transitions = this.transitions;
        if (transitions != null) {
            int size = transitions.size();

            for (int i = 0; i < size; ++i) {
                ((BaseTransition) this.transitions.get(i)).setInterpolator(timeInterpolator);
            }
        }

        // Stored after the children are updated, and with flag bit 1 this lets addTransition give
        // the same interpolator to later children.
        this.interpolator = timeInterpolator;
    }

    @Override
    public final void addTarget(View view) {
        super.addTarget(view);
        final int size = this.transitions.size();

        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).addTarget(view);
        }
    }

    @Override
    public final BaseTransition addListener(TransitionCallback transitionListener) {
        super.addListener(transitionListener);
        return this;
    }

    @Override
    public final void removeTarget(View view) {
        super.removeTarget(view);
        int size = this.transitions.size();

        for (int i = 0; i < size; ++i) {
            ((BaseTransition) this.transitions.get(i)).removeTarget(view);
        }

    }

    @Override
    public final void runAnimators() {
        // With no children the set starts and ends at once, so its listeners still see a complete
        // run.
        if (this.transitions.isEmpty()) {
            this.start();
            this.end();
        } else {
            // One shared listener targeting this set is registered on every child.
            CounterStateListener transitionSetListener = new CounterStateListener();
            transitionSetListener.target = this;
            Iterator iterator = this.transitions.iterator();

            while (iterator.hasNext()) {
                BaseTransition transition = (BaseTransition) iterator.next();
                transition.registerListener(transitionSetListener);
            }

            // The child count is stored before any child is run.
            this.startIndex = this.transitions.size();
            if (!this.playTogether) {
                // Each child gets a listener holding the next child, which chains them in list
                // order; only the first child is run here.
                for (int i = 1; i < this.transitions.size(); i++) {
                    BaseTransition previousTransition = (BaseTransition) this.transitions.get(i - 1);
                    BaseTransition currentTransition = (BaseTransition) this.transitions.get(i);
                    previousTransition.registerListener(new CounterStateListener(currentTransition));
                }

                BaseTransition firstTransition = (BaseTransition) this.transitions.get(0);
                if (firstTransition != null) {
                    firstTransition.runAnimators();
                }
            } else {
                iterator = this.transitions.iterator();

                while (iterator.hasNext()) {
                    BaseTransition transition = (BaseTransition) iterator.next();
                    transition.runAnimators();
                }
            }
        }
    }
}
