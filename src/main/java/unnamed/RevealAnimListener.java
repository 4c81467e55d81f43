package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class RevealAnimListener extends AnimatorListenerAdapter
{
    public final int action;
    public final RevealView target;

    public RevealAnimListener(RevealView revealview, int i)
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
            target.finishReveal();
            return;

        default:
        {
            RevealView view = target;
            RevealState revealInfo = view.getRevealInfo();
            revealInfo.radius = Float.MAX_VALUE;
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
            target.startReveal();
            break;
        }
    }
}
