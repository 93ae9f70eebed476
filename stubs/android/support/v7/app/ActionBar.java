// Stand-in for the support library's ActionBar, which no registry here serves: only its
// LayoutParams, a width and a height handed on to ViewGroup.MarginLayoutParams.
package android.support.v7.app;

import android.view.ViewGroup;

public class ActionBar {
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
