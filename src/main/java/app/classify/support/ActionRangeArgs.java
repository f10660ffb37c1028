/*
 * Navigation directions object that carries a landing flag and three degree readings. getArguments
 * packs them into a Bundle under fixed string keys for the destination to read. equals and
 * hashCode compare all four fields with float-bit semantics, so two instances holding the same
 * values are interchangeable.
 */
package app.classify.support;

import android.os.Bundle;

import androidx.navigation.NavDirections;

public final class ActionRangeArgs implements NavDirections
{
    public final boolean landing;
    public final float groundDegree;
    public final float bottomDegree;
    public final float topDegree;
    
    public ActionRangeArgs(final boolean landing, final float groundDegree, final float bottomDegree, final float topDegree) {
        this.landing = landing;
        this.groundDegree = groundDegree;
        this.bottomDegree = bottomDegree;
        this.topDegree = topDegree;
    }
    
    @Override
    public final int getActionId() {
        // A fixed constant action id; it takes no part in equals or hashCode.
        return 2131230795;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ActionRangeArgs)) {
            return false;
        }
        final ActionRangeArgs actionRangeArgs = (ActionRangeArgs)o;
        if (this.landing != actionRangeArgs.landing) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // floatToIntBits in hashCode.
        if (Float.compare(this.groundDegree, actionRangeArgs.groundDegree) != 0) {
            return false;
        }
        if (Float.compare(this.bottomDegree, actionRangeArgs.bottomDegree) != 0) {
            return false;
        }
        return Float.compare(this.topDegree, actionRangeArgs.topDegree) == 0;
    }
    
    @Override
    public final Bundle getArguments() {
        final Bundle bundle = new Bundle();
        // The receiving side must read these exact key strings; a renamed key there gets the
        // Bundle default instead of the value.
        bundle.putBoolean("landing", this.landing);
        bundle.putFloat("ground_degree", this.groundDegree);
        bundle.putFloat("bottom_degree", this.bottomDegree);
        bundle.putFloat("top_degree", this.topDegree);
        return bundle;
    }
    
    @Override
    public final int hashCode() {
        // Folds landing, groundDegree, bottomDegree and topDegree with multiplier 31. Example:
        // landing true and all degrees 0.0 give (0 + 1*31)*31 = 961, then (0 + 961)*31 = 29791,
        // then 0 + 29791 = 29791.
        return Float.floatToIntBits(this.topDegree) + (Float.floatToIntBits(this.bottomDegree) + (Float.floatToIntBits(this.groundDegree) + (this.landing ? 1 : 0) * 31) * 31) * 31;
    }
    
    @Override
    public final String toString() {
        return "ActionRangeFragmentToRangeResultFragment(landing=" + this.landing + ", groundDegree=" + this.groundDegree + ", bottomDegree=" + this.bottomDegree + ", topDegree=" + this.topDegree + ")";
    }
}
