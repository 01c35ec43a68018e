// Stand-in for Facebook's Account Kit (SMS sign-in, not available here): theming.
package com.facebook.accountkit.ui;

import android.app.Fragment;
import java.io.Serializable;

public interface UIManager extends Serializable {
    Fragment getHeaderFragment();
}
