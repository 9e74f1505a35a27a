/*
 * Text watcher that reduces each change to a match decision made by a subclass and reports it
 * through onMatchChanged.
 */
package cn.gallelia.android.user.screenshot;

public abstract class ConditionalTextWatcher extends SimpleTextWatcher {

    private boolean matched;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // True is reported only when entering the matched state, while every non-matching change
        // reports false again, resetting the flag.
        if (matches(s, start, before, count)) {
            if (!matched) {
                matched = true;
                onMatchChanged(true, s);
            }
        } else {
            matched = false;
            onMatchChanged(false, s);
        }

    }

    public abstract boolean matches(CharSequence s, int start, int before, int count);

    public abstract void onMatchChanged(boolean matched, CharSequence text);
}
