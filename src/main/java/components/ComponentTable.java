package components;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Callbacks chosen by kind: 6 the service registry's table, 16 the box form's activity results,
 * 17 the box screen's activity results, 18 the map's click listener, 19 the scanner's decode
 * callback.
 */
public final class ComponentTable implements ActivityResultCallback<ActivityResult> {

    public final int kind;

    public final Object target;

    public ComponentTable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (kind) {
            case 16:
                // issue 7: box form result
                break;

            case 17:
                // issue 6: box screen result
                break;

            default:
                break;
        }
    }

    // issue 12: kind 6 members

    // issue 9: kind 18 members

    // issue 10: kind 19 members
}
