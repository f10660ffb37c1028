/*
 * Shows the result of an angle-based measurement of an object's distance and height. onCreate
 * reads tilt angles from the fragment arguments and picks one of two trigonometric formulas by the
 * landing flag. It uses the eye level of a lazily built BodyHeight and stores a rounded (distance,
 * height) pair in result. onCreateView checks every required child view before building the
 * binding. onViewCreated then writes both values in meters into that binding and sends them to
 * analytics, relying on the lifecycle order onCreate, onCreateView, onViewCreated to find result
 * and binding already set.
 */
package com.telvotor.identify.main.module.classify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.drasabex.lens.R;
import com.telvotor.identify.base.ui.AIToolBar;
import com.telvotor.identify.base.ui.FontTextView;

import app.classify.support.BodyHeight;
import app.classify.support.HiltRangingResultFragment;
import app.classify.support.ToolBarClickHandler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import kotlin.collections.MapsKt;

import databinding.RangingResultBinding;

import analytics.Analytics;
import analytics.AnalyticsEvent;
import identify.IdentifyConfig;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RangingResultFragment extends HiltRangingResultFragment {
    /**
     * Assigned only in onCreateView, and only after every required view is found; onViewCreated
     * throws if it is still null.
     */
    public RangingResultBinding binding;

    public IdentifyConfig identifyConfig;

    /**
     * Selects the formula in onCreate: true uses the bottom and top angles, false also uses the
     * ground angle. It is overwritten from the arguments, where a missing key reads as false.
     */
    public boolean landing = true;
    public float groundDegree;
    public float bottomDegree;

    public float topDegree;

    /**
     * First is horizontal distance, second is object height, both in the units of the configured
     * height. It stays null when the fragment has no arguments, and then nothing is shown or
     * tracked.
     */
    public Pair<Float, Float> result;
    /**
     * Built on first getValue rather than in the constructor, because identifyConfig has no value
     * while the fragment is being constructed.
     */
    public final Lazy heightCalculator;

    public RangingResultFragment() {
        // Builds the calculator lazily from the configured camera height
        final class HeightCalculatorInitializer extends Lambda implements Function0 {
            HeightCalculatorInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Reading the calculator before identifyConfig is assigned throws an
                // uninitialized-property exception instead of building a BodyHeight from a missing
                // config.
                IdentifyConfig identifyConfig = RangingResultFragment.this.identifyConfig;
                if (identifyConfig == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("identifyConfig");
                    throw null;
                }
                return new BodyHeight(identifyConfig.getHeight());
            }
        }
        HeightCalculatorInitializer heightCalculatorInitializer = new HeightCalculatorInitializer();
        this.heightCalculator = LazyKt.lazy(heightCalculatorInitializer);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.landing = arguments.getBoolean("landing");
            this.groundDegree = arguments.getFloat("ground_degree");
            this.bottomDegree = arguments.getFloat("bottom_degree");
            this.topDegree = arguments.getFloat("top_degree");
            // Example: with eye level 150, and normalizeAngle giving 45 for bottom and 60 for top,
            // horizontal = tan(45)·150 = 150 and vertical = 150 − tan(30)·150 ≈ 63.4.
            if (this.landing) {
                // Both branches read the same lazy instance, so the config height is read only
                // once per fragment.
                BodyHeight calculator = (BodyHeight) this.heightCalculator.getValue();
                double height = calculator.eyeLevel;
                // horizontal distance from the bottom angle, object height from the top angle
                double horizontal = Math.tan(Math.toRadians(BodyHeight.normalizeAngle(this.bottomDegree))) * height;
                double vertical = height - Math.tan(Math.toRadians(90 - BodyHeight.normalizeAngle(this.topDegree))) * horizontal;
                this.result = new Pair<>((float) BodyHeight.round2(horizontal), (float) BodyHeight.round2(vertical));
            } else {
                BodyHeight calculator = (BodyHeight) this.heightCalculator.getValue();
                double height = calculator.eyeLevel;
                // horizontal distance from the ground angle, object height between the bottom and top angles
                double horizontal = Math.tan(Math.toRadians(BodyHeight.normalizeAngle(this.groundDegree))) * height;
                double rightAngle = 90;
                double bottomOffset = height - Math.tan(Math.toRadians(rightAngle - BodyHeight.normalizeAngle(this.bottomDegree))) * horizontal;
                // Subtracting bottomOffset cancels the eye level, so vertical equals (tan(90 −
                // bottom) − tan(90 − top)) · horizontal, the gap between the bottom and top sight
                // lines at that distance.
                double vertical = height - Math.tan(Math.toRadians(rightAngle - BodyHeight.normalizeAngle(this.topDegree))) * horizontal - bottomOffset;
                this.result = new Pair<>((float) BodyHeight.round2(horizontal), (float) BodyHeight.round2(vertical));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Inflated with no parent and attachToRoot false; the fragment manager attaches the
        // returned root itself.
        View view = layoutInflater.inflate(R.layout.ai_fragment_ranging_result, null, false);
        // missingId tracks the ID being looked up, so the exception below names the first view that is
        // missing from the layout.
        int missingId = R.id.result_height_icon;
        // Every ID is checked even though the binding keeps only six views. A layout lacking any
        // of them fails here, before any text is set.
        if (ViewBindings.findChildViewById(view, R.id.result_height_icon) != null) {
            missingId = R.id.result_height_label;
            if (ViewBindings.findChildViewById(view, R.id.result_height_label) != null) {
                missingId = R.id.result_object_height;
                FontTextView resultObjectHeight = ViewBindings.findChildViewById(view, R.id.result_object_height);
                if (resultObjectHeight != null) {
                    missingId = R.id.result_object_height_unit;
                    FontTextView resultObjectHeightUnit = ViewBindings.findChildViewById(view, R.id.result_object_height_unit);
                    if (resultObjectHeightUnit != null) {
                        missingId = R.id.result_object_ranging;
                        FontTextView resultObjectRanging = ViewBindings.findChildViewById(view, R.id.result_object_ranging);
                        if (resultObjectRanging != null) {
                            missingId = R.id.result_object_ranging_unit;
                            FontTextView resultObjectRangingUnit = ViewBindings.findChildViewById(view, R.id.result_object_ranging_unit);
                            if (resultObjectRangingUnit != null) {
                                missingId = R.id.result_ranging_icon;
                                if (ViewBindings.findChildViewById(view, R.id.result_ranging_icon) != null) {
                                    missingId = R.id.result_ranging_label;
                                    if (ViewBindings.findChildViewById(view, R.id.result_ranging_label) != null) {
                                        missingId = R.id.result_ranging_result_tips;
                                        if (ViewBindings.findChildViewById(view, R.id.result_ranging_result_tips) != null) {
                                            missingId = R.id.result_ranging_result_tips_icon;
                                            if (ViewBindings.findChildViewById(view, R.id.result_ranging_result_tips_icon) != null) {
                                                missingId = R.id.result_title;
                                                if (ViewBindings.findChildViewById(view, R.id.result_title) != null) {
                                                    missingId = R.id.toolbar;
                                                    AIToolBar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
                                                    if (toolbar != null) {
                                                        // The layout root must be a ConstraintLayout, or
                                                        // this cast throws ClassCastException.
                                                        ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                        this.binding = new RangingResultBinding(constraintLayout, resultObjectHeight, resultObjectHeightUnit, resultObjectRanging, resultObjectRangingUnit, toolbar);
                                                        return constraintLayout;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; missingId then holds that view's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so coming back to the page counts as another show.
        Analytics.INSTANCE.report(new AnalyticsEvent("page", "ranging_result_page"), "show", Analytics.AnalyticsTarget.ALL);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        RangingResultBinding rangingResultBinding = this.binding;
        if (rangingResultBinding != null) {
            AIToolBar toolbar = rangingResultBinding.toolbar;
            // The toolbar is configured even when there is no result, so the page can still be
            // left with the back action.
            toolbar.initStatusBarHeight();
            toolbar.setTitle(R.string.ai_ranging_object_height);
            toolbar.setBackListener(new ToolBarClickHandler(toolbar));
            // With no arguments in onCreate, result is null and the method returns after the
            // toolbar setup, leaving the value views as the layout defines them.
            Pair<Float, Float> pair = this.result;
            if (pair != null) {
                // The stored values are divided by 100 and shown with an "m" unit; for example a
                // stored 6020 is shown as 60.20.
                float heightInMeters = pair.getSecond().floatValue() / 100.0f;
                float distanceInMeters = pair.getFirst().floatValue() / 100.0f;
                rangingResultBinding = this.binding;
                if (rangingResultBinding != null) {
                    // %.2f uses the default locale, so the decimal separator follows the device
                    // settings.
                    String heightText = String.format("%.2f", heightInMeters);
                    rangingResultBinding.resultObjectHeight.setText(heightText);
                    rangingResultBinding = this.binding;
                    if (rangingResultBinding != null) {
                        rangingResultBinding.resultObjectHeightUnit.setText("m");
                        rangingResultBinding = this.binding;
                        if (rangingResultBinding != null) {
                            String distanceText = String.format("%.2f", distanceInMeters);
                            rangingResultBinding.resultObjectRanging.setText(distanceText);
                            rangingResultBinding = this.binding;
                            if (rangingResultBinding != null) {
                                rangingResultBinding.resultObjectRangingUnit.setText("m");
                                // Records which formula onCreate used, so the analytics event can
                                // tell the two cases apart.
                                String objectType = this.landing ? "landing" : "falling";
                                IdentifyConfig identifyConfig = this.identifyConfig;
                                if (identifyConfig != null) {
                                    // The analytics values come from String.valueOf, so they carry
                                    // the unrounded float text rather than the two-decimal display
                                    // strings.
                                    String cameraHeight = String.valueOf(identifyConfig.getHeight());
                                    String objectHeight = String.valueOf(heightInMeters);
                                    String distance = String.valueOf(distanceInMeters);
                                    Intrinsics.checkNotNullParameter(cameraHeight, "height");
                                    Intrinsics.checkNotNullParameter(objectHeight, "objectHeight");
                                    Intrinsics.checkNotNullParameter(distance, "distance");
                                    Analytics.INSTANCE.track("ai_distance", MapsKt.mapOf(new Pair("objectType", objectType), new Pair("height", cameraHeight), new Pair("objectHeight", objectHeight), new Pair("distance", distance)), 4);
                                    return;
                                }
                                // The config is injected state rather than an argument; if it is
                                // missing at this point, the event is not sent and the fragment
                                // fails.
                                Intrinsics.throwUninitializedPropertyAccessException("identifyConfig");
                                throw null;
                            }
                            // Each re-read of binding is checked again before use; every one of
                            // these throws paths is reached only when the field is null.
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
