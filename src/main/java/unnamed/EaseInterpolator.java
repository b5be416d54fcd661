package unnamed;

import com.brisaro.common.interpolation.Easing;

/**
 * The library's easing interpolator, under the name the game's animations use.
 */
public class EaseInterpolator extends Easing.EasingInterpolator {

    public EaseInterpolator(Easing.Ease ease) {
        super(ease);
    }
}
