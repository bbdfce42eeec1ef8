/*
 * Holds a list of Item, an ItemHandler and a Thumb given at construction and hands them back
 * through getters. The getters share the static counters state and tokenState and check their
 * parity before returning. Starting from state 1 and tokenState 0, each getter keeps state odd and
 * tokenState even, so every check passes: getItems sets tokenState to state + 7, getHandler sets
 * state to tokenState + 89, and getThumb sets tokenState to state + 69.
 */
package app.tango.internal;

import java.util.List;

public final class ItemHolder {
    private static int state = 1;
    private static int tokenState;
    private final List<Item> items;
    private final ItemHandler handler;
    private final Thumb thumb;

    public ItemHolder(List<Item> list, ItemHandler touchEventHandler,
            Thumb view) {
        // The list reference is stored as given, so later changes made by the caller show through
        // getItems.
        this.items = list;
        this.handler = touchEventHandler;
        this.thumb = view;
    }

    public final List<Item> getItems() {
        int step = state + 7;
        int wrapped = step % 128;
        tokenState = wrapped;
        if ((step % 2 != 0 ? 26 : 71) != 71) {
            ((Object) null).hashCode();
            throw null;
        }
        List<Item> list = this.items;
        int sum = (wrapped ^ 0x5b) + ((wrapped & 0x5b) << 1);
        state = sum % 128;
        int parity = sum % 2;
        return list;
    }

    public final ItemHandler getHandler() {
        int token = tokenState;
        int sum = (token ^ 0x35) + ((token & 0x35) << 1);
        state = sum % 128;
        if ((sum % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
        ItemHandler handler = this.handler;
        token += 91;
        int after = token - 1 - 1;
        state = after % 128;
        int parity = after % 2;
        return handler;
    }

    public final Thumb getThumb() {
        int current = state;
        int step = ((current | 0x45) << 1) - (current ^ 0x45);
        tokenState = step % 128;
        if ((step % 2 == 0 ? 0 : 1) != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return this.thumb;
    }
}
