/*
 * Runnable that starts one batch of pending RecyclerView item animations for a ListItemAnimator.
 * The type code picks moves (0), changes (1) or additions (any other value). Each holder is added
 * to the matching running-animations list before its ViewPropertyAnimator starts, with a listener
 * that receives the animator and the holder. After the loop, the batch is cleared and removed from
 * the matching list of pending batches.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public final class RecyclerAnimationRunnable implements Runnable {
    public final int type;
    public final ListItemAnimator owner;
    /**
     * One batch: MoveInfo items for moves, ChangeInfo items for changes, and ViewHolder items for
     * additions.
     */
    public final ArrayList params;

    public RecyclerAnimationRunnable(ListItemAnimator animator, ArrayList list, int type) {
        this.type = type;
        this.owner = animator;
        this.params = list;
    }

    @Override
    public final void run() {
        int kind = this.type;
        ListItemAnimator itemAnimator = this.owner;
        ArrayList pending = this.params;
        switch (kind) {
            case 0:
                Iterator moveIterator = pending.iterator();
                while (moveIterator.hasNext()) {
                    MoveInfo moveInfo = (MoveInfo) moveIterator.next();
                    RecyclerView.ViewHolder holder = moveInfo.holder;
                    int fromX = moveInfo.fromX;
                    int fromY = moveInfo.fromY;
                    int toX = moveInfo.toX;
                    int toY = moveInfo.toY;
                    View view = holder.itemView;
                    // Example: fromX 10 and toX 40 give deltaX 30; the view is animated to
                    // translationX 0, and 30 is passed to the listener.
                    int deltaX = toX - fromX;
                    int deltaY = toY - fromY;
                    // Only an axis with a non-zero delta gets a translation target; the other axis
                    // is left untouched.
                    if (deltaX != 0) {
                        view.animate().translationX(0.0f);
                    }
                    if (deltaY != 0) {
                        view.animate().translationY(0.0f);
                    }
                    // view.animate() returns the view's single animator, so the duration and
                    // listener set here also apply to the translations set above.
                    ViewPropertyAnimator animate = view.animate();
                    // The holder is recorded before start so the animator counts it as running.
                    itemAnimator.moveAnimations.add(holder);
                    animate.setDuration(itemAnimator.moveDuration).setListener(new MoveAnimationListener(itemAnimator, holder, deltaX, view, deltaY, animate)).start();
                }
                // The batch is cleared first, then removed from movesList.
                pending.clear();
                itemAnimator.movesList.remove(pending);
                return;
            case 1:
                Iterator changeIterator = pending.iterator();
                while (changeIterator.hasNext()) {
                    ChangeInfo changeInfo = (ChangeInfo) changeIterator.next();
                    ArrayList changeAnimations = itemAnimator.changeAnimations;
                    long duration = itemAnimator.changeDuration;
                    RecyclerView.ViewHolder oldHolder = changeInfo.oldHolder;
                    // Either holder may be null, and each side animates only when its view is
                    // present.
                    View oldView = oldHolder == null ? null : oldHolder.itemView;
                    RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
                    View newView = newHolder != null ? newHolder.itemView : null;
                    if (oldView != null) {
                        ViewPropertyAnimator oldAnimation = oldView.animate().setDuration(duration);
                        changeAnimations.add(changeInfo.oldHolder);
                        // The old view slides by the full change offset while fading to 0; for
                        // example, fromX 0 and toX 20 give translationX 20.
                        oldAnimation.translationX(changeInfo.toX - changeInfo.fromX);
                        oldAnimation.translationY(changeInfo.toY - changeInfo.fromY);
                        oldAnimation.alpha(0.0f).setListener(new ChangeAnimationListener(itemAnimator, changeInfo, oldAnimation, oldView, 0)).start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator newAnimation = newView.animate();
                        changeAnimations.add(changeInfo.newHolder);
                        // The new view returns to translation 0 and fades to alpha 1; the last
                        // listener argument (1 here, 0 above) tells which side finished.
                        newAnimation.translationX(0.0f).translationY(0.0f).setDuration(duration).alpha(1.0f).setListener(new ChangeAnimationListener(itemAnimator, changeInfo, newAnimation, newView, 1)).start();
                    }
                }
                pending.clear();
                itemAnimator.changesList.remove(pending);
                return;
            default:
                Iterator addIterator = pending.iterator();
                while (addIterator.hasNext()) {
                    RecyclerView.ViewHolder addedHolder = (RecyclerView.ViewHolder) addIterator.next();
                    View addedView = addedHolder.itemView;
                    ViewPropertyAnimator addAnimation = addedView.animate();
                    itemAnimator.addAnimations.add(addedHolder);
                    // Additions only fade to alpha 1 over addDuration, with no translation.
                    addAnimation.alpha(1.0f).setDuration(itemAnimator.addDuration).setListener(new AddAnimationListener(itemAnimator, addedHolder, addedView, addAnimation)).start();
                }
                pending.clear();
                itemAnimator.additionsList.remove(pending);
                return;
        }
    }
}
