/*
 * Animator listener for a CircularRevealWidget whose behaviour depends on the action code given at
 * construction. With action 0 it builds the widget's reveal cache when the animation starts and
 * destroys it when the animation ends. For any other action the start falls through to the
 * adapter's default handling. At the end it sets the reveal radius to Float.MAX_VALUE, so the
 * reveal circle covers the whole widget.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimListener extends AnimatorListenerAdapter
{
    public final int action;
    public final CircularRevealWidget target;

    public RevealAnimListener(CircularRevealWidget revealview, int i)
    {
        action = i;
        target = revealview;
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        switch (action)
        {
        case 0: // '\0'
            target.destroyCircularRevealCache();
            return;

        default:
        {
            CircularRevealWidget view = target;
            CircularRevealWidget.RevealInfo revealInfo = view.getRevealInfo();
            revealInfo.radius = Float.MAX_VALUE;
            // The edited RevealInfo is passed back through setRevealInfo so the widget takes the
            // new radius.
            view.setRevealInfo(revealInfo);
            return;
        }
        }
    }

    @Override
    public void onAnimationStart(Animator animator)
    {
        switch (action)
        {
        default:
            super.onAnimationStart(animator);
            return;

        case 0: // '\0'
            target.buildCircularRevealCache();
            break;
        }
    }
}
