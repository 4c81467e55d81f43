/*
 * Supplies a carousel scroll offset: mode 0 always yields zero, and any other mode yields the
 * layout manager's n when A0() holds, else zero.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOffsetProvider {
    public final int index;
    public int mode;
    public CarouselLayoutManager layoutManager;

    public CarouselOffsetProvider(int index) {
        this.index = index;
    }

    public final int getScrollOffset() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                return carouselLayoutManager.A0() ? carouselLayoutManager.n : 0;
        }
    }

    public CarouselOffsetProvider(CarouselLayoutManager carouselLayoutManager, int mode) {
        // Mode 1 gives index 0, and every other mode, such as 0 or 2, gives index 1.
        this(mode == 1 ? 0 : 1);
        this.mode = mode;
        this.layoutManager = carouselLayoutManager;
    }
}
