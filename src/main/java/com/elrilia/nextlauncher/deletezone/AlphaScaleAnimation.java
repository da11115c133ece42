/*
 * Scale animation that also fades the delete zone's deleteAnimView on every frame while it scales.
 */
package com.elrilia.nextlauncher.deletezone;

import com.go.gl.animation.ScaleAnimation;
import com.go.gl.animation.Transformation3D;

class AlphaScaleAnimation extends ScaleAnimation {
    final DeleteZone zone;

    AlphaScaleAnimation(DeleteZone deletezone, float fromX, float toX,
            float fromY, float toY, int pivotXType, float pivotXValue,
            int pivotYType, float pivotYValue)
    {
        super(fromX, toX, fromY, toY, pivotXType, pivotXValue,
                pivotYType, pivotYValue);
        zone = deletezone;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
            Transformation3D t)
    {
        super.applyTransformation(interpolatedTime, t);
        // Alpha is (1 − t⁶) × 255, so the view stays nearly opaque until late: t = 0.5 gives 251,
        // t = 0.9 gives 119 and t = 1 gives 0.
        zone.deleteAnimView.setAlpha((int)((1.0D - Math.pow(interpolatedTime, 6D)) * 255D));
    }
}
