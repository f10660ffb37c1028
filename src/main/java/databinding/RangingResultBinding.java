/*
 * Holds the ranging result views that the fragment looked up: the height and distance values, each
 * with its own unit text, plus the toolbar. Nothing is looked up here.
 */
package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvotor.identify.base.ui.AIToolBar;
import com.telvotor.identify.base.ui.FontTextView;

/**
 * Binding of ai_fragment_ranging_result; RangingResultFragment looks the views up and builds it.
 */
public final class RangingResultBinding {
    private final ConstraintLayout root;
    public final FontTextView resultObjectHeight;
    public final FontTextView resultObjectHeightUnit;
    public final FontTextView resultObjectRanging;
    public final FontTextView resultObjectRangingUnit;
    public final AIToolBar toolbar;

    /**
     * Four parameters are FontTextViews, so swapped arguments compile but put a value beside the
     * wrong unit; keep this order.
     */
    public RangingResultBinding(ConstraintLayout root, FontTextView resultObjectHeight, FontTextView resultObjectHeightUnit,
                                FontTextView resultObjectRanging, FontTextView resultObjectRangingUnit, AIToolBar toolbar) {
        this.root = root;
        this.resultObjectHeight = resultObjectHeight;
        this.resultObjectHeightUnit = resultObjectHeightUnit;
        this.resultObjectRanging = resultObjectRanging;
        this.resultObjectRangingUnit = resultObjectRangingUnit;
        this.toolbar = toolbar;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
