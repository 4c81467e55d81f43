/*
 * Manages the toolbar's expanded action view for a menu. h expands an item by moving its action
 * view and the toolbar's view n into the toolbar, and it parks the other children in the toolbar's
 * list H. e reverses this by removing both views and re-adding the parked children. i collapses
 * the expanded item once the current menu no longer contains it. The presenter and the toolbar
 * share the state expandedItem, the toolbar's o and H.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ExpandedActionPresenter implements MenuPresenter {
   public MenuBuilder menu;
   public MenuItemImpl expandedItem;
   public final Toolbar toolbar;

   public ExpandedActionPresenter(Toolbar toolbar) {
      this.toolbar = toolbar;
   }

   @Override
   public final void i() {
      // Items are compared by identity, and a null menu counts as not found. Either way a stale
      // expanded item is collapsed through e.
      if (this.expandedItem != null) {
         MenuBuilder currentMenu = this.menu;
         boolean found;
         if (currentMenu != null) {
            int count = currentMenu.f.size();
            int index = 0;

            while (true) {
               if (index >= count) {
                  found = false;
                  break;
               }

               if (this.menu.getItem(index) == this.expandedItem) {
                  found = true;
                  break;
               }

               ++index;
            }
         } else {
            found = false;
         }

         if (!found) {
            this.e(this.expandedItem);
         }
      }

   }

   @Override
   public final void initForMenu(Context context, MenuBuilder newMenu) {
      // Before the menu is swapped, the old menu's d is given the expanded item while a reference
      // to that menu still exists.
      MenuBuilder oldMenu = this.menu;
      if (oldMenu != null) {
         MenuItemImpl item = this.expandedItem;
         if (item != null) {
            oldMenu.d(item);
         }
      }

      this.menu = newMenu;
   }

   @Override
   public final boolean flagActionItems() {
      return false;
   }

   @Override
   public final boolean h(MenuItemImpl item) {
      Toolbar bar = this.toolbar;
      bar.c();

      // A view can have only one parent, and addView throws if the child already has one, so the
      // view is detached from any other ViewGroup first.
      ViewParent buttonParent = bar.n.getParent();
      if (buttonParent != bar) {
         if (buttonParent instanceof ViewGroup) {
            ((ViewGroup) buttonParent).removeView(bar.n);
         }

         bar.addView(bar.n);
      }

      View actionView = item.getActionView();
      bar.o = actionView;
      this.expandedItem = item;
      ViewParent actionParent = actionView.getParent();
      View child;
      if (actionParent != bar) {
         if (actionParent instanceof ViewGroup) {
            ((ViewGroup) actionParent).removeView(bar.o);
         }

         LayoutParams params = Toolbar.h();
         // 112 is Gravity.VERTICAL_GRAVITY_MASK and 8388611 is Gravity.START. The expanded view
         // keeps only the vertical part of the toolbar's t and is aligned to the start edge.
         params.a = bar.t & 112 | 8388611;
         // The hiding loop below keeps children whose b is 2, so this mark is what stops the
         // expanded view from being hidden.
         params.b = 2;
         bar.o.setLayoutParams(params);
         bar.addView(bar.o);
      }

      // The loop walks from the last index down so that removeViewAt does not shift indices it has
      // yet to visit. Removed children go to H for e to restore.
      int childCount = bar.getChildCount();

      // Hide every child that is neither the expanded view nor the menu view
      for (int index = childCount - 1; index >= 0; --index) {
         child = bar.getChildAt(index);
         if (((LayoutParams) child.getLayoutParams()).b != 2 && child != bar.c) {
            bar.removeViewAt(index);
            bar.H.add(child);
         }
      }

      bar.requestLayout();
      // try__2 is set here and cleared again in e.
      item.try__2 = true;
      item.n.p(false);
      View expandedView = bar.o;
      if (expandedView instanceof CollapsibleActionCallback) {
         ((CollapsibleActionCallback) expandedView).onActionViewExpanded();
      }

      bar.u();
      return true;
   }

   @Override
   public final boolean onSubMenuSelected(SubMenuBuilder subMenu) {
      return false;
   }

   @Override
   public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
   }

   @Override
   public final boolean e(MenuItemImpl item) {
      Toolbar bar = this.toolbar;
      // e acts on the toolbar's current o, not on the item's own action view. The item is used
      // only for its flag and its n.
      boolean collapsible = bar.o instanceof CollapsibleActionCallback;
      if (collapsible) {
         ((CollapsibleActionCallback) bar.o).onActionViewCollapsed();
      }

      bar.removeView(bar.o);
      bar.removeView(bar.n);
      bar.o = null;
      ArrayList hiddenViews = bar.H;

      // H was filled from the last index down, so re-adding from its end restores the original
      // order: hidden A, B, C are stored as C, B, A and come back as A, B, C.
      for (int index = hiddenViews.size() - 1; index >= 0; --index) {
         bar.addView((View) hiddenViews.get(index));
      }

      hiddenViews.clear();
      this.expandedItem = null;
      bar.requestLayout();
      item.try__2 = false;
      item.n.p(false);
      bar.u();
      return true;
   }
}
