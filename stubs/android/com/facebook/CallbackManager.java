// Stand-in for Facebook's login SDK (sign-in service, not available here): no-op.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always false; the SDK's manager hands the result to registered callbacks.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
