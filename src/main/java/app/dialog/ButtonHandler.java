package app.dialog;

import android.view.View;

/**
 * One click listener for several buttons, chosen by kind: 0 the alert dialog's buttons, 3 save a
 * box, 4 create a box, 5 log in, 6 confirm a map coordinate, 7 a plant's map button, 8 restart the
 * scanner.
 */
public final class ButtonHandler implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public ButtonHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // issue 12 / 6: alert dialog buttons
                break;

            case 3:
                // issue 7: save the box
                break;

            case 4:
                // issue 6: create a box
                break;

            case 5:
                // issue 4: log in
                break;

            case 6:
                // issue 9: confirm the map coordinate
                break;

            case 7:
                // issue 5: the plant's map button
                break;

            case 8:
                // issue 10: restart the scanner
                break;

            default:
                break;
        }
    }
}
