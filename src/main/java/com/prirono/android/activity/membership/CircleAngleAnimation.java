/*
 * Animates a PointsCircle from the angle it has when the animation is built to a target angle,
 * writing the negated interpolated angle back to the circle on each frame.
 */
package com.prirono.android.activity.membership;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.prirono.android.util.PointsCircle;

class CircleAngleAnimation extends Animation {

    private PointsCircle circle;
    private float oldAngle;
    private float newAngle;

    public CircleAngleAnimation(PointsCircle circle, int newAngle) {
        this.oldAngle = circle.getAngle();
        this.newAngle = newAngle ;
        this.circle = circle;
    }

    public void setAngle( float angle ) {
        // Changes only the target; the starting angle stays fixed at its constructor value.
        this.newAngle = angle;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear blend between the two angles: with old 0, new 180 and interpolatedTime 0.5, angle
        // is 90 and the circle receives -90.
        float angle = oldAngle + ((newAngle - oldAngle) * interpolatedTime);
        float negativeAngle = angle * (-1);
        circle.setAngle(negativeAngle);
        circle.requestLayout();
    }
}
