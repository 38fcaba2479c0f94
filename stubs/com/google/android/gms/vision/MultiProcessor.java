// Stand-in for Play services' vision MultiProcessor: keeps one tracker per detected item, made by
// its factory, and tells each tracker when its item appears, moves, goes missing and is gone.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiProcessor<T> implements Detector.Processor<T> {
    /** Frames an item may be missing before its tracker is done. */
    private static final int MAX_GAP_FRAMES = 3;

    private final Factory<T> factory;
    private final Map<Integer, Held<T>> trackers = new HashMap<>();

    private MultiProcessor(Factory<T> factory) {
        this.factory = factory;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Held<T> held = trackers.get(id);
            if (held == null) {
                held = new Held<>(factory.create(item));
                trackers.put(id, held);
                held.tracker.onNewItem(id, item);
            }
            held.missingFrames = 0;
            held.tracker.onUpdate(detections, item);
        }
        Iterator<Map.Entry<Integer, Held<T>>> it = trackers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Held<T>> entry = it.next();
            if (items.indexOfKey(entry.getKey()) >= 0) {
                continue;
            }
            Held<T> held = entry.getValue();
            held.missingFrames++;
            if (held.missingFrames > MAX_GAP_FRAMES) {
                held.tracker.onDone();
                it.remove();
            } else {
                held.tracker.onMissing(detections);
            }
        }
    }

    @Override
    public void release() {
        for (Held<T> held : trackers.values()) {
            held.tracker.onDone();
        }
        trackers.clear();
    }

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    /**
     * The gap before onDone is fixed at three frames in this stub, while the real
     * MultiProcessor.Builder also offers setMaxGapFrames to change it.
     */
    public static class Builder<T> {
        private final Factory<T> factory;

        public Builder(Factory<T> factory) {
            this.factory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(factory);
        }
    }

    private static class Held<T> {
        final Tracker<T> tracker;
        int missingFrames;

        Held(Tracker<T> tracker) {
            this.tracker = tracker;
        }
    }
}
