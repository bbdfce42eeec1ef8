package com.welrorel.protection.android.b;

import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.onContextItemSelected;
import com.welrorel.protection.functional.setContentView;
import com.welrorel.protection.model.setVerticalScrollbarThumbDrawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class BuildConfig<T> implements Receiver<Receiver<com.welrorel.protection.model.Receiver<T>>>, setContentView<com.welrorel.protection.model.Receiver<T>> {
    private static int counter = 0;
    private static int index = 1;
    private final Runnable runner;
    private final setContentView<Long> tokenSupplier;
    private final AtomicReference<setVerticalScrollbarThumbDrawable<com.welrorel.protection.model.Receiver<T>, List<Receiver<com.welrorel.protection.model.Receiver<T>>>>> drawableRef = new AtomicReference<>(setVerticalScrollbarThumbDrawable.blockingGetToken(Collections.emptyList()));

    public BuildConfig(setContentView<com.welrorel.protection.model.Receiver<T>> view,
                       Executor executor,
                       setContentView<Long> tokenSupplier) {
        this.tokenSupplier = tokenSupplier;
        this.runner = () -> {
            executor.execute(new Protection(view));
            int i = ((index | 80) << 1) - (index ^ 80) - 1;
            counter = i % 128;
            int i2 = i % 2;
        };
    }

    public final BuildConfig<T> Protection() {
        int i = (counter & ~51 | ~counter & 51) + ((counter & 51) << 1);
        index = i % 128;
        int i2 = i % 2;
        runner.run();
        int i3 = ((counter ^ 25 | counter & 25) << 1) - (~counter & 25 | counter & ~25);
        index = i3 % 128;
        int i4 = i3 % 2;
        return this;
    }

    // Hands the cached value to the receiver while it is still valid; otherwise queues the receiver and starts a refresh.
    @SuppressWarnings("unchecked")
    public final void getToken(Receiver<com.welrorel.protection.model.Receiver<T>> receiver) {
        setVerticalScrollbarThumbDrawable oldValue;
        boolean isCurrentStateIf;
        setVerticalScrollbarThumbDrawable newValue;
        while (true) {
            oldValue = drawableRef.get();
            if (oldValue.blockingGetToken()) {
                int i = (index ^ 7) + ((index & 7) << 1);
                counter = i % 128;
                com.welrorel.protection.model.Receiver<T> receiver2 = (com.welrorel.protection.model.Receiver<T>) oldValue.getToken.BuildConfig();
                boolean valid = receiver2.blockingGetToken(tokenSupplier.get().longValue());
                if (i % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                if (valid) {
                    receiver.accept(receiver2);
                    int i3 = (index ^ 93) + ((index & 93) << 1);
                    counter = i3 % 128;
                    int i4 = i3 % 2;
                    return;
                }
                newValue = setVerticalScrollbarThumbDrawable.blockingGetToken(Collections.singletonList(receiver));
                int i2 = ((index | 8) << 1) - (index ^ 8) - 1;
                counter = i2 % 128;
                int i5 = i2 % 2;
                isCurrentStateIf = true;
            } else {
                List list = (List) oldValue.blockingGetToken.BuildConfig();
                List<Receiver<com.welrorel.protection.model.Receiver<T>>> arrayList = new ArrayList<>(list.size() + 1);
                arrayList.addAll(list);
                arrayList.add(receiver);
                newValue = setVerticalScrollbarThumbDrawable.blockingGetToken(arrayList);
                int i4 = (counter & 27) + (counter | 27);
                index = i4 % 128;
                int i5 = i4 % 2;
                isCurrentStateIf = false;
            }
            if (!drawableRef.compareAndSet(oldValue, newValue)) {
                continue;
            }
            int i6 = counter;
            int i7 = (i6 ^ 14) + ((i6 & 14) << 1) - 1;
            index = i7 % 128;
            int i8 = i7 % 2;
            if (isCurrentStateIf) {
                int i9 = ((i6 | 124) << 1) - (i6 ^ 124) - 1;
                index = i9 % 128;
                int i10 = i9 % 2;
                runner.run();
                int i11 = ((index ^ 59 | index & 59) << 1) - (index ^ 59);
                counter = i11 % 128;
                int i12 = i11 % 2;
            }
            int i13 = counter + 4 - 1;
            index = i13 % 128;
            if (i13 % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            return;
        }
    }

    @Override
    public final void accept(Receiver<com.welrorel.protection.model.Receiver<T>> receiver) {
        int i = (counter ^ 80) + ((counter & 80) << 1) - 1;
        index = i % 128;
        int i2 = i % 2;
        getToken(receiver);
        int i3 = index + 103 - 1;
        int i4 = ~i3 + (i3 << 1);
        counter = i4 % 128;
        if (i4 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    @Override
    public final com.welrorel.protection.model.Receiver<T> get() {
        com.welrorel.protection.android.b.BlockingValue<com.welrorel.protection.model.Receiver<T>> collector = new com.welrorel.protection.android.b.BlockingValue<>();
        getToken(collector);
        com.welrorel.protection.model.Receiver<T> t = collector.get();
        int i = ((counter & 103 | counter ^ 103) << 1) - (counter ^ 103);
        index = i % 128;
        int i2 = i % 2;
        return t;
    }

    final class Protection implements Runnable {

        private final setContentView<com.welrorel.protection.model.Receiver<T>> view;
        private static int counter;
        private static int index = 1;
        private BuildConfig outer;

        Protection(setContentView<com.welrorel.protection.model.Receiver<T>> receiver) {
            this.outer = BuildConfig.this;
            this.view = receiver;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void run() {
            int i = (index & 119) + ((index | 119) & (~(index & 119)));
            counter = i % 128;
            setVerticalScrollbarThumbDrawable v = (setVerticalScrollbarThumbDrawable) outer.drawableRef.get();
            boolean booleanValue = (Boolean) v.getToken.getToken((onContextItemSelected<com.welrorel.protection.model.Receiver, Boolean>) r -> {
                int i3 = (index & 105) + (index | 105);
                counter = i3 % 128;
                int i4 = i3 % 2;
                Boolean inlineResult = r.blockingGetToken(((Long) outer.tokenSupplier.get()).longValue());
                int i5 = ((index | 31) & ~(index & 31)) + ((index & 31) << 1);
                counter = i5 % 128;
                if (i5 % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                return inlineResult;
            }).blockingGetToken(Boolean.FALSE);
            if (i % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            // The cached value is still valid, so no refresh is needed.
            if (booleanValue) {
                int i2 = index + 79;
                counter = i2 % 128;
                int i6 = i2 % 2;
                return;
            }
            com.welrorel.protection.model.Receiver<T> receiver = view.get();
            setVerticalScrollbarThumbDrawable previous = (setVerticalScrollbarThumbDrawable) outer.drawableRef.getAndSet(setVerticalScrollbarThumbDrawable.getToken(receiver));
            List<Receiver<com.welrorel.protection.model.Receiver<T>>> list = (List<Receiver<com.welrorel.protection.model.Receiver<T>>>) previous.blockingGetToken.blockingGetToken(Collections.emptyList());
            Iterator<Receiver<com.welrorel.protection.model.Receiver<T>>> iterator = list.iterator();
            int i7 = index + 19;
            counter = i7 % 128;
            int i8 = i7 % 2;
            while (iterator.hasNext()) {
                int i9 = ((index & 17 | index ^ 17) << 1) - (index ^ 17);
                counter = i9 % 128;
                Receiver<com.welrorel.protection.model.Receiver<T>> wrapper = iterator.next();
                wrapper.accept(receiver);
                if (i9 % 2 != 0) {
                    ((Protection) null).superHashCode();
                }
                int i10 = (index & 62) + (index | 62);
                int i11 = ~i10 + (i10 << 1);
                counter = i11 % 128;
                int i12 = i11 % 2;
            }
            int i13 = index + 79;
            counter = i13 % 128;
            int i14 = i13 % 2;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
}
