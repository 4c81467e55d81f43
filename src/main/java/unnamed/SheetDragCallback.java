/*
 * A drag callback shared by bottom and side sheets. Kind 0 casts behavior to a BottomSheetBehavior
 * and lets the view move only vertically; any other kind casts it to a SideSheetBehavior and lets
 * it move only horizontally. Every override switches on kind, so a behavior of the wrong class
 * fails with ClassCastException the first time it is used. On release, the velocities and the
 * view's current top or left choose a target number, which is handed back to the behavior to
 * settle the view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.util.Iterator;

public final class SheetDragCallback extends StreamUtils {
    public final int kind;
    public final SheetBehavior behavior;

    public SheetDragCallback(SheetBehavior behavior, int kind) {
        super();
        this.kind = kind;
        this.behavior = behavior;
    }

    /**
     * A bottom sheet never moves sideways, because its current left is returned. A side sheet's
     * position is clamped through RangeUtils.clamp with the bounds c.y() and c.x().
     */
    @Override
    public int clampHorizontal(int position, View view) {
        switch (kind) {
            case 0:
                return view.getLeft();
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                return RangeUtils.clamp(position, sideSheetBehavior.c.y(), sideSheetBehavior.c.x());
        }
    }

    /**
     * A bottom sheet's position is clamped between try__2() and getVerticalRange(), while a side
     * sheet keeps its current top.
     */
    @Override
    public int clampVertical(int position, View view) {
        switch (kind) {
            case 0:
                return RangeUtils.clamp(position, ((BottomSheetBehavior) this.behavior).try__2(), getVerticalRange());
            default:
                return view.getTop();
        }
    }

    /**
     * A side sheet's horizontal range is r plus u; a bottom sheet keeps the StreamUtils default.
     */
    @Override
    public int getHorizontalRange(View view) {
        switch (kind) {
            case 1:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                return sideSheetBehavior.r + sideSheetBehavior.u;
            default:
                return super.getHorizontalRange(view);
        }
    }

    @Override
    public int getVerticalRange() {
        switch (kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                // With L set the range is W, otherwise it is J.
                return bottomSheetBehavior.L ? bottomSheetBehavior.W : bottomSheetBehavior.J;
            default:
                return super.getVerticalRange();
        }
    }

    @Override
    public void onPositionChanged(View view, int left, int top) {
        switch (kind) {
            // Each new top is passed to the bottom sheet's z.
            case 0:
                ((BottomSheetBehavior) this.behavior).z(top);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // When w still refers to a view, c.P recomputes that view's margins from the
                // dragged view's left and right edges. setLayoutParams then applies them, so the
                // change takes effect.
                Reference reference = sideSheetBehavior.w;
                View otherView = reference != null ? (View) reference.get() : null;
                if (otherView != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) otherView.getLayoutParams();
                    if (marginLayoutParams != null) {
                        sideSheetBehavior.c.P(marginLayoutParams, view.getLeft(), view.getRight());
                        otherView.setLayoutParams(marginLayoutParams);
                    }
                }
                if (!sideSheetBehavior.new__2.isEmpty()) {
                    sideSheetBehavior.c.f(left);
                    Iterator it = sideSheetBehavior.new__2.iterator();
                    if (!it.hasNext()) {
                        return;
                    } else {
                        throw AppUtils.unexpectedElement(it);
                    }
                } else {
                    return;
                }
        }
    }

    @Override
    public void onReleased(View view, float xVelocity, float yVelocity) {
        int targetState;
        switch (kind) {
            // On a bottom sheet, upward motion (negative yVelocity) gives 3 when h is set.
            // Otherwise it gives 6 when the top is greater than H, and 3 when the top is at or
            // above H.
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                boolean farEnough = false;
                if (yVelocity < 0.0f) {
                    if (bottomSheetBehavior.h) {
                        targetState = 3;
                    } else {
                        int top = view.getTop();
                        System.currentTimeMillis();
                        bottomSheetBehavior.getClass();
                        if (top > bottomSheetBehavior.H) {
                            targetState = 6;
                        } else {
                            targetState = 3;
                        }
                    }
                } else {
                    if (bottomSheetBehavior.L && bottomSheetBehavior.F(view, yVelocity)) {
                        // A release with L set and F true counts as far enough in two cases: the
                        // fling is mostly vertical and faster than j, or the top is past the
                        // midpoint of try__2() and W. Example: try__2() of 100 and W of 1100 put
                        // the midpoint at 600, so a top of 700 yields 5.
                        if ((Math.abs(xVelocity) < Math.abs(yVelocity) && yVelocity > bottomSheetBehavior.j) || view.getTop() > (bottomSheetBehavior.try__2() + bottomSheetBehavior.W) / 2) {
                            farEnough = true;
                        }
                        // When it is not far enough, the result is 3 if h is set or the top is
                        // nearer try__2() than H, and 6 otherwise.
                        if (farEnough) {
                            targetState = 5;
                        } else if (bottomSheetBehavior.h || Math.abs(view.getTop() - bottomSheetBehavior.try__2()) < Math.abs(view.getTop() - bottomSheetBehavior.H)) {
                            targetState = 3;
                        } else {
                            targetState = 6;
                        }
                    } else {
                        // A mostly vertical downward fling gives 6 when h is unset and the top is
                        // nearer H than J, and 4 otherwise.
                        if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                            int top2 = view.getTop();
                            if (!bottomSheetBehavior.h && Math.abs(top2 - bottomSheetBehavior.H) < Math.abs(top2 - bottomSheetBehavior.J)) {
                                targetState = 6;
                            } else {
                                targetState = 4;
                            }
                        } else {
                            // With no usable vertical fling (zero, or weaker than xVelocity), the
                            // sheet snaps by distance alone.
                            int top3 = view.getTop();
                            if (bottomSheetBehavior.h) {
                                // With h set, the nearer of G (giving 3) and J (giving 4) wins,
                                // and ties go to 4. Example: G 0, J 800 and a top of 400 give 4.
                                int abs = Math.abs(top3 - bottomSheetBehavior.G);
                                int abs2 = Math.abs(top3 - bottomSheetBehavior.J);
                                targetState = 3;
                                if (abs >= abs2) {
                                    targetState = 4;
                                }
                            } else {
                                // Without h, a top at or past H chooses between H (giving 6) and J
                                // (giving 4). A top above H compares its own value with its
                                // distance to J. Example: a top of 100 with J 800 gives 100 < 700,
                                // so 3.
                                int threshold = bottomSheetBehavior.H;
                                if (top3 >= threshold) {
                                    if (Math.abs(top3 - threshold) < Math.abs(top3 - bottomSheetBehavior.J)) {
                                        targetState = 6;
                                    } else {
                                        targetState = 4;
                                    }
                                } else {
                                    if (top3 < Math.abs(top3 - bottomSheetBehavior.J)) {
                                        targetState = 3;
                                    } else {
                                        targetState = 6;
                                    }
                                }
                            }
                        }
                    }
                }
                bottomSheetBehavior.getClass();
                // The chosen number is passed to G together with true.
                bottomSheetBehavior.G(view, targetState, true);
                return;
            default:
                // On a side sheet, 3 results when c.B(xVelocity) holds. Otherwise, when c.J(view,
                // xVelocity) holds, the result is 5 if either c.D(xVelocity, yVelocity) or
                // c.C(view) holds, and 3 if neither does.
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                if (sideSheetBehavior.c.B(xVelocity)) {
                    targetState = 3;
                } else if (sideSheetBehavior.c.J(view, xVelocity)) {
                    if (!sideSheetBehavior.c.D(xVelocity, yVelocity) && !sideSheetBehavior.c.C(view)) {
                        targetState = 3;
                    } else {
                        targetState = 5;
                    }
                } else {
                    // In the remaining case, a zero or mostly vertical xVelocity snaps to
                    // whichever of c.v() (giving 3) and c.w() (giving 5) is nearer the left edge,
                    // with ties going to 5. A mostly horizontal fling gives 5.
                    if (xVelocity == 0.0f || !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
                        int left = view.getLeft();
                        if (Math.abs(left - sideSheetBehavior.c.v()) < Math.abs(left - sideSheetBehavior.c.w())) {
                            targetState = 3;
                        } else {
                            targetState = 5;
                        }
                    } else {
                        targetState = 5;
                    }
                }
                sideSheetBehavior.z(view, targetState, true);
                return;
        }
    }

    @Override
    public boolean tryCapture(int pointerId, View view) {
        boolean matches;
        View scrollingView;
        switch (kind) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                int state = bottomSheetBehavior.O;
                boolean captured = false;
                // A bottom sheet refuses capture while O is 1 or e0 is set.
                if (state != 1 && !bottomSheetBehavior.e0) {
                    // When O is 3 and this pointer is c0, a view held in Y that can still scroll
                    // up keeps the gesture, and the sheet is not captured.
                    if (state == 3 && bottomSheetBehavior.c0 == pointerId) {
                        Reference reference = bottomSheetBehavior.Y;
                        if (reference != null) {
                            scrollingView = (View) reference.get();
                        } else {
                            scrollingView = null;
                        }
                        if (scrollingView != null && scrollingView.canScrollVertically(-1)) {
                            return false;
                        }
                    }
                    System.currentTimeMillis();
                    Reference reference2 = bottomSheetBehavior.X;
                    // Only the view held by X is captured; a cleared reference captures nothing.
                    if (reference2 != null && reference2.get() == view) {
                        matches = true;
                    } else {
                        matches = false;
                    }
                    if (matches) {
                        captured = true;
                    }
                    return captured;
                }
                return false;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                // A side sheet refuses capture while n is 1, and otherwise captures only the view
                // held by v.
                if (sideSheetBehavior.n == 1) {
                    return false;
                }
                Reference captureReference = sideSheetBehavior.v;
                if (captureReference == null || captureReference.get() != view) {
                    matches = false;
                } else {
                    matches = true;
                }
                if (matches) {
                    return true;
                }
                return false;
        }
    }

    @Override
    public void onStateChanged(int state) {
        switch (kind) {
            case 0:
                if (state == 1) {
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                    if (bottomSheetBehavior.N) {
                        bottomSheetBehavior.E(1);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (state == 1) {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                    if (sideSheetBehavior.m) {
                        sideSheetBehavior.x(1);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
