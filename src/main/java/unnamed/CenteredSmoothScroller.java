package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class CenteredSmoothScroller extends LinearScroller {
    public final CenterSnapHelper owner;

    public CenteredSmoothScroller(CenterSnapHelper owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics dm) {
        return 100f / dm.densityDpi;
    }

    @Override
    public final int calculateTimeForScrolling(int dx) {
        return Math.min(100, super.calculateTimeForScrolling(dx));
    }

    @Override
    public final void onTargetFound(View targetView, ScrollAction action) {
        int[] snapDistances = owner.calculateDistanceToFinalSnap(owner.recyclerView.getLayoutManager(), targetView);
        int dx = snapDistances[0];
        int dy = snapDistances[1];
        // The longer axis sets the time; for example, a capped value of 100 divided by 0.3356
        // rounds up to 298.
        int time = (int) Math.ceil(calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);
        // If the time works out to zero, the action is left unchanged.
        if (time > 0) {
            action.dx = dx;
            action.dy = dy;
            action.duration = time;
            action.interpolator = decelerateInterpolator;
            action.changed = true;
        }
    }
}
