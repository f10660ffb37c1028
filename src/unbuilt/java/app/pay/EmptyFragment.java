/*
 * Shares one EmptyFragment as INSTANCE; it adds no members to y_2.
 */
package app.pay;

import androidx.fragment.app.y_2;

public final class EmptyFragment extends y_2 {
    public static final EmptyFragment INSTANCE = new EmptyFragment();
}
