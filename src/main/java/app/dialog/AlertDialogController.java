/*
 * Holds the content of an alert dialog (title, icon, message, list and up to three buttons) and
 * lays it into the dialog's window. The constructor reads layout ids and flags from the
 * alertDialogStyle theme attributes. Callers then fill the public fields or call setButton, and
 * installContent inflates the layout and binds those values to its views. All three buttons share
 * one ButtonHandler, while each button's stored Message comes from the DialogHandler bound to the
 * same dialog. The view fields stay null until installContent runs, so code that sets content
 * earlier must check them before use.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import it.fenletec.censimento.prod.R;

public final class AlertDialogController {
    /**
     * Resource id of the whole dialog layout, 0 when the theme gives none; installContent passes
     * it to setContentView.
     */
    public final int layout;
    public ListAdapter listAdapter;
    public TextView messageView;
    public final int singleChoiceItemLayout;
    public Button negativeButton;
    public Drawable negativeIcon;
    public Message negativeMessage;
    public CharSequence negativeText;
    /**
     * When false, the top panel is hidden even if a title is set, unless a custom title view is
     * supplied.
     */
    public final boolean showTitle;
    public final int listItemLayout;
    public View customTitleView;
    /**
     * Builds the Message stored for each button in setButton, bound to the dialog passed to the
     * constructor.
     */
    public final DialogHandler dialogHandler;
    public final Context context;
    public Drawable icon;
    public ImageView iconView;
    public final int buttonIconSize;
    public final int listLayout;
    public ListView listView;
    public CharSequence message;
    /**
     * Read only when icon is null; 0 means no icon resource.
     */
    public int iconId = 0;
    public Button neutralButton;
    public Drawable neutralIcon;
    public Message neutralMessage;
    public CharSequence neutralText;
    public final AppCompatAlertDialog dialog;
    public NestedScrollView scrollView;
    /**
     * -1 means no checked row; installContent checks and scrolls to any value above -1.
     */
    public int checkedItem = -1;
    public Drawable positiveIcon;
    public Message positiveMessage;
    public CharSequence positiveText;
    public Button positiveButton;
    public CharSequence title;
    public TextView titleView;
    public final Window window;
    /**
     * One click listener shared by all three buttons; setupButton attaches it even to buttons it
     * hides.
     */
    public final ButtonHandler buttonHandler = new ButtonHandler(0, this);

    /**
     * The top indicator shows only when the view can scroll up, and the bottom one only when it
     * can scroll down. A hidden indicator is INVISIBLE, so it keeps its space.
     * Either indicator may be null.
     */
    public static void updateScrollButtons(View previousArrow, View afterTarget, View beforeTarget) {

        final int topVisibility;
        final int bottomVisibility;
        if (afterTarget != null) {
            // Both indicators are tested against the same view, previousArrow: direction -1 asks
            // whether content lies above, 1 whether content lies below.
            if (previousArrow.canScrollVertically(-1)) {
                topVisibility = View.VISIBLE;
            } else {
                topVisibility = View.INVISIBLE;
            }
            afterTarget.setVisibility(topVisibility);
        }
        if (beforeTarget != null) {
            if (previousArrow.canScrollVertically(1)) {
                bottomVisibility = View.VISIBLE;
            } else {
                bottomVisibility = View.INVISIBLE;
            }
            beforeTarget.setVisibility(bottomVisibility);
        }
    }

    /**
     * Picks the panel that will hold content. With no custom panel it returns contentPanel,
     * inflating it first if it is still a ViewStub. With a custom panel, contentPanel is detached
     * from its parent so only one of the two stays in the layout, and the custom panel is inflated
     * if needed. If both are null, null is returned.
     */
    public static ViewGroup resolveCustomPanel(View customPanel, View contentPanel) {
        ViewGroup viewGroup;
        if (customPanel == null) {
            if (contentPanel instanceof ViewStub) {
                viewGroup = (ViewGroup) ((ViewStub) contentPanel).inflate();
            } else {
                viewGroup = (ViewGroup) contentPanel;
            }
            return viewGroup;
        }
        // contentPanel may be null here, and only a view whose parent is a ViewGroup is removed.
        if (contentPanel != null) {
            ViewParent parent = contentPanel.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(contentPanel);
            }
        }
        if (customPanel instanceof ViewStub) {
            customPanel = ((ViewStub) customPanel).inflate();
        }
        return (ViewGroup) customPanel;
    }

    public AlertDialogController(Context context, AppCompatAlertDialog alertDialog, Window window) {
        this.context = context;
        this.dialog = alertDialog;
        this.window = window;
        this.dialogHandler = new DialogHandler(alertDialog);
        // Missing resource ids fall back to 0 and showTitle falls back to true.
        TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.attr.alertDialogStyle, 0);
        this.layout = attributes.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        this.listLayout = attributes.getResourceId(R.styleable.AlertDialog_listLayout, 0);
        this.singleChoiceItemLayout = attributes.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        this.listItemLayout = attributes.getResourceId(R.styleable.AlertDialog_listItemLayout, 0);
        this.showTitle = attributes.getBoolean(R.styleable.AlertDialog_showTitle, true);
        this.buttonIconSize = attributes.getDimensionPixelSize(R.styleable.AlertDialog_buttonIconDimen, 0);
        // Every attribute is read before recycle, because the TypedArray must not be used after
        // it.
        attributes.recycle();
        // The window adds no title bar of its own.
        alertDialog.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Lays the stored title, icon, message, list and buttons into the dialog's layout when the
     * dialog is created. Parts without a value are hidden.
     */
    public final void installContent() {
        // Inflates the layout before any findViewById; every view lookup below depends on it.
        this.dialog.setContentView(this.layout);
        ViewGroup topPanel = (ViewGroup) this.window.findViewById(R.id.topPanel);
        this.titleView = (TextView) this.window.findViewById(R.id.alertTitle);
        this.iconView = (ImageView) this.window.findViewById(android.R.id.icon);
        // A custom title view replaces the whole top panel and wins over title and icon, even when
        // showTitle is false.
        if (this.customTitleView != null) {
            topPanel.removeAllViews();
            topPanel.addView(this.customTitleView);
        } else if (this.title == null || this.title.length() == 0 || !this.showTitle) {
            // An empty title counts as none: a title of "" hides the panel just as null does.
            topPanel.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.title);
            // icon takes precedence over iconId; with neither, only the icon view is hidden and
            // the title text stays.
            if (this.icon != null) {
                this.iconView.setImageDrawable(this.icon);
            } else if (this.iconId != 0) {
                this.iconView.setImageResource(this.iconId);
            } else {
                this.iconView.setVisibility(View.GONE);
            }
        }
        this.scrollView = (NestedScrollView) this.window.findViewById(R.id.scrollView);
        this.messageView = (TextView) this.window.findViewById(android.R.id.message);
        ViewGroup contentPanel = (ViewGroup) this.window.findViewById(R.id.contentPanel);
        // message wins over the list: if both are set, the list view is never added.
        if (this.message != null) {
            this.messageView.setText(this.message);
        } else if (this.listView != null) {
            // The list replaces everything in the content panel, scroll view and message view
            // included, and fills it in both directions.
            contentPanel.removeAllViews();
            contentPanel.addView(this.listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.listView.setAdapter(this.listAdapter);
            // For example, checkedItem 2 checks the third row and scrolls it into view.
            if (this.checkedItem > -1) {
                this.listView.setItemChecked(this.checkedItem, true);
                this.listView.setSelection(this.checkedItem);
            }
        } else {
            contentPanel.setVisibility(View.GONE);
        }
        // This method always hides the custom panel.
        this.window.findViewById(R.id.customPanel).setVisibility(View.GONE);
        // button1, button2 and button3 are the positive, negative and neutral buttons, matching
        // the order of the text fields.
        this.positiveButton = setupButton(android.R.id.button1, this.positiveText);
        this.negativeButton = setupButton(android.R.id.button2, this.negativeText);
        this.neutralButton = setupButton(android.R.id.button3, this.neutralText);
        // A text of "" is not null, so it keeps the bar shown even though setupButton hides that
        // button.
        if (this.positiveText == null && this.negativeText == null && this.neutralText == null) {
            this.window.findViewById(R.id.buttonPanel).setVisibility(View.GONE);
        }
    }

    /**
     * Finds the button by id and attaches the shared listener before deciding visibility. It
     * returns the button so installContent can keep a reference to it.
     */
    private Button setupButton(int id, CharSequence text) {
        Button button = (Button) this.window.findViewById(id);
        button.setOnClickListener(this.buttonHandler);
        if (text == null || text.length() == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
        }
        return button;
    }

    /**
     * whichButton is one of DialogInterface's BUTTON_ values; any other value throws.
     * A null listener stores a null message, and every call clears that button's icon.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        Message message;
        if (listener != null) {
            // The handler builds the message from the button code and the listener.
            message = this.dialogHandler.obtainMessage(whichButton, listener);
        } else {
            message = null;
        }
        // Only the stored fields change; buttons that installContent has already laid out keep
        // their old text.
        if (whichButton == DialogInterface.BUTTON_NEUTRAL) {
            this.neutralText = text;
            this.neutralMessage = message;
            this.neutralIcon = null;
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            this.negativeText = text;
            this.negativeMessage = message;
            this.negativeIcon = null;
        } else if (whichButton != DialogInterface.BUTTON_POSITIVE) {
            throw new IllegalArgumentException("Button does not exist");
        } else {
            this.positiveText = text;
            this.positiveMessage = message;
            this.positiveIcon = null;
        }
    }
}
