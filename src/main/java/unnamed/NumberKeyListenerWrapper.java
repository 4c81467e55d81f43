/*
 * Only key-down has logic of its own. Input type, key-up, other keys and meta-state clearing go
 * straight to the wrapped listener.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * emoji2 ~ EmojiKeyListener (package-private): wraps an EditText's key listener so that delete and
 * forward delete remove a whole emoji span (HttpRequestHelper.deleteSpanAt); every other key goes
 * to the wrapped listener.
 */
public final class NumberKeyListenerWrapper implements KeyListener {
    private final KeyListener listener;

    public NumberKeyListenerWrapper(KeyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getInputType() {
        return listener.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        boolean handled;
        // The flag passed to deleteSpanAt is true only for forward delete and false for backspace.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                handled = HttpRequestHelper.deleteSpanAt(text, event, false);
                break;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                handled = HttpRequestHelper.deleteSpanAt(text, event, true);
                break;
            default:
                handled = false;
        }
        // When the span delete acted, the meta keys are reset as after any keypress and the event
        // is consumed. The wrapped listener never receives it, so it cannot delete a second time.
        if (handled) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(text);
            return true;
        }
        // This handles every non-delete key, and any delete that deleteSpanAt reported as not
        // handled.
        return listener.onKeyDown(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return listener.onKeyUp(view, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return listener.onKeyOther(view, text, event);
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        listener.clearMetaKeyState(view, content, states);
    }
}
